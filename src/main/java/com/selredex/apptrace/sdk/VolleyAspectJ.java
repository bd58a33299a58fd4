/*
 * Times Volley HTTP requests made by the woven app and hands each finished one to
 * DclingCloudAgent.recordHttpUrls. Constructor-call advice links each success or error listener
 * passed to a request constructor to the request it built. RequestQueue.add advice then stores a
 * ConnectionInfors record for that request with its start time, URL, method, headers and body.
 * When a listener callback ends, the request is found through the listener, both listener links
 * are dropped, and the record is reported and removed. Three concurrent maps carry this state
 * between the advice methods, and each advice skips its bookkeeping while the agent's HTTP URL
 * flag is off.
 */
package com.selredex.apptrace.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.json.JSONObject;

/**
 *  Volley网络请求的AOP
 *
 */
@Aspect  
public class VolleyAspectJ {  
	private static final String TAG = VolleyAspectJ.class.getSimpleName();
    /**
     * Keyed by the Request object passed to RequestQueue.add; an entry lives from enqueue until
     * one of the request's listeners reports it.
     */
    private ConcurrentHashMap<Object, ConnectionInfors> urlMap_ = new ConcurrentHashMap<Object, ConnectionInfors>(200);
    /**
     * Maps a Response.Listener to the request whose constructor received it; a listener reused in
     * a later constructor call is remapped to the newer request.
     */
    private ConcurrentHashMap<Object, Object> url200OK_ = new ConcurrentHashMap<Object, Object>(200);//监听200(OK)的响应
    /**
     * Same role as url200OK_ for Response.ErrorListener; an entry is removed when either of the
     * request's two callbacks fires.
     */
    private ConcurrentHashMap<Object, Object> url404Failed_ = new ConcurrentHashMap<Object, Object>(200);//监听404(Failed)的响应
    
    /**
     * 拦截new对象调用
     */
	@Pointcut("call(*.android.volley.toolbox..*.new(..))&&(args(int, String,..) ||args(String,..))&&!within(VolleyAspectJ)")
	public void objectRequestAS(){}	
	
	/**
	 * Together with objectRequestAS, these match constructor calls taking (int, String, ...) or
	 * (String, ...) in toolbox packages and constructor calls of subclasses of the three named
	 * request types, excluding calls made inside this aspect.
	 */
	@Pointcut("call((*.android.volley.toolbox.JsonObjectRequest+).new(..))&&!within(VolleyAspectJ)")
    public void jsonObjectRequestAS(){}
	
	@Pointcut("call((*.android.volley.toolbox.StringRequest+).new(..))&&!within(VolleyAspectJ)")
	public void stringRequestAS(){}
    
	@Pointcut("call((*.android.volley.toolbox.ImageRequest+).new(..))&&!within(VolleyAspectJ)")
	public void imageRequestAS(){}
	
	/**
	 * The pointcuts are joined with OR, so a constructor matched by several of them is advised
	 * only once.
	 */
	@Around("objectRequestAS() || jsonObjectRequestAS() || stringRequestAS() || imageRequestAS()")
    public Object jsonObjectRequest2(ProceedingJoinPoint joinPoint) throws Throwable { 
		Object ret;
		try {
			// Proceeds first so ret is the newly built request; a constructor exception reaches
			// the caller unchanged and nothing is recorded.
			ret = joinPoint.proceed();
		} catch (Exception e) {
			throw e;
		}
		if(!DclingCloudAgent.getInstance().getHttpUrlEnabled())
			return ret;
        Object[] objectArray  =  joinPoint.getArgs();
        Object presentObject = joinPoint.getTarget();
        // An argument implementing both listener interfaces goes into both maps, so either
        // callback can find the request.
        for(int i=0;i<objectArray.length;i++){
            if(objectArray[i] instanceof Response.Listener){
                Object listener = (Object) objectArray[i];
                url200OK_.put(listener, ret);
        	}
            if(objectArray[i] instanceof Response.ErrorListener){
                Object errorListener = (Object) objectArray[i];
                url404Failed_.put(errorListener, ret);
        	}
        }
        return ret;
    }
	
	//拦截add的调用	
	@Pointcut("call(* *.android.volley.RequestQueue.add(..))&&!within(com.selredex.apptrace..*)")
	public void addRequestQueue(){}
	
	/**
	 * The start time is taken at enqueue, so the measured duration covers queueing, network and
	 * the listener body.
	 */
	@Before("addRequestQueue()")
    public void addRequest2(JoinPoint joinPoint) {
		if(!DclingCloudAgent.getInstance().getHttpUrlEnabled())
			return;
		LogUtil.i("devlog","enter requestQueue function + "+joinPoint.toShortString());
        Object presentObject = joinPoint.getTarget();
        Object thisObject = joinPoint.getThis();
        Object[] objectArray  =  joinPoint.getArgs();
        Map<String, String> headers = null;
        // The argument to add is both the request being timed and the value stored in the listener
        // maps, which is how a callback finds this record.
        Request<?> request = (Request<?>) joinPoint.getArgs()[0];
        if(request != null){
        	long startTime = System.currentTimeMillis();
        	String url = request.getUrl();
        	int method = request.getMethod();
        	StringBuilder sbRequestHeader = new StringBuilder("");
        	                                 
        	// TID and UID are written first, each with a trailing comma, so the builder is never
        	// empty when the last comma is stripped below.
        	sbRequestHeader.append("\"TID\"").append(":").append("\""+DclingCloudAgent.getInstance().TID()+"\"").append(",");
        	sbRequestHeader.append("\"UID\"").append(":").append("\""+Utils.getDeviceHashId()+"\"").append(",");

        	
        	int headerCount = getRequestHeader(request, sbRequestHeader,headers);
        	String contentType =  request.getBodyContentType();
        	String body = "";
        	// If getBody throws, or returns null so that new String throws, body stays "" and adds
        	// nothing to the size total.
        	try {
        		body =  new String(request.getBody());
			} catch (Exception e) {
			}
        	// Counts characters: a 30-character URL, one header Accept: json (6+4) and an empty
        	// body give 40.
        	int allsend = url.length()+headerCount+body.length();
        	ConnectionInfors connectionInfors = new ConnectionInfors();
        	// The caller's toString text is cut at the last '@', else the last '{', else the last
        	// '$', else kept whole, so com.example.MainActivity@1a2b yields
        	// com.example.MainActivity.
        	if(thisObject!=null){
        		int indexEvent = thisObject.toString().lastIndexOf(".");
        		if(thisObject.toString().contains("@")){
        			indexEvent = thisObject.toString().lastIndexOf("@");
        		}else if(thisObject.toString().contains("{")){
        			indexEvent = thisObject.toString().lastIndexOf("{");
        		}else if(thisObject.toString().contains("$")){
        			indexEvent = thisObject.toString().lastIndexOf("$");
        		}else{
        			indexEvent = thisObject.toString().length();
        		}
        		// An index of 0, as with an empty text or one starting with '@', leaves event as
        		// "".
        		if(indexEvent>0)
        			connectionInfors.event = thisObject.toString().substring(0, indexEvent);
        	}
        	
        	connectionInfors.connectionUrl = url;
        	connectionInfors.method = getMethString(method);
        	connectionInfors.connectionStartTime = startTime;
        	connectionInfors.sendLength = allsend;
        	// Drops the final comma and wraps the pairs in braces, e.g.
        	// {"TID":"t","UID":"u","Accept":"json"}.
        	connectionInfors.requestHeader = "{"+sbRequestHeader.substring(0, sbRequestHeader.length()-1)+"}";
        	connectionInfors.requestBody = body;
        	urlMap_.put(request, connectionInfors);
        }
    }
	
	//方法调用
	@Pointcut("execution(* com.android.volley.Response.Listener.onResponse(..))&&!within(com.selredex.apptrace..*)")
	public void listenResponse(){}
	
	/**
	 * After advice runs whether onResponse returns or throws, and endTime is read once the
	 * listener body has finished.
	 */
	@After("listenResponse()")
    public void listenResponse3(JoinPoint joinPoint) {
		if(!DclingCloudAgent.getInstance().getHttpUrlEnabled())
			return;
		long endTime = System.currentTimeMillis();
		try {
			Object listenerMethod = (Object) joinPoint.getTarget();
			Object argObj = (Object) joinPoint.getArgs()[0];
			String retString = "";
			// JSON and String responses are reported as their text and a Bitmap as its toString
			// text; any other type leaves an empty body and a response length of 0.
			if(argObj instanceof JSONObject){
                JSONObject retObject = (JSONObject) argObj;
                retString = retObject.toString();
			}else if(argObj instanceof String){
                retString = (String) argObj;
			}else if(argObj instanceof Bitmap){
                retString = argObj.toString();
			}
			Object jsonRequest = url200OK_.get(listenerMethod);
			// Listeners not seen in a matched constructor, or already consumed, are ignored.
			if(jsonRequest == null)
				return;
			url200OK_.remove(listenerMethod);
			//移除相同的 request
			deleteMapValue(url404Failed_, jsonRequest);
			ConnectionInfors connectionInfor = urlMap_.get(jsonRequest);
			if(connectionInfor !=null){
				sendDataToServer(connectionInfor, endTime, true, retString,"");
				urlMap_.remove(jsonRequest);
			}
        } catch (Exception e) {
        }
    }
	
	
	//方法调用
	@Pointcut("execution(* com.android.volley.Response.ErrorListener.onErrorResponse(..))&&!within(com.selredex.apptrace..*)")
	public void ErrorlistenResponse(){}
	
	@After("ErrorlistenResponse()")
    public void ErrorlistenResponse3(JoinPoint joinPoint) {
		if(!DclingCloudAgent.getInstance().getHttpUrlEnabled())
			return;
		long endTime = System.currentTimeMillis();
		try {
			Object listenerMethod = (Object) joinPoint.getTarget();
			VolleyError retObject = (VolleyError) joinPoint.getArgs()[0];
            String retString = retObject.getMessage();
            // Mirrors the success path, finding the request through the error listener.
            Object jsonRequest = url404Failed_.get(listenerMethod);

            if(jsonRequest == null)
				return;
			url404Failed_.remove(listenerMethod);
			//移除相同的 request
			deleteMapValue(url200OK_, jsonRequest);
			ConnectionInfors connectionInfor = urlMap_.get(jsonRequest);
			if(connectionInfor !=null){
				// The error message serves as both the response body and the network error; a null
				// message gives a response length of 0.
				sendDataToServer(connectionInfor, endTime, false, retString, retString);
			}
			// Removed even when no record exists, e.g. when a request was constructed but never
			// passed to add.
			urlMap_.remove(jsonRequest);
        } catch (Exception e) {
        	
        }
    }
	
	/**
	 * Per-request record filled when the request is enqueued and read when its callback reports
	 * it.
	 */
	static class ConnectionInfors{
		String connectionUrl;
		long connectionStartTime;
		long connectionEndTime;
		String requestBody;
		String requestHeader;
		int sendLength;
		int retCode;
		String method;
        String nwError;
        String event = "";
	}
	
	/**
     * 获取请求报文头字节数
     */
    private int getRequestHeader(Request<?> request,StringBuilder sbResponseHeader,Map<String,String> headers) {
    	int count = 0;
    	try {
            // If getHeaders throws, the catch logs it and the count so far is returned; any pairs
            // already appended stay in the builder.
            Map<String, String> responseHeaderMap = request.getHeaders();
            for (Map.Entry<String, String> entry : responseHeaderMap.entrySet()) {
                String key = entry.getKey();
                String values = entry.getValue();
                String value = values.toString();
                // Sums the key and value lengths only, without quotes or separators.
                count += key.length()+value.length();
                sbResponseHeader.append("\"" + Utils.jsonEscape(key) + "\"");
                sbResponseHeader.append(":");
                sbResponseHeader.append("\"" + Utils.jsonEscape(value) + "\"");
                sbResponseHeader.append(",");
            }
		} catch (Exception e) {
		    LogUtil.i("devlogexception", ""+e);
		}
    	
    	return count;
    }
    private String getMethString(int type){
    	// Maps Volley's Request.Method constants to names; any other value becomes "UNKNOW".
    	return type == Request.Method.GET ? "GET": (
    			type == Request.Method.POST ? "POST": (
    					type == Request.Method.PUT ? "PUT": (
    							type == Request.Method.DELETE ? "DELETE": (
    									type == Request.Method.HEAD ? "HEAD": (
    											type == Request.Method.OPTIONS ? "OPTIONS": (
    													type == Request.Method.TRACE ? "TRACE": (
    															type == Request.Method.PATCH ? "PATCH":"UNKNOW"	
    													)))))));
    }
    
	void sendDataToServer(ConnectionInfors connectionInfor,long endTime,boolean ifsucceed,String reposeBody,String nwError){
		try {
		    String url = connectionInfor.connectionUrl;
	        // An unparseable URL throws here, and the outer catch drops the record without
	        // reporting it.
	        URL aURL = new URL(url);
	        
	        String host = aURL.getHost();
	        String path = aURL.getPath();
	        String queryStr = aURL.getQuery();
	        queryStr = queryStr == null ? "":queryStr;
	        // The status depends only on which callback fired: 200 for onResponse, 404 for
	        // onErrorResponse.
	        int ret = ifsucceed ? 200:404;
	        int responseLength = 0;
	        if(!TextUtils.isEmpty(reposeBody)){
	        	responseLength = reposeBody.length();
	        }
			String netType = "";
	        try {
                NetInfors netInfors = Utils.GetNetworkTypeAndIP(DclingCloudAgent.getContext());
                if(netInfors != null)
                    netType = netInfors.net_type;
            } catch (Exception e) {
                //ignore
            }
	        // Duration is end minus start in milliseconds, e.g. a start of 1000 and an end of 1350
	        // give 350; the start time fills two consecutive argument positions.
	        DclingCloudAgent.getInstance().recordHttpUrls(host, path,
					url, 
					connectionInfor.method, 
					netType, 
					(int)(endTime-connectionInfor.connectionStartTime), 
					responseLength, 
					connectionInfor.connectionStartTime, 
					connectionInfor.connectionStartTime, 
					endTime, 
					ret, 
					connectionInfor.sendLength, queryStr, 
					connectionInfor.requestBody, 
					connectionInfor.requestHeader, 
					reposeBody,
					nwError,
					connectionInfor.event,
					"");
		} catch (Exception e) {
		}
    }
	
	/**
	 * Synchronized on the aspect instance so removals from concurrent callbacks do not interleave;
	 * values are compared by identity, and only the first entry holding the given request is
	 * removed.
	 */
	synchronized void deleteMapValue(ConcurrentHashMap map,Object requestObject){
		if(null==map || map.size()<=0)
			return;
		Iterator iter = map.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry) iter.next();
			Object value = entry.getValue();
			if(value == requestObject){
				iter.remove();
				return;
			}
		}
	}
}
