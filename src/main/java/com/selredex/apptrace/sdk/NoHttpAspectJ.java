/*
 * Traces NoHttp requests from the moment they are queued to the moment their listener is called,
 * and hands each finished one to the agent's HTTP recorder. Before a RequestQueue add call,
 * handleGetAndPost adds TID and UID headers to the request. It then snapshots the URL, method,
 * parameters, headers and start time, and stores the snapshot in urlMap_ under a key built from
 * the call's last and first arguments. After a listener's onSucceed or onFailed returns, the same
 * key is rebuilt from the listener and its first argument. A matching entry is passed to
 * sendDataToServer with the end time and status, then removed. Every advice returns early while
 * HTTP URL tracing is disabled, and exceptions are caught so the app's own call goes on.
 */
package com.selredex.apptrace.sdk;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;



@Aspect
public class NoHttpAspectJ{
    /**
     * Pending requests, shared by the enqueue advice and the two callback advices: an entry is
     * written before the request is queued and removed once a callback with the same key has been
     * reported.
     */
    private ConcurrentHashMap<Object, ConnectionInfors> urlMap_;

    private ConcurrentHashMap<Object, Object> url200OK_;
    private ConcurrentHashMap<Object, Object> url404Failed_;


    /**
     * Snapshot of one traced request, filled in handleGetAndPost and read back in
     * sendDataToServer.
     */
    static class ConnectionInfors {

        long connectionStartTime;
        long connectionEndTime;

        String connectionUrl;

        String method;
        int retCode;
        /**
         * Request size counted in characters: URL length plus formatted body length plus formatted
         * header length.
         */
        int sendLength;

        String requestBody;
        String requestHeader;

        String nwError;

        /**
         * Caller class name taken from the caller's toString(); stays empty when no name could be
         * cut out.
         */
        String event = "";
    }

    public NoHttpAspectJ()
    {
        // 200 is only the initial capacity; the maps grow past it as needed.
        urlMap_ = new ConcurrentHashMap<Object, ConnectionInfors>(200);

        url200OK_ = new ConcurrentHashMap<Object, Object>(200);
        url404Failed_ = new ConcurrentHashMap<Object, Object>(200);
    }

    @Pointcut("call(* com.yanzhenjie.nohttp.NoHttp+.createStringRequest(..))")
    public void noHttpStringRequest(){};
    @After("noHttpStringRequest()")
    public void noHttpStringRequest1(JoinPoint point){
    }

    @Pointcut("call(* com.yanzhenjie.nohttp.NoHttp+.createJsonObjectRequest(..))")
    public void noHttpJsonObjectRequest(){};
    @After("noHttpJsonObjectRequest()")
    public void noHttpJsonObjectRequest1(JoinPoint point){
    }

    @Pointcut("call(* com.yanzhenjie.nohttp.NoHttp+.createJsonArrayRequest(..))")
    public void noHttpJsonArrayRequest(){};
    @After("noHttpJsonArrayRequest()")
    public void noHttpJsonArrayRequest1(JoinPoint point){
    }

    @Pointcut("call(* com.yanzhenjie.nohttp.NoHttp+.createImageRequest(..))")
    public void noHttpImageRequest(){};
    @After("noHttpImageRequest()")
    public void noHttpImageRequest1(JoinPoint point){
    }

    @Pointcut("call(* com.yanzhenjie.nohttp.NoHttp+.createByteArrayRequest(..))")
    public void noHttpByteArrayRequest(){};
    @After("noHttpByteArrayRequest()")
    public void noHttpByteArrayRequest1(JoinPoint point){
    }

    /**
     * Matches calls to add on RequestQueue or any subtype, so the Before advice runs before the
     * request is queued and the headers it adds are sent with it.
     */
    @Pointcut("call(* com.yanzhenjie.nohttp.rest.RequestQueue+.add(..))")
    public void noHttpRequestQueue(){};
    @Before("noHttpRequestQueue()")
    public void noHttpRequestQueue1(JoinPoint point){
        handleGetAndPost(point);
    }

    void handleGetAndPost(JoinPoint thisJoinPoint) {
        try{

            // When tracing is off nothing is stored, so the later callbacks find no entry and
            // record nothing for this request.
            if(DclingCloudAgent.getInstance().getHttpUrlEnabled()==false){
                return;
            }
            // The start time is the moment add is called, so the recorded duration includes time
            // spent waiting in the queue.
            long startTime = System.currentTimeMillis();

            Object[] args = thisJoinPoint.getArgs();
            Object thiz = thisJoinPoint.getThis();

            // the caller's class name, cut from its toString() output
            String event = "";
            if(thiz!=null){
                int name_end = 0;
                int begin = 0;
                if(thiz.toString().contains("@")){
                    name_end = thiz.toString().lastIndexOf("@");
                }else if(thiz.toString().contains("{")){
                    name_end = thiz.toString().lastIndexOf("{");
                }else if(thiz.toString().contains("$")){
                    name_end = thiz.toString().lastIndexOf("$");
                }else{
                    name_end = thiz.toString().length();
                }

                // name_end is 0 only when the marker is the first character, and then event stays
                // empty; with no marker the whole string is used. For example,
                // "com.example.Foo@1b2c" gives "com.example.Foo" and "Foo{id=3}" gives "Foo".
                if(name_end > 0){
                    event = thiz.toString().substring(begin, name_end);
                }
            }

            Object requestCallBack = null;
            ConnectionInfors connectionInfor = new ConnectionInfors();
            connectionInfor.event = event;
            connectionInfor.connectionStartTime = startTime;
            if (args != null && args.length > 0){
                int size = args.length;
                // The key is a list of the last argument (the listener) and the first (the request
                // id). For example, add(7, req, listener) stores [listener, 7]. A null last
                // argument leaves the key null.
                requestCallBack = args[size-1] == null ? null : Arrays.asList(args[size-1], args[0]);
                // args[1] must be the Request. With fewer than two arguments the index throws, and
                // the outer catch drops tracking for this call.
                if(args[1] instanceof Request){
                    Request queue = (Request)args[1];
                    connectionInfor.connectionUrl = queue.url();
                    LogUtil.i("ajiaonohttp",queue.url());
                    // TID and UID are added before the headers are read below, so they appear in
                    // requestHeader and count toward sendLength.
                    queue.addHeader("TID", DclingCloudAgent.getInstance().TID());
                    queue.addHeader("UID", Utils.getDeviceHashId());
                    LogUtil.i("ajiaonohttp",queue.getRequestMethod().toString());
                    connectionInfor.method = queue.getRequestMethod().toString();

                    StringBuilder sb = new StringBuilder("");
                    MultiValueMap<String, Object> mapValue = queue.getParamKeyValues();
                    for(String key : mapValue.keySet()){
                        // Only the first value of each parameter key is kept, written as one
                        // "key:value" line per key.
                        String paramValue = mapValue.getValue(key,0).toString();
                        sb.append(key);
                        sb.append(":");
                        sb.append(paramValue);
                        sb.append("\n");
                    }
                    connectionInfor.requestBody = sb.toString();

                    Headers headers = queue.headers();

                    StringBuilder sbHeader = new StringBuilder("");
                    for(String strMap : headers.keySet()){

                        // Headers are formatted like the parameters: the first value per name, one
                        // "name:value" line each.
                        String strBuf = headers.getValue(strMap, 0);
                        sbHeader.append(strMap);
                        sbHeader.append(":");
                        sbHeader.append(strBuf);
                        sbHeader.append("\n");

                    }

                    connectionInfor.requestHeader = sbHeader.toString();
                    // Example: a 30-character URL, body "q:1\n" (4) and headers totalling 40
                    // characters give sendLength 74.
                    connectionInfor.sendLength = connectionInfor.connectionUrl.length() +connectionInfor.requestBody.length() + connectionInfor.requestHeader.length();
                }
            }

            // Without a listener no callback can match, so the request is not stored and goes
            // unrecorded.
            if(null != requestCallBack){
                urlMap_.put(requestCallBack, connectionInfor);
            }

        } catch(Exception e){
        }
    }

    /**
     * Matches execution of onSucceed in any OnResponseListener implementation; the After advice
     * runs once the listener body has returned.
     */
    @Pointcut("execution(* com.yanzhenjie.nohttp.rest.OnResponseListener+.onSucceed(..))")
    public void noHttpSuccess(){};
    @After("noHttpSuccess()")
    public void noHttpSuccess1(JoinPoint thisJoinPoint) {
        try {


            if (DclingCloudAgent.getInstance().getHttpUrlEnabled() == false) {
                return;
            }

            LogUtil.i("ajiaonoHttpSuccess",thisJoinPoint.toShortString());
            long endTime = System.currentTimeMillis();

            Object[] args = thisJoinPoint.getArgs();
            // Rebuilds the key as [listener, first argument]. List equality compares element by
            // element, so onSucceed(7, response) on the same listener equals the stored [listener,
            // 7] and finds the entry.
            Object jsonObject = Arrays.asList(thisJoinPoint.getTarget(), args.length > 0 ? args[0] : null);
            String resBodyStr = "";
            // 200 is used only when no Response argument is present; otherwise the code of the
            // last Response argument wins.
            int statusCode = 200;
            if (args != null && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Response) {
                        Response response = (Response) args[i];

                        statusCode = response.responseCode();

                        if(response.get()!=null)
                            resBodyStr = response.get().toString();
                    }

                }
            }


            // Callbacks with no stored entry are ignored, for example when tracing was off at
            // enqueue time or the id differs.
            Object obj = urlMap_.get(jsonObject);
            if (null != obj) {
                ConnectionInfors connectionInfor = (ConnectionInfors)obj;
                if (null != connectionInfor) {
                    sendDataToServer(connectionInfor, endTime, true,statusCode,resBodyStr,"");
                }
                // Removed after reporting, so a second callback with the same key finds nothing
                // and is not counted twice.
                urlMap_.remove(jsonObject);
            }
        } catch (Exception e) {
            LogUtil.i("ajiaohttputils","Exception");
        }
    }

    @Pointcut("execution(* com.yanzhenjie.nohttp.rest.OnResponseListener+.onFailed(..))")
    public void noHttpFailure(){};
    @After("noHttpFailure()")
    public void noHttpFailure1(JoinPoint thisJoinPoint) {
        LogUtil.i("ajiaonohttpFailure",thisJoinPoint.toShortString());
        try {


            if (DclingCloudAgent.getInstance().getHttpUrlEnabled() == false) {
                return;
            }

            LogUtil.i("ajiaonohttpFailure",thisJoinPoint.toShortString());
            long endTime = System.currentTimeMillis();

            Object[] args = thisJoinPoint.getArgs();
            Object jsonObject = Arrays.asList(thisJoinPoint.getTarget(), args.length > 0 ? args[0] : null);
            // -10000 remains only when no argument is a Response.
            int errorCode = -10000;
            String httpError = "";
            String resBodyStr = "";

            if (args != null && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Response) {
                        Response response = (Response) args[i];

                        errorCode = response.responseCode();

                        if(response.get()!=null)
                            resBodyStr = response.get().toString();

                        httpError = response.getException().toString();
                    }
                }
            }
            LogUtil.i("ajiaonohttp","resBodyStr="+resBodyStr +"   httpError+"+httpError);

            Object obj = urlMap_.get(jsonObject);

            // The exception text overrides the HTTP code: timeouts give -1001, refused or unknown
            // hosts give -1002, and TLS handshake failures give -1010. For example,
            // "java.net.UnknownHostException: api" gives -1002. The first matching group wins.
            if(httpError.contains("SocketTimeoutException")||httpError.contains("ConnectTimeoutException")){
                errorCode = -1001;
            }else if(httpError.contains("HttpHostConnectException")||httpError.contains("UnknownHostException")){
                errorCode = -1002;
            }else if(httpError.contains("SSLHandshakeException")){
                errorCode = -1010;
            }

            if (null != obj) {
                ConnectionInfors connectionInfor = (ConnectionInfors)obj;
                if (null != connectionInfor) {
                    sendDataToServer(connectionInfor, endTime, false,errorCode,resBodyStr,httpError);
                }
                urlMap_.remove(jsonObject);
            }
        } catch (Exception e) {

        }
    }



    /**
     * Splits the stored URL into host, path and query (empty when absent) and takes the response
     * body length in characters. It adds the current network type and the duration, then forwards
     * everything to the agent's recordHttpUrls. A URL that java.net.URL cannot parse throws, and
     * that record is dropped without a log.
     */
    void sendDataToServer(ConnectionInfors connectionInfor,long endTime,boolean ifsucceed,int statusCode,String reposeBody,String nwError) {
        try {



            String url = connectionInfor.connectionUrl;

            URL aURL = new URL(url);
            String host = aURL.getHost();
            String path = aURL.getPath();
            String queryStr = aURL.getQuery();
            queryStr = queryStr==null?"":queryStr;
            int recvLength = 0;
            if(!TextUtils.isEmpty(reposeBody))
                recvLength = reposeBody.length();

            String net_state = "";
            NetInfors netInfo = null;
            try{
                // A failure to read the network type only leaves net_state empty; the record is
                // still sent.
                netInfo = Utils.GetNetworkTypeAndIP(DclingCloudAgent.getContext());
                if(netInfo!=null){
                    net_state = netInfo.net_type;
                }
            }catch(Exception we){
            }

            String optype = "";
            // Duration is end minus start in milliseconds, narrowed to int; the start time fills
            // two argument positions.
            DclingCloudAgent.getInstance().recordHttpUrls(host, path, url, connectionInfor.method,net_state,(int)(endTime-connectionInfor.connectionStartTime),recvLength,
                    connectionInfor.connectionStartTime,connectionInfor.connectionStartTime,endTime,statusCode,connectionInfor.sendLength,queryStr,connectionInfor.requestBody,
                    connectionInfor.requestHeader,reposeBody,nwError,connectionInfor.event,optype);

        } catch (Exception e) {

        }
    }
}
