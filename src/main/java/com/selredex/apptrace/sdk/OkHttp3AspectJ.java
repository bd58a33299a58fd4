/*
 * Traces asynchronous OkHttp calls by weaving AspectJ advice around client and request builders,
 * Call.enqueue and Callback completion, and reports each call's timing, headers, bodies and status
 * through DclingCloudAgent.recordHttpUrls. Before a client builder's build(), this aspect adds
 * itself as an interceptor, and before a request builder's url() it sets TID and UID headers. At
 * enqueue, a ConnectionInfors holding the start time is stored under the callback object, the last
 * enqueue argument, along with an event name taken from the caller. The interceptor buffers each
 * response body into body_, keyed by the response object it returns. After onResponse or onFailure
 * runs, the record for that callback is completed from the Call and the Response or IOException,
 * sent, and removed from both maps.
 */
package com.selredex.apptrace.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * AspectJ makes one instance of an aspect by default, and that instance is what gets added as an
 * interceptor, so the maps below are shared between OkHttp's threads and the callback advice,
 * hence concurrent maps.
 */
@Aspect
public class OkHttp3AspectJ implements Interceptor {
    private static final String TAG = "OkHttp3AspectJ";

    /**
     * Keyed by the callback object passed to enqueue; holds the in-flight record from enqueue
     * until the onResponse or onFailure advice removes it.
     */
    private ConcurrentHashMap<Object, ConnectionInfors> urlMap_ = new ConcurrentHashMap<>(200);
    /**
     * Event names under the same callback keys as urlMap_, added and removed together with them.
     */
    private ConcurrentHashMap<Object, Object> eventvalue = new ConcurrentHashMap<>(200);
    /**
     * Response text read by intercept, keyed by the Response object handed back up the chain; the
     * onResponse advice takes the entry and removes it.
     */
    private ConcurrentHashMap<Response,String> body_=new ConcurrentHashMap<>(200);
    
    /**
     * Mutable per-call record filled in stages: start time at enqueue, then URL, method, headers,
     * request body, end time, send length and event on completion.
     */
    static class ConnectionInfors{
        String connectionUrl;
        long connectionStartTime=0;
        long connectionEndTime=0;
        int retCode;
        String method;
        int sendLength;
        String requestBody;
        String requestHeader;
        String nwError;
        String responseBody="";
        String event = "" ;
    }

    // Reads the response body once for reporting and hands back a response with a fresh copy of it.
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(chain.request());
        MediaType mediaType = response.body().contentType();
        LogUtil.i("ajiaoresponse", "response1: " + response);
        // bytes() reads the whole body into memory and consumes it, so the original body can no
        // longer be read by the app; the rebuilt response below carries a fresh copy.
        byte[] bytes = response.body().bytes();
        // Decoded with the platform default charset, whatever mediaType says.
        String content = new String(bytes);
        Response response2 = response.newBuilder().body(ResponseBody.create(mediaType, bytes)).build();
        // callOnResponse3 looks the text up by the Response it receives, so a match needs that to
        // be this same object.
        body_.put(response2,content);
        return response2;
    }

    /**
     * Matches calls to build() on OkHttpClient.Builder or any subtype, at call sites in woven
     * code.
     */
    @Pointcut("call(* okhttp3.OkHttpClient.Builder+.build(..))")
    public void okhttp3() {

    }

    /**
     * Runs before build(), so the interceptor is in the builder's list when the client copies that
     * list.
     */
    @Before("okhttp3()")
    public void okhttp3_(JoinPoint joinPoint) {
        if (DclingCloudAgent.getInstance().getHttpUrlEnabled() == false)
            return;

        Object objThis = joinPoint.getTarget();
        if (objThis != null) {
            if (objThis instanceof OkHttpClient.Builder) {
                OkHttpClient.Builder builder = (OkHttpClient.Builder) objThis;
                builder.addInterceptor(this);
            }
        }
    }
    
    /**
     * Matches every url(...) overload on Request.Builder or a subtype.
     */
    @Pointcut("call(* okhttp3.Request.Builder+.url(..))")
    public void okhttpRequest() {

    }

    @Before("okhttpRequest()")
    public void okhttpRequest11(JoinPoint joinPoint) {
        // Any failure, such as a target that is not a Request.Builder, is dropped so the app's
        // url() call still goes ahead.
        try {

            if (DclingCloudAgent.getInstance().getHttpUrlEnabled() == false)
                return;
            Object target = joinPoint.getTarget();
            Request.Builder builder = (Request.Builder) target;
            // header() replaces an existing value of the same name, so repeated url() calls on one
            // builder leave a single TID and a single UID header.
            builder.header("TID", DclingCloudAgent.getInstance().TID());
            builder.header("UID", Utils.getDeviceHashId());
        } catch(Exception e) {

        }
    }

    /**
     * Only enqueue is matched, so synchronous execute() calls get no start record here.
     */
    @Pointcut("call(* okhttp3.Call+.enqueue(..))")
    public void callEnqueue() {

    }

    @Before("callEnqueue()")
    public void callEnqueue1(JoinPoint joinPoint) {
        LogUtil.i("ajiaohtl", joinPoint.toShortString());
        handleCallEnqueue(joinPoint);
    }

    /**
     * An execution pointcut: the advice runs inside the onResponse of any Callback implementation
     * in woven code.
     */
    @Pointcut("execution(* okhttp3.Callback+.onResponse(..))")
    public void callOnResponse() {

    }

    /**
     * After advice runs whether onResponse returns or throws, so the record is sent even if the
     * app's handler fails.
     */
    @After("callOnResponse()")
    public void callOnResponse3(JoinPoint joinPoint){
        if (DclingCloudAgent.getInstance().getHttpUrlEnabled() == false)
            return;

        long endTime = System.currentTimeMillis();

        try {
            Object objThis = joinPoint.getTarget();
            Object[] argObj = joinPoint.getArgs();
            

            // The target is the callback that was stored as the last enqueue argument, which pairs
            // this completion with its start record; callbacks enqueued outside woven code have no
            // entry and send nothing.
            ConnectionInfors connectionInfors = urlMap_.get(objThis);
            if( connectionInfors != null ) {
                String event = (String)eventvalue.get(objThis);
                connectionInfors.event = event;
                // Stays 200 when no Response argument is found.
                int ret = HttpURLConnection.HTTP_OK;
                String responseBody = "";
                if(argObj != null && argObj.length >0 ){
                    for(int i=0; i< argObj.length; i++){
                        if(argObj[i] instanceof Call){
                            Call call = (Call) argObj[0];
                            connectionInfors.connectionUrl = call.request().url().toString();
                            connectionInfors.method = call.request().method();
                            connectionInfors.connectionEndTime = endTime;
                            StringBuilder result = new StringBuilder();
                            int size = call.request().headers().size();
                            for(int j = 0; j < size; ++j) {
                                // Builds JSON members from the request headers; for A: 1 and B: 2
                                // the text becomes "A":"1","B":"2", and the trailing comma is cut
                                // below before wrapping in braces.
                                result.append("\"" + Utils.jsonEscape(call.request().headers().name(j)) + "\"").append(":").append("\"" + Utils.jsonEscape(call.request().headers().value(j)) + "\"").append(",");
                            }
                            String headers = result.length() > 0 ? result.substring(0, result.length() - 1) : "";
                            connectionInfors.requestHeader = "{"+ headers + "}";
                            String requestBody = "";
                            try {
                                requestBody = getRequestBody(call.request());
                                connectionInfors.requestBody = requestBody;
                            } catch (Exception e) {
                                requestBody = "";
                            }
                            // A character count: URL length plus serialized header length plus
                            // request body length, e.g. 20 + 15 + 10 = 45.
                            int allSend =  connectionInfors.connectionUrl.length() + connectionInfors.requestHeader.length() +
                                    requestBody.length();
                            connectionInfors.sendLength = allSend;
                        }

                        if(argObj[i] instanceof Response){
                            Response response = (Response) argObj[i];
                            ret = response.code();
                            // If the interceptor did not record this response, s is null and a
                            // null response body is passed on, counted later as length 0.
                            String s =body_.get(response);
                            responseBody = s;
                            body_.remove(response);
                        }
                    }
                }

                // Reported as a success whenever onResponse ran, whatever the HTTP code; the code
                // itself travels in ret.
                sendDataToServer(connectionInfors, endTime, true, ret, responseBody, "");
                urlMap_.remove(objThis);
                eventvalue.remove(objThis);
            }
        }catch(Exception e){
            LogUtil.i("ajiao","exception:  "+e.toString());
        }
    }


    @Pointcut("execution(* okhttp3.Callback+.onFailure(..))")
    public void callOnFailure() {

    }

    @After("callOnFailure()")
    public void callOnFailure3(JoinPoint joinPoint){
        if (DclingCloudAgent.getInstance().getHttpUrlEnabled() == false)
            return;

        long endTime = System.currentTimeMillis();

        try {
            Object objThis = joinPoint.getTarget();
            Object[] argObj = joinPoint.getArgs();
            IOException ioe = null;
            Call call = null;
            LogUtil.i("ajiaookhttp1", "Lenth"+ argObj.length);
            if (argObj == null ||  argObj.length <= 0 )
                return;

            ConnectionInfors connectionInfors = urlMap_.get(objThis);
            if( connectionInfors != null ) {
                String event = (String) eventvalue.get(objThis);
                connectionInfors.event = event;
                for (int i = 0; i < argObj.length; i++) {
                    if (argObj[i] instanceof Call) {
                        call = (Call) argObj[0];
                    }

                    if (argObj[i] instanceof IOException) {
                        ioe = (IOException) argObj[1];
                    }
                }
                String nwError = "";
                // -1 marks a failure with no HTTP status.
                int ret = -1;
                String header="";
                String responseBody = "";
                long length = 0;

                // The message becomes the error text and the exception's toString() is sent as the
                // response body.
                if (ioe != null) {
                    nwError = ioe.getMessage();
                    responseBody = ioe.toString();
                }

                if(call != null) {
                    connectionInfors.connectionUrl = call.request().url().toString();
                    connectionInfors.method = call.request().method();
                    // Unlike the success path, the headers here are OkHttp's Headers.toString()
                    // text, not the JSON form.
                    header = call.request().headers().toString();
                    try {
                        String requestBody = getRequestBody(call.request());
                        connectionInfors.requestBody = requestBody;
                    }catch(Exception e){

                    }
                }

                try{
                    // contentLength() returns -1 when the length is unknown; a bodiless request
                    // throws here and leaves length at 0.
                    length = call.request().body().contentLength();
                }catch(Exception e){

                }

                connectionInfors.connectionEndTime = endTime;
                connectionInfors.requestHeader = header;
                // Here the body part is the declared byte length rather than the captured string's
                // length.
                int allSend =  connectionInfors.connectionUrl.length() + header.length() + (int)length;
                connectionInfors.sendLength = allSend;

                sendDataToServer(connectionInfors, endTime, false,ret, responseBody, nwError);
                urlMap_.remove(objThis);
                eventvalue.remove(objThis);
            }
        }catch(Exception e){

        }
    }

    /**
     * Splits the URL into host, path and query and forwards everything to the agent in one
     * recordHttpUrls call; any failure, such as a malformed or null URL, drops the record
     * silently.
     */
    void sendDataToServer(ConnectionInfors connectionInfor, long endTime, boolean ifsucceed, int statusCode, String reposeBody, String nwError) {
        try {
            String url = connectionInfor.connectionUrl;
            URL aURL = new URL(url);
            String host = aURL.getHost();
            String path = aURL.getPath();
            String queryStr = aURL.getQuery();
            if( queryStr == null )
                queryStr = "";

            int ret = statusCode;
            // Counts characters of the body string, 0 for null or empty.
            int responseLength = 0;

            if ( !TextUtils.isEmpty( reposeBody) ) {
                responseLength = reposeBody.length();
            }

            String netType = "";
            try {
                NetInfors netInfors = Utils.GetNetworkTypeAndIP(DclingCloudAgent.getContext());
                if( netInfors != null )
                    netType = netInfors.net_type;
            }catch(Exception e){

            }
            // Duration is endTime minus start, e.g. start 1000 and end 1350 give 350 ms.
            DclingCloudAgent.getInstance().recordHttpUrls(host, path, url, connectionInfor.method, netType, (int)(endTime - connectionInfor.connectionStartTime),
                    responseLength, connectionInfor.connectionStartTime,
                    connectionInfor.connectionStartTime, endTime, ret , connectionInfor.sendLength, queryStr,
                    connectionInfor.requestBody, connectionInfor.requestHeader,
                    reposeBody, nwError, connectionInfor.event, "");
        }catch(Exception e){

        }
    }

    /**
     * Records the start of an asynchronous call; the do/while(false) lets the disabled check break
     * out to the end.
     */
    void handleCallEnqueue(JoinPoint joinPoint){
        long startTime;
        try {
            do {
                if (DclingCloudAgent.getInstance().getHttpUrlEnabled() == false)
                    break;

                startTime = System.currentTimeMillis();
                Object objThis2 = joinPoint.getTarget();
                // getThis is the object whose code called enqueue (null in static code), while
                // getTarget is the Call; only getThis feeds the event name.
                Object objThis = joinPoint.getThis();
                Object[] argObj = joinPoint.getArgs();

                // The event name is the caller's toString() cut before its instance suffix.
                String event = "";
                if(  objThis != null ) {
                    int len  = objThis.toString().lastIndexOf(".");
                    int len2 = 0;
                    // Example: "com.app.MainActivity@1a2b" gives "com.app.MainActivity"; with no
                    // '@', '{' or '$' the whole string is kept, and a cut at index 0 leaves event
                    // empty.
                    if (objThis.toString().contains("@"))
                        len2 = objThis.toString().lastIndexOf("@");
                    else if (objThis.toString().contains("{"))
                        len2 = objThis.toString().lastIndexOf("{");
                    else if (objThis.toString().contains("$"))
                        len2 = objThis.toString().lastIndexOf("$");
                    else
                        len2 = objThis.toString().length();

                    if (len2 > 0)
                        event = objThis.toString().substring(0, len2);
                }

                Object obj = null;
                if(argObj != null ||  argObj.length >0 ){
                    if( argObj != null && argObj.length > 0 ) {
                        // The last enqueue argument is the Callback; it keys both maps so the
                        // completion advice, whose target is that callback, can find the record.
                        obj = argObj[argObj.length - 1];
                    }
                }

                ConnectionInfors connectionInfors = new ConnectionInfors();
                connectionInfors.connectionStartTime = startTime;

                // With no argument nothing is stored, so the completion advice finds no record and
                // sends nothing.
                if( obj != null ) {
                    urlMap_.put(obj, connectionInfors);
                    eventvalue.put(obj, event);
                }
            }while( false);
        } catch (Exception e){
        }
    }

    /**
     * Serializes the request body to a UTF-8 string by writing it into an okio Buffer; returns an
     * empty string for a bodiless request or when writing fails.
     */
    private String getRequestBody(Request request) {
        String requestBody = "";
        if (request.body() != null) {
            try {
                Request copy = request.newBuilder().build();
                Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                requestBody = buffer.readUtf8();
            } catch (Exception e) {
                Log.w(TAG, "Failed to getRequestBody body: " + e.getMessage());
                requestBody = "";
            }
        }
        return requestBody;
    }

    /**
     * Returns an empty string for every response; the reported response text comes from body_
     * instead.
     */
    private String getResponseBody(Response response) {
        return "";
    }
}
