/*
 * Traces requests made with the Netroid HTTP library through hooks that share three concurrent
 * maps. Around request constructors it links each `Listener` argument to the new request and to an
 * event name cut from the caller's `toString()`. Before `RequestQueue.add` it stamps TID and UID
 * headers on the request and records its URL, method, headers, body and start time, keyed by the
 * request. After a listener's `onSuccess` or `onError`, it follows listener to request to record,
 * removes the entries and hands the timings, status and response to
 * `DclingCloudAgent.recordHttpUrls`. A request is reported only if both its constructor call and
 * its `add` call were intercepted with tracing enabled.
 */
package com.selredex.apptrace.sdk;

import android.text.TextUtils;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class NetroidAspectJ {
    /**
     * Single aspect instance created by the static initializer; null if that failed.
     */
    public static NetroidAspectJ ajc$perSingletonInstance = null;

    private static Throwable initFailureCause;
    /**
     * Request object to the record built in `handleGetAndPost`; an entry is removed only when a
     * mapped listener's callback fires.
     */
    private   ConcurrentHashMap<Object, ConnectionInfors> urlMap_ =  new ConcurrentHashMap<>(200);
    /**
     * Listener to the request instance its constructor call returned; both the success and the
     * error hooks look requests up through this map.
     */
    private   ConcurrentHashMap<Object, Object>  url200OK_ = new ConcurrentHashMap<>(200);
    /**
     * Listener to the event name string captured when the request was constructed.
     */
    private   ConcurrentHashMap<Object, Object>  eventvalue = new ConcurrentHashMap<>(200);
    static {
        try {
            postClinit();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new NetroidAspectJ();
    }

    public static NetroidAspectJ aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.selredex.apptrace.sdk.NetroidAspectJ", initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Turns Netroid's numeric method code into a name, 0 through 7 from GET to PATCH; e.g. 1 gives
     * `POST`, and any other value, negative ones included, gives `UNKNOW`.
     */
    private  String getMethString(int type){

        return type==0 ? "GET":type==1 ?"POST":type==2 ?"PUT":type==3 ?"DELETE":type==4 ?"HEAD":type==5 ?"OPTIONS":type==6 ?"TRACE":type==7 ?"PATCH":"UNKNOW";
    }

    /**
     * The `+` also matches subclasses' constructors; the leading `*` lets the `duowan` package sit
     * under any single top-level package.
     */
    @Pointcut("call((*.duowan.mobile.netroid.request.ImageRequest+).new(..))")
    public void netroidImageRequest() {
    }

    @Pointcut("call((*.duowan.mobile.netroid.request.JsonArrayRequest+).new(..))")
    public void netroidJsonArrayRequest() {
    }

    @Pointcut("call((*.duowan.mobile.netroid.request.JsonObjectRequest+).new(..))")
    public void netroidJsonObjectRequest() {
    }

    @Pointcut("call((*.duowan.mobile.netroid.request.JsonRequest+).new(..))")
    public void netroidJsonRequest() {
    }

    @Pointcut("call((*.duowan.mobile.netroid.request.StringRequest+).new(..))")
    public void netroidStringRequest() {
    }

    /*Maps each Listener passed to a request constructor to its request and the calling class*/
    @Around("netroidStringRequest() || netroidJsonRequest() || netroidJsonObjectRequest() || netroidJsonArrayRequest() || netroidImageRequest()")
    public Object netroidRequest1(ProceedingJoinPoint joinPoint) throws Throwable {

        LogUtil.i("ajiao", joinPoint.toString());
        Object ret;
        try {

            // Exceptions from the constructor come back wrapped in a new `Exception`; `Error`s
            // pass through as they are.
            ret = joinPoint.proceed();
        } catch (Exception e) {
            throw new Exception(e);
        }

        // When tracing is off nothing is mapped, so this request's listener callbacks later find
        // no entry and report nothing.
        if (DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
            Object[] objectArray = joinPoint.getArgs();

            joinPoint.getTarget();


            Object objThis = joinPoint.getThis();

            String event="";
            if (objThis != null) {
                // Same `toString()` cut as in `HttpUrlConnection2AspectJ`, e.g. `com.app.Foo@5c3`
                // becomes `com.app.Foo`; a constructor called from a static context has no `this`,
                // so the event stays empty.
                int classNameSb2 = objThis.toString().lastIndexOf(".");

                if (objThis.toString().contains("@")) {
                    classNameSb2 = objThis.toString().lastIndexOf("@");
                } else if (objThis.toString().contains("{")) {
                    classNameSb2 = objThis.toString().lastIndexOf("{");
                } else if (objThis.toString().contains("$")) {
                    classNameSb2 = objThis.toString().lastIndexOf("$");
                } else {
                    classNameSb2 = objThis.toString().length();
                }

                if (classNameSb2 > 0) {
                    event = objThis.toString().substring(0, classNameSb2);
                }
            }

            if (objectArray != null && objectArray.length > 0) {
                // Each `Listener` argument maps to this request; `put` overwrites, so a listener
                // reused for a second request reports only the later one.
                for (int i = 0; i < objectArray.length; ++i) {
                    if (objectArray[i] instanceof Listener) {
                            Object Listener = objectArray[i];
                            url200OK_.put(Listener, ret);

                            eventvalue.put(Listener, event);

                    }
                }
            }

        }
        return ret;
    }


    @Pointcut("call(* com.duowan.mobile.netroid.RequestQueue+.add(..))")
    public void netroidRequestQueue() {
    }
    /**
     * Runs before `add` so the extra headers are on the request before the queue can dispatch it.
     */
    @Before("netroidRequestQueue()")
    public void netroidRequestQueue1(JoinPoint joinPoint) {
            handleGetAndPost(joinPoint);
    }
    /**
     * Per-request data filled by `handleGetAndPost` and read by `sendDataToServer`.
     */
    static class ConnectionInfors
    {
        String connectionUrl ;
        String method;
        String requestHeader;
        String requestBody;
        int sendLength;
        int retCode;
        String nwError;
        long connectionStartTime;
        long connectionEndTime;

    }


    /**
     * Acts only when the first argument is a Netroid `Request`; any exception on the way discards
     * the record silently, and the `add` call still proceeds.
     */
    void handleGetAndPost(JoinPoint joinPoint) {
        if (DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
            try {
                // Timing starts at enqueue, so the reported duration includes time spent waiting
                // in the queue.
                long startTime = System.currentTimeMillis();

                joinPoint.getTarget();
                Object[] argObj = joinPoint.getArgs();
                ConnectionInfors connectionInfors = new ConnectionInfors();
                connectionInfors.connectionStartTime = startTime;
                if (argObj != null && argObj.length > 0) {
                    if (argObj[0] instanceof Request<?>) {
                        Request aRequest = (Request) argObj[0];

                        // The headers are added before `getHeaders` is read below, so they can
                        // appear in the recorded header string.
                        aRequest.addHeader("TID", DclingCloudAgent.getInstance().TID());

                        aRequest.addHeader("UID", Utils.getDeviceHashId());

                        connectionInfors.connectionUrl = aRequest.getUrl();
                        connectionInfors.method = getMethString(aRequest.getMethod());
                        // Builds `{a:1,b:2}` from entries `a=1` and `b=2`, dropping the trailing
                        // comma; an empty map makes `substring(0, -1)` throw, and a null map
                        // leaves `requestHeader` null so the length sum throws, and in both cases
                        // nothing is stored.
                        if (aRequest.getHeaders() != null) {
                            StringBuilder sbRequestHeader = new StringBuilder("");
                            Map<String, String> headers = aRequest.getHeaders();
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue();
                                sbRequestHeader.append(key);
                                sbRequestHeader.append(":");
                                sbRequestHeader.append(value);
                                sbRequestHeader.append(",");
                            }
                            connectionInfors.requestHeader = "{"+sbRequestHeader.substring(0, sbRequestHeader.length() - 1)+"}";

                        }

                        if(aRequest.getBody()!=null){
                            // The body bytes are decoded with the platform default charset.
                            connectionInfors.requestBody = new String(aRequest.getBody());
                        }else{
                            connectionInfors.requestBody= "";
                        }
                        LogUtil.i("ajiaonetroid", aRequest.getUrl());
                        LogUtil.i("ajiaonetroid", connectionInfors.requestHeader);
                        // Counts characters, not bytes: e.g. a 20-character URL, an empty body and
                        // the header `{a:1}` give 25.
                        connectionInfors.sendLength = connectionInfors.connectionUrl.length()+connectionInfors.requestBody.length()+connectionInfors.requestHeader.length();
                        // Keyed by the request object itself, the same object the constructor
                        // advice stored as a value in `url200OK_`; that shared object links the
                        // two maps.
                        urlMap_.put(argObj[0], connectionInfors);
                    }

                }

            } catch (Exception e) {
            }
        }
    }


    @Pointcut("execution(* com.duowan.mobile.netroid.Listener+.onSuccess(..))")
    public void netroidSuccess() {
    }
    @After("netroidSuccess()")
    public void netroidSuccess1(JoinPoint joinPoint) {
        if (DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
            LogUtil.i("ajiaonetroidSuccess1",joinPoint.toShortString());
            try {

                long endTime = System.currentTimeMillis();
                Object obj = joinPoint.getTarget();

                Object[] argObj = joinPoint.getArgs();
                // A success is always reported with code 200, whatever status the server sent.
                int retcode = 200;
                String resBodyStr = "";
                if (argObj != null && argObj.length > 0) {
                    // The response text is the first argument's `toString()`; its length becomes
                    // the reported response length.
                    resBodyStr = argObj[0].toString();
                }
                // Lookup goes listener to request to record; the listener's entries are dropped
                // before sending, and the request's record after, even if it was missing.
                Object jsonRequest = url200OK_.get(obj);
                if (jsonRequest != null) {
                    ConnectionInfors connectionInfor = urlMap_.get(jsonRequest);
                    String event =(String) eventvalue.get(obj);
                    url200OK_.remove(obj);
                    eventvalue.remove(obj);
                    if (connectionInfor != null) {
                        sendDataToServer(connectionInfor, endTime, true, retcode, resBodyStr, "",event);

                    }
                    urlMap_.remove(jsonRequest);
                }
            } catch (Exception e) {
                LogUtil.i("ajiaohttputils","Exception");
            }
        }
    }

    @Pointcut("execution(* com.duowan.mobile.netroid.Listener+.onError(..))")
    public void netroidError() {
    }


    @After("netroidError()")
    public void netroidError1(JoinPoint joinPoint) {
        if (DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
            LogUtil.i("ajiaonetroidError",joinPoint.toShortString());
            try {
                long endTime = System.currentTimeMillis();
                Object obj = joinPoint.getTarget();
                Object[] argObj = joinPoint.getArgs();
                // Stays -10000 when the argument is not a `NetroidError` or carries no network
                // response.
                int retCode_ = -10000;
                String httpError = "";
                String resBodyStr = "";
                if (argObj != null && argObj.length > 0) {

                    if (argObj[0] instanceof NetroidError) {
                        NetroidError be = (NetroidError) argObj[0];
                        httpError = be.toString();

                        resBodyStr = be.getMessage();

                        if (be.networkResponse != null) {
                            retCode_ = be.networkResponse.statusCode;
                        }
                    }
                }


                LogUtil.i("ajiaonetroid", "resBodyStr="+resBodyStr+"   httpError+"+httpError+retCode_);
                Object jsonRequest = url200OK_.get(obj);


                // Well-known failures, matched as substrings of the error's `toString()`, override
                // any HTTP status: timeouts give -1001, refused or unknown hosts give -1002, an
                // SSL handshake failure gives -1010.
                if (httpError.contains("SocketTimeoutException") || httpError.contains("ConnectTimeoutException")) {
                    retCode_ = -1001;
                } else if (httpError.contains("HttpHostConnectException") || httpError.contains("UnknownHostException") ) {
                    retCode_ = -1002;
                } else if (httpError.contains("SSLHandshakeException")) {
                    retCode_ = -1010;
                }
                if (jsonRequest != null) {
                    url200OK_.remove(obj);
                    ConnectionInfors connectionInfor = urlMap_.get(jsonRequest);
                    String event =(String) eventvalue.get(obj);

                    eventvalue.remove(obj);
                    if (connectionInfor != null) {
                        sendDataToServer(connectionInfor, endTime, false, retCode_, resBodyStr, httpError,event);

                    }
                    urlMap_.remove(jsonRequest);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A malformed URL makes `new URL` throw; the exception is swallowed and nothing is recorded.
     */
    void sendDataToServer(ConnectionInfors connectionInfor, long endTime, boolean ifsucceed, int retCode_, String reposeBody, String nwError,String event) {
        try {
            String url = connectionInfor.connectionUrl;
            URL aURL = new URL(url);
            String host = aURL.getHost();
            String path = aURL.getPath();
            String queryStr = aURL.getQuery();
            // `URL.getQuery()` returns null when there is no query string, so an empty string is
            // sent instead.
            if (queryStr == null) {
                queryStr = "";
            }

            int responseLength = 0;
            // `TextUtils.isEmpty` covers both null and empty, giving a length of 0.
            if(!TextUtils.isEmpty(reposeBody)){
                responseLength = reposeBody.length();
            }
            String netType = "";
            try {
                // If the network lookup fails or returns null, the type is reported as an empty
                // string.
                NetInfors netInfors = Utils.GetNetworkTypeAndIP(DclingCloudAgent.getContext());
                if (netInfors != null)
                    netType = netInfors.net_type;
            } catch (Exception e) {
            }

            // Duration is the end time minus the enqueue time in milliseconds, e.g. start 1000 and
            // end 1350 give 350, narrowed to `int`.
            DclingCloudAgent.getInstance().recordHttpUrls(host, path, url, connectionInfor.method, netType, (int) (endTime - connectionInfor.connectionStartTime), (int) responseLength,
                    connectionInfor.connectionStartTime, connectionInfor.connectionStartTime, endTime, retCode_, connectionInfor.sendLength, queryStr,
                    connectionInfor.requestBody, connectionInfor.requestHeader, reposeBody, nwError, event,"");

        } catch (Exception e) {

        }
    }
}
