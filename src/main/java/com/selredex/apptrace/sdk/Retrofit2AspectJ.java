/*
 * Records timing and request data for Retrofit calls by running AspectJ advice around them, and
 * hands each finished call to the agent's HTTP recorder. An asynchronous call spans two join
 * points. A before advice on Call.enqueue creates a ConnectionInfors with the start time and
 * caller name, and stores it in urlMap_ under the callback object. After advices on
 * Callback.onResponse or onFailure look that entry up by the executing callback, fill in URL,
 * method, headers and body, report it through sendDataToServer and remove it. Synchronous
 * Call.execute is wrapped by one around advice that measures and reports in place, and every
 * advice skips reporting when the agent's HTTP URL tracing is off.
 */
package com.selredex.apptrace.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

import okio.Buffer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import retrofit2.Call;
import retrofit2.Response;

@Aspect
public class Retrofit2AspectJ {
    private static final String TAG = "ajiaoRetrofit2AspectJ";

    /**
     * Pending asynchronous calls, keyed by the Callback instance passed to enqueue. Entries are
     * written at the enqueue call site and read and removed in the callback advice, which can run
     * on a different thread, so the map is concurrent. 200 is only an initial capacity, not a
     * limit.
     */
    private ConcurrentHashMap<Object,ConnectionInfors> urlMap_ = new ConcurrentHashMap<Object,ConnectionInfors>(200);
    public static Retrofit2AspectJ ajc$perSingletonInstance;

    /**
     * Returns the single aspect instance made in the static initializer. If creating it threw, the
     * call fails with NoAspectBoundException carrying that saved cause rather than returning null.
     */
    public static Retrofit2AspectJ aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.selredex.apptrace.sdk.Retrofit2AspectJ",ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    
    /**
     * Holds whatever the static initializer caught while creating the instance, so the failure
     * surfaces later through aspectOf instead of as a class-initialization error.
     */
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable throwable) {
            ajc$initFailureCause = throwable;
        }
    }

    private static void ajc$postClinit() {
       ajc$perSingletonInstance = new Retrofit2AspectJ();
    }

    /**
     * Matches every call site of enqueue on retrofit2.Call or any subtype, so the advice runs in
     * the caller's code before the request is queued.
     */
    @Pointcut("call(* retrofit2.Call+.enqueue(..))")
    public void callRetrofit2Enqueue(){
    }

    /**
     * Runs before enqueue, so the start time is taken before any network work and the callback is
     * registered in urlMap_ before its onResponse or onFailure can execute.
     */
    @Before("callRetrofit2Enqueue()")
    public void callRetrofit2Enqueue1(JoinPoint joinPoint){
        // first, run this pointcut
        handleCallEnqueue(joinPoint);

    }

    @Pointcut("execution(* retrofit2.Callback+.onResponse(..))")
    public void callbackRetrofit2OnResponse(){
    }

    /**
     * Runs after the body of any Callback.onResponse, whether it returns or throws. The end time
     * is taken here, so the reported duration covers queueing, the network round trip and the
     * callback's own body.
     */
    @After("callbackRetrofit2OnResponse()")
    public void callbackRetrofit2OnResponse3(JoinPoint joinPoint){
        if (!DclingCloudAgent.getInstance().getHttpUrlEnabled())
        {
            return;
        }
        long endTime = System.currentTimeMillis();
        try {

            // The target of an execution join point is the Callback object itself, the same object
            // handleCallEnqueue used as the key.
            Object jsonObject = joinPoint.getTarget();

            //3、一般人不会去组织5个参数传进去吧,更别说6个或更多,所以一般都只有2个参数
            Object[] argObj = joinPoint.getArgs();
            // onResponse takes (Call, Response); with fewer than two arguments nothing is recorded
            // and any map entry is left in place.
            if (argObj == null || argObj.length < 2) {
                // do nothing
            } else {
                ConnectionInfors connectionInfors = urlMap_.get(jsonObject);
                if (connectionInfors != null) {
                    Call call = (Call) argObj[0];
                    LogUtil.i("ajiaoheader11111111", call.request().method());
                    Response response = (Response) argObj[1];
                    int status = response.code();
                    connectionInfors.connectionUrl = call.request().url().toString();
                    connectionInfors.method = call.request().method();
                    connectionInfors.connectionEndTime = endTime;

                    StringBuilder result = new StringBuilder();
                    // Builds the header JSON without braces: TID and device UID first, then each
                    // request header with escaped name and value, every pair followed by a comma.
                    // With one header Accept: x, the text becomes
                    // "TID":"t","UID":"u","Accept":"x", plus a trailing comma.
                    result.append("\"TID\"").append(":").append("\"" + DclingCloudAgent.getInstance().TID() + "\"").append(",");
                    result.append("\"UID\"").append(":").append("\"" + Utils.getDeviceHashId() + "\"").append(",");

                    int size = call.request().headers().size();
                    int i = 0;

                    for (i = 0; i < size; i++) {
                        result.append("\"" + Utils.jsonEscape(call.request().headers().name(i)) + "\"").append(":").append("\"" + Utils.jsonEscape(call.request().headers().value(i)) + "\"").append(",");
                    }

                    try {
                        String temp = getRequestBody(call.request());
                        connectionInfors.requestBody = temp;
                    } catch (Exception ex) {

                    }

                    try {
                        // Drops the trailing comma and wraps the text in braces. The builder
                        // always holds at least the TID and UID pairs, so removing one character
                        // never empties it.
                        connectionInfors.requestHeader = "{" + result.substring(0, result.length() - 1) + "}";
                        // Sent length is a character count (URL plus header JSON plus body text),
                        // not a byte count. If requestBody is still null, the exception is
                        // swallowed and sendLength keeps its previous value.
                        connectionInfors.sendLength = connectionInfors.connectionUrl.length() + connectionInfors.requestHeader.length() + connectionInfors.requestBody.length();
                    } catch (Exception ex) {

                    }
                    try {
                        long temp = call.request().body().contentLength();
                    } catch (Exception ex) {

                    }

                    // Both bodies default to empty strings, so a null body or a read failure still
                    // lets the record be sent.
                    String responseBody = "";
                    String errprBody = "";
                    try {
                        responseBody = response.body().toString();
                    } catch (Exception ex) {

                    }
                    try {
                        errprBody = response.errorBody().string();
                    } catch (Exception ex) {

                    }
                    // Reports with the success flag set for any HTTP code, including 4xx and 5xx.
                    // It then removes the entry, so a later enqueue can register the same callback
                    // again.
                    sendDataToServer(connectionInfors, endTime, true, status, responseBody, errprBody);
                    urlMap_.remove(jsonObject);
                }
            }
        }
        catch (Exception ex)
        {
            // do nothing
        }
    }

    @Pointcut("execution(* retrofit2.Callback+.onFailure(..))")
    public void callbackRetrofit2OnFailure(){
    }

    /**
     * Same lookup as the response advice, but onFailure takes (Call, Throwable) and the record is
     * sent with the success flag false.
     */
    @After("callbackRetrofit2OnFailure()")
    public void callbackRetrofit2OnFailure3(JoinPoint joinPoint){

        if (!DclingCloudAgent.getInstance().getHttpUrlEnabled())
        {
            return;
        }
        long endTime = System.currentTimeMillis();

        try {
            Object jsonObject = joinPoint.getTarget();

            //3、一般人不会去组织5个参数传进去吧,更别说6个或更多,所以一般都只有2个参数
            Object[] argObj = joinPoint.getArgs();
            if (argObj == null || argObj.length < 2) {
                // do nothing
            } else {
                ConnectionInfors connectionInfors = urlMap_.get(jsonObject);
                if (connectionInfors != null) {

                    Call call = (Call) argObj[0];
                    Throwable ioException = (Throwable) argObj[1];
                    // -10000 is the status for a failure that matches none of the exception names
                    // checked below.
                    int status = -10000;
                    String nwError = ioException.toString();
                    LogUtil.i("ajiaoaa",nwError+"000"+ioException.getMessage()+"000"+ioException.getLocalizedMessage());
                    connectionInfors.connectionUrl = call.request().url().toString();
                    connectionInfors.method = call.request().method();
                    connectionInfors.connectionEndTime = endTime;

                    StringBuilder result = new StringBuilder();
                    result.append("\"TID\"").append(":").append("\"" + DclingCloudAgent.getInstance().TID() + "\"").append(",");
                    result.append("\"UID\"").append(":").append("\"" + Utils.getDeviceHashId() + "\"").append(",");

                    int size = call.request().headers().size();
                    int i = 0;

                    for (i = 0; i < size; i++) {
                        result.append("\"" + Utils.jsonEscape(call.request().headers().name(i)) + "\"").append(":").append("\"" + Utils.jsonEscape(call.request().headers().value(i)) + "\"").append(",");
                    }

                    try {
                        String temp = getRequestBody(call.request());
                        connectionInfors.requestBody = temp;
                    } catch (Exception ex) {

                    }

                    try {
                        connectionInfors.requestHeader = "{" + result.substring(0, result.length() - 1) + "}";
                        connectionInfors.sendLength = connectionInfors.connectionUrl.length() + connectionInfors.requestHeader.length() + connectionInfors.requestBody.length();
                    } catch (Exception ex) {

                    }
                    try {
                        long temp = call.request().body().contentLength();
                    } catch (Exception ex) {

                    }

                    // Classifies by substring of Throwable.toString, which starts with the
                    // exception's class name. For example, java.net.SocketTimeoutException:
                    // timeout yields -1001, a HttpHostConnectException yields -1002 and an
                    // SSLHandshakeException yields -1010. The first match in this order wins.
                    if (nwError.contains("SocketTimeoutException") || nwError.contains("ConnectTimeoutException"))
                    {
                        status = -1001;
                    }

                    else if (nwError.contains("HttpHostConnectException"))
                    {
                        status = -1002;
                    }

                    else if (nwError.contains("SSLHandshakeException"))
                    {
                        status = -1010;
                    }

                    // The error text is passed as both response body and error, so its length
                    // becomes the reported response length.
                    sendDataToServer(connectionInfors, endTime, false, status, nwError, nwError);
                    urlMap_.remove(jsonObject);
                }
            }
        }
        catch (Exception ex)
        {
            // do nothing
        }
    }

    /**
     * 拦截同步的 Call.execute 调用，记录请求耗时、返回码和请求信息。
     */
    @Pointcut("call(* retrofit2.Call+.execute(..))")
    public void retrofit2Execute(){
    }

    /**
     * Wraps synchronous execute. The start time and caller name are taken before proceeding, and
     * reporting happens in the finally block, so it covers both a returned Response and a thrown
     * exception. The caller gets back the original return value or the same Throwable rethrown.
     */
    @Around("retrofit2Execute()")
    public Object retrofit2Execute2(ProceedingJoinPoint     joinPoint) throws Throwable {

        String netError = "";
        Object ret = null;

        long startTime = System.currentTimeMillis();
        ConnectionInfors connectionInfors = new ConnectionInfors();
        connectionInfors.connectionStartTime = startTime;
        Object jsonObject = joinPoint.getTarget();

        //找到调用他的父类
        Object objThis = joinPoint.getThis();
        // Derives the caller's name from its toString by cutting at the last '@', else the last
        // '{', else the last '$', else keeping the whole string. For a.B@7f the cut is at index 3,
        // giving a.B. A string starting with the marker cuts at 0 and leaves event empty, and in
        // static code getThis is null, so event also stays empty.
        if (objThis !=null)
        {
            int tempSb2 = objThis.toString().lastIndexOf(".");
            int tempSb3 = -1;
            int classNameSb2 = -1;

            if (objThis.toString().contains("@"))
            {
                tempSb3 = objThis.toString().lastIndexOf("@");
            }
            else if (objThis.toString().contains("{"))
            {
                tempSb3 = objThis.toString().lastIndexOf("{");
            }
            else if (objThis.toString().contains("$"))
            {
                tempSb3 = objThis.toString().lastIndexOf("$");
            }
            else
            {
                tempSb3 = objThis.toString().length();
            }

            if (tempSb2  < tempSb3)
            {
                classNameSb2 = tempSb3;
            }
            else
            {
                classNameSb2 = tempSb3;
            }
            if (classNameSb2 > 0)
            {
                connectionInfors.event = objThis.toString().substring(0,classNameSb2);
            }

        }


        Call call = (Call) jsonObject;
        Throwable failure = null;
        try {
            // Any Throwable from the real execute is captured rather than propagated here, so the
            // record can be sent before it is rethrown.
            ret = joinPoint.proceed();
        } catch (Throwable e) {
            failure = e;
            Log.d(TAG, "execute httpclient is error!!!!!!!!");
            if (e != null)
            {
                netError = e.getMessage();
            }
        } finally {
            // The tracing switch is read only after the call completes, so turning it off mid-call
            // also skips reporting for this call.
            if (!DclingCloudAgent.getInstance().getHttpUrlEnabled())
            {
                if (failure != null) throw failure;
                return ret;
            }
            long endTime = System.currentTimeMillis();
            try {
                Response temp = (Response) ret;
                // A null result, which happens when execute threw, is reported with code -10000,
                // the same default the asynchronous failure path uses.
                int code = temp != null ? temp.code() : -10000;
                connectionInfors.connectionEndTime = endTime;
                connectionInfors.retCode = code;
                connectionInfors.connectionUrl = call.request().url().toString();
                connectionInfors.method = call.request().method();
                connectionInfors.requestBody = getRequestBody(call.request());
                // Unlike the callback advices, headers are stored in OkHttp's own text form, one
                // Name: value line per header, without TID or UID.
                connectionInfors.requestHeader = call.request().headers().toString();
                connectionInfors.sendLength = connectionInfors.connectionUrl.length() + connectionInfors.requestHeader.length() + connectionInfors.requestBody.length();
                connectionInfors.nwError = netError;
                String reposeBody = temp != null ? temp.body().toString() : "";
                if (failure == null) {
                    sendDataToServer(connectionInfors, endTime, true, code, reposeBody, connectionInfors.nwError);
                } else {
                    sendDataToServer(connectionInfors, endTime, false, code, "", connectionInfors.nwError);
                }
            } catch (Exception ex) {

            }
            if (failure != null) throw failure;
            return ret;
        }
    }

    /**
     * Splits the URL into host, path and query and forwards the record, with the network type, to
     * the agent. Any failure here, such as a URL java.net.URL cannot parse, drops the record
     * without raising.
     */
    void sendDataToServer(ConnectionInfors connectionInfor,long endTime,boolean ifsucceed,int statusCode,String reposeBody,String nwError){
        try {

            String url = connectionInfor.connectionUrl;
            URL aURL = new URL(url);
            String host = aURL.getHost();
            String path = aURL.getPath();

            String queryStr = aURL.getQuery();
            // A URL without a query gives null from getQuery, which is passed on as an empty
            // string.
            if (queryStr == null)
            {
                queryStr = "";
            }
            int ret = statusCode;

            int responseLength = 0;
            // Response length is the character count of the passed body text, or 0 when it is null
            // or empty.
            if (!TextUtils.isEmpty(reposeBody)) {responseLength = reposeBody.length();}

            String connType = "";
            try
            {
                // Network type is best effort: if the lookup fails or returns null, an empty
                // string is sent.
                NetInfors theNetInfors = Utils.GetNetworkTypeAndIP(DclingCloudAgent.getContext());
                if (theNetInfors != null)
                {
                    connType = theNetInfors.net_type;
                }
            }
            catch (Exception ex)
            {

            }
            // Duration is end minus start in milliseconds, narrowed to int; a call started at 1000
            // and ended at 1250 reports 250.
            DclingCloudAgent.getInstance().recordHttpUrls(host,path, url, connectionInfor.method, connType,  (int)(endTime - connectionInfor.connectionStartTime), responseLength, connectionInfor.connectionStartTime, connectionInfor.connectionStartTime, endTime,ret, connectionInfor.sendLength, queryStr, connectionInfor.requestBody, connectionInfor.requestHeader, reposeBody, nwError,connectionInfor.event,"");
        } catch (Exception e) {
        }
    }

    /**
     * Registers an asynchronous call: stamps the start time and caller name, then stores the
     * record under the Callback argument. Nothing is stored if tracing is off or the argument
     * array is null. Exceptions are swallowed, so a tracing error does not stop enqueue from
     * running.
     */
    void handleCallEnqueue(JoinPoint joinPoint){
        try {
            if (!DclingCloudAgent.getInstance().getHttpUrlEnabled())
            {
                return;
            }
            long startTime = System.currentTimeMillis();
            Object jsonObject = joinPoint.getTarget();
            //找到调用他的父类
            Object objThis = joinPoint.getThis();
            Object[] argObj = joinPoint.getArgs();
            if (argObj == null) {
                // do nothing
            } else {
                Object jsonObject1 = joinPoint.getTarget();
                Call call = (Call) jsonObject1;
                Object callback = null;
                // The callback is taken as the last argument; with an empty argument array nothing
                // is registered.
                if (argObj != null && argObj.length > 0) {
                    callback = argObj[argObj.length - 1];
                }
                //调用的地方,请求的页面，请求的时间
                ConnectionInfors connectionInfors = new ConnectionInfors();
                connectionInfors.connectionStartTime = startTime;

                if (objThis != null)
                {
                    int tempSb2 = objThis.toString().lastIndexOf(".");
                    int tempSb3 = -1;
                    int classNameSb2 = -1;

                    if (objThis.toString().contains("@"))
                    {
                        tempSb3 = objThis.toString().lastIndexOf("@");
                    }
                    else if (objThis.toString().contains("{"))
                    {
                        tempSb3 = objThis.toString().lastIndexOf("{");
                    }
                    else if (objThis.toString().contains("$"))
                    {
                        tempSb3 = objThis.toString().lastIndexOf("$");
                    }
                    else
                    {
                        tempSb3 = objThis.toString().length();
                    }

                    if (tempSb2  < tempSb3)
                    {
                        classNameSb2 = tempSb3;
                    }
                    else
                    {
                        classNameSb2 = tempSb3;
                    }
                    if (classNameSb2 > 0)
                    {
                        connectionInfors.event = objThis.toString().substring(0,classNameSb2);
                    }
                }
                if (callback != null) {
                    // A callback object reused for a second enqueue before the first completes
                    // replaces the first record, so only one of the two calls is reported against
                    // it.
                    urlMap_.put(callback, connectionInfors);
                }
            }
        }
        catch (Exception ex)
        {
            // do nothing
        }
    }

    /**
     * Writes the request body into an okio Buffer and decodes it as UTF-8. A request without a
     * body, or one whose body fails to write, yields an empty string, and the failure is logged.
     */
    private String getRequestBody(Request request) {
        if (request.body() != null)
        {
            try {
                Buffer buffer;
                Request newReq = request.newBuilder().build();
                buffer = new Buffer();
                newReq.body().writeTo(buffer);
                String gsonString = buffer.readUtf8();
                return gsonString;
            }
            catch (Exception ex)
            {
                LogUtil.i(TAG,"Failed to getRequestBody body: "+ex.getMessage());
            }
        }
        return "";
    }

    private String getResponseBody(Response response) {
        return "";
    }

    /**
     * Mutable per-call record, shared through urlMap_ between the enqueue advice and the callback
     * advices, or local to the execute advice. connectionUrl, method, requestBody and
     * requestHeader stay null until a completion advice fills them, and retCode is set only on the
     * execute path.
     */
    static class ConnectionInfors{
        String connectionUrl ;
        String method;
        long connectionStartTime;
        long connectionEndTime;
        String requestBody;
        String responseBody = "";
        String requestHeader;
        int sendLength;
        int retCode;
        String nwError;
        String event = "";

    }
}
