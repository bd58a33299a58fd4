/*
 * Traces loopj AsyncHttpClient traffic through AspectJ advice. Before each get, post, put or
 * delete call it adds TID and UID headers to the client and builds a ConnectionInfors record with
 * the URL, method, request headers, params and start time. It stores that record in urlMap_, keyed
 * by the call's last argument. Before a response handler's onSuccess or onFailure runs, it looks
 * the record up by that handler instance and gathers the status, body text and response headers.
 * It then passes them through sendDataToServer to DclingCloudAgent.recordHttpUrls and removes the
 * entry. Every advice does nothing while getHttpUrlEnabled() is false.
 */
package com.selredex.apptrace.sdk;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.json.JSONArray;
import org.json.JSONObject;

@Aspect
public class AsyncHttpAspectJ {

    /**
     * Used as the log tag in getResponseHeadersString.
     */
    private static final String TAG = "ajiaoAsyncHttpAspectJ";

    /**
     * Pairs each request with its callback: the key is the last argument of the client call, and
     * the lookup key is the getTarget() of the handler callback. A request is reported only when
     * that argument is the handler instance that later receives onSuccess or onFailure. If one
     * handler serves two requests in flight, the second put replaces the first record. The map
     * starts with capacity 200, and an entry stays until a matching callback removes it.
     */
    private ConcurrentHashMap<Object, AsyncHttpAspectJ.ConnectionInfors> urlMap_ = new ConcurrentHashMap(200);

    //get调用
    @Pointcut("call(* *.loopj.android.http.AsyncHttpClient.get(..))")

    public void asyncHttpClientGet() { }

    /**
     * Runs before the call returns, so the start time is taken and the headers are added before
     * loopj builds the request; functionType 1 maps to "GET".
     */
    @Before("asyncHttpClientGet()")
    public void asyncHttpClientGet1(JoinPoint joinPoint){

        LogUtil.i("ajiaoasyncHttpClientGet" ,joinPoint.toShortString());
        handleAsyncGetOrPost(joinPoint , 1);
    }
    //post调用

    @Pointcut("call(* *.loopj.android.http.AsyncHttpClient.post(..))")
    public void asyncHttpClientPost() {
    }


    //before
    @Before("asyncHttpClientPost()")
    public void asyncHttpClientPost1(JoinPoint joinPoint){

        LogUtil.i("ajiaoasyncHttpClientPost" ,joinPoint.toShortString());
        // functionType 2 maps to "POST".
        handleAsyncGetOrPost(joinPoint ,2);
    }

    //put调用
    @Pointcut("call(* *.loopj.android.http.AsyncHttpClient.put(..))")
    public void asyncHttpClientPut() {
    }


    //before
    @Before("asyncHttpClientPut()")
    public void asyncHttpClientPut1(JoinPoint joinPoint){

        LogUtil.i("ajiaoasyncHttpClientPut" ,joinPoint.toShortString());
        // functionType 3 maps to the lowercase string "put".
        handleAsyncGetOrPost(joinPoint ,3);
    }

    //delete调用
    @Pointcut("call(* *.loopj.android.http.AsyncHttpClient.delete(..))")
    public void asyncHttpClientDelete() {
    }


    //before
    @Before("asyncHttpClientDelete()")
    public void asyncHttpClientDelete1(JoinPoint joinPoint){

        LogUtil.i("ajiaoasyncHttpClientDelete" ,joinPoint.toShortString());
        // functionType 4 maps to the lowercase string "delete".
        handleAsyncGetOrPost(joinPoint ,4);
    }

    //响应成功总记录函数
    @Pointcut("execution(* *.loopj.android.http.AsyncHttpResponseHandler+.onSuccess(..))")
    public void asyncHttpClientOnSuccess() {
    }

    //before
    @Before("asyncHttpClientOnSuccess()")
    public void asyncHttpClientOnSuccess3(JoinPoint joinPoint){
        if (!DclingCloudAgent.getInstance().getHttpUrlEnabled()){
            return;
        }
        LogUtil.i("ajiaoasyncHttpClientOnSuccess" ,joinPoint.toShortString());
        long endTime = System.currentTimeMillis();
        try {
            Object jsonObject = joinPoint.getTarget();
            Object[] argObj = joinPoint.getArgs();
            // Requires the loopj three-argument shape, such as onSuccess(int statusCode, Header[]
            // headers, byte[] body); shorter overloads are skipped, and their map entry is left in
            // place.
            if (argObj == null || argObj.length <= 2)
                return;
            Header[] header = null;
            // Assumes the first argument is the int status; any other type throws and lands in the
            // outer catch, so nothing is reported.
            int status = (int)argObj[0];
            // If several Header[] arguments appear, the last one wins.
            for (int i=0;i<argObj.length;i++){
                if (argObj[i] instanceof Header[]){
                    header = (Header[])argObj[i];
                }
            }
            //端flow
            String retString = "";
            // The body comes from the last argument: a byte[] is decoded through getStringByBytes,
            // which caps it at 8192 bytes, and anything else uses toString(). A null body throws
            // inside this try, and retString stays "".
            try {
                if(argObj.length > 0){
                    int size = argObj.length;
                    if(argObj[size-1] instanceof byte[]){
                        retString = getStringByBytes((byte[])argObj[size-1]);
                    }else{
                        retString = argObj[size-1].toString();
                    }
                }
            }catch (Exception e){
            }
            String responseHeader = "";
            if (header != null) {
                StringBuilder sbResponseHeader = new StringBuilder("");
                sbResponseHeader = getResponseHeadersString(header ,sbResponseHeader);
                int sum = sbResponseHeader.length();
                responseHeader = sbResponseHeader.toString();
            }
            Object jsonRequest = this.urlMap_.get(jsonObject);
            if (jsonRequest != null) {
                AsyncHttpAspectJ.ConnectionInfors connectionInfors = (AsyncHttpAspectJ.ConnectionInfors)jsonRequest;
                if (connectionInfors != null)
                    sendDataToServer(connectionInfors, endTime, true, status, retString, "" ,responseHeader);
                // Removed only after reporting, so a later callback on the same handler finds no
                // stale record and is not reported twice.
                this.urlMap_.remove(jsonObject);
            }
        }catch (Exception e){
            LogUtil.i("ajiaoasynexception" ,e.toString());
        }
    }

    //响应失败总记录函数
    @Pointcut("execution(* *.loopj.android.http.AsyncHttpResponseHandler+.onFailure(..))")
    public void asyncHttpClientOnFailure() {
    }

    //before
    @Before("asyncHttpClientOnFailure()")
    public void asyncHttpClientOnFailure3(JoinPoint joinPoint){
        if (!DclingCloudAgent.getInstance().getHttpUrlEnabled()){
            return;
        }
        LogUtil.i("asyncHttpClientOnFailure" ,joinPoint.toShortString());
        long endTime = System.currentTimeMillis();
        try {
            Object jsonObject = joinPoint.getTarget();
            Object[] argObj = joinPoint.getArgs();
            if (argObj == null || argObj.length <= 2)
                return;
            Header[] header = null;
            int statusCode = (int)argObj[0];
            String nwError = "";
            // nwError holds the toString() of the last Throwable argument, which is the exception
            // class name plus its message.
            for (int i=0;i<argObj.length;i++){
                if (argObj[i] instanceof Header[]){
                    header = (Header[])argObj[i];
                }
                if (argObj[i] instanceof Throwable){
                    Throwable e = (Throwable) argObj[i];
                    nwError = e.toString();
                }
            }
            //端flow
            String retString = "";
            // Checks the last argument first, then the second to last, each against String,
            // JSONObject, JSONArray and byte[]. For loopj's onFailure(500, headers, bytes,
            // throwable), size is 4: argObj[3] is a Throwable and matches nothing, so argObj[2] is
            // decoded as text.
            try {
                int size = argObj.length;
                if (argObj[size -1] instanceof String){
                    retString = (String) argObj[size -1];
                }else if (argObj[size -1] instanceof JSONObject){
                    retString = ((JSONObject)argObj[size -1]).toString();
                }else if (argObj[size -1] instanceof JSONArray){
                    retString = ((JSONArray)argObj[size -1]).toString();
                }else if (argObj[size -1] instanceof byte[]){
                    retString = ((byte[])argObj[size -1]).toString();
                }else if (argObj[size -2] instanceof String){
                    retString = (String) argObj[size -2];
                }else if (argObj[size -2] instanceof JSONObject){
                    retString = ((JSONObject)argObj[size -2]).toString();
                }else if (argObj[size -2] instanceof JSONArray){
                    retString = ((JSONArray)argObj[size -2]).toString();
                }else if (argObj[size -2] instanceof byte[]){
                    retString = getStringByBytes((byte[]) argObj[size -2]);
                }
            }catch (Exception e){
            }
            String responseHeader = "";
            if (header != null) {
                StringBuilder sbResponseHeader = new StringBuilder("");
                sbResponseHeader = getResponseHeadersString(header ,sbResponseHeader);
                int sum = sbResponseHeader.length();
                responseHeader = sbResponseHeader.toString();
            }
            Object jsonRequest = this.urlMap_.get(jsonObject);
            // Replaces the HTTP status with negative codes chosen by substring of the error text:
            // timeouts give -1001, refused host connections give -1002 and SSL handshake failures
            // give -1010. Any other error keeps argObj[0].
            if (nwError.contains("SocketTimeoutException") || nwError.contains("ConnectTimeoutException"))  statusCode = -1001;
            else if (nwError.contains("HttpHostConnectException")) statusCode = -1002;
            else if (nwError.contains("SSLHandshakeException")) statusCode = -1010;
            if (jsonRequest != null) {
                AsyncHttpAspectJ.ConnectionInfors connectionInfors = (AsyncHttpAspectJ.ConnectionInfors)jsonRequest;
                if (connectionInfors != null)
                    sendDataToServer(connectionInfors, endTime, false, statusCode, retString, nwError ,responseHeader);
                this.urlMap_.remove(jsonObject);
            }
        }catch (Exception e){
        }
    }
    /**
     * Appends name:value followed by a single backslash for every HeaderElement of every header. A
     * header whose value splits into several elements yields several entries under the same name.
     * Only the element name is kept, so Content-Type "text/html; charset=utf-8" becomes
     * "Content-Type:text/html\". On an exception the partial text is returned.
     */
    private static StringBuilder getResponseHeadersString(Header[] header ,StringBuilder sbResponseHeader){
        int count = 0;
        try {
            for (int j=0;j<header.length;j++) {
                String key= header[j].getName();
                HeaderElement[] values = header[j].getElements();
                for (int i=0;i<values.length;i++) {
                    String value = values[i].getName();
                    count += key.length() + value.length();
                    sbResponseHeader.append(key);
                    sbResponseHeader.append(":");
                    sbResponseHeader.append(value);
                    sbResponseHeader.append("\\");
                }
            }
            LogUtil.i(TAG ,sbResponseHeader.toString());
        } catch (Exception e) {
        }
        return sbResponseHeader;
    }

    /**
     * Splits the stored URL into host, path and query, with the query defaulting to "". The
     * response length counts characters of the body plus the header text, not bytes. The duration
     * is endTime minus the start time in milliseconds, cast to int. An empty or relative URL makes
     * new URL throw, and the catch drops the record silently. The start time is passed for two
     * consecutive parameters.
     */
    static void sendDataToServer(AsyncHttpAspectJ.ConnectionInfors connectionInfor, long endTime, boolean ifsucceed, int statusCode, String reposeBody, String nwError, String Headers) {
        try {
            String url = connectionInfor.connectionUrl;
            URL aURL = new URL(url);
            String host = aURL.getHost();
            String path = aURL.getPath();
            String queryStr = aURL.getQuery();
            if (queryStr == null)
                queryStr = "";
            int responseLength = 0;
            if (!TextUtils.isEmpty(reposeBody))
                responseLength = reposeBody.length();
            responseLength += Headers.length();
            String netType = "";
            try {
                // The network type is best effort; a failure leaves it as "".
                NetInfors netInfors = Utils.GetNetworkTypeAndIP(DclingCloudAgent.getContext());
                if (netInfors != null)
                    netType = netInfors.net_type;
            } catch (Exception exception) {}
            DclingCloudAgent.getInstance().recordHttpUrls(host, path, url, connectionInfor.method, netType, (int)(endTime - connectionInfor.connectionStartTime), responseLength, connectionInfor.connectionStartTime, connectionInfor.connectionStartTime, endTime, statusCode, connectionInfor.sendLength, queryStr, connectionInfor.requestBody, connectionInfor.requestHeader, reposeBody, nwError, connectionInfor.event ,"");
        } catch (Exception e) {
        }
    }


    //before
    void handleAsyncGetOrPost(JoinPoint joinPoint ,int functionType){
        try{
            if (!DclingCloudAgent.getInstance().getHttpUrlEnabled()){
                return;
            }
            long startTime = System.currentTimeMillis();
            LogUtil.i("ajiaoclickurl1" ,startTime + "");
            Object targetObj = joinPoint.getTarget();
            Object objThis = joinPoint.getThis();
            Object[] arg = joinPoint.getArgs();
            Object o = null;// last argument, used as the key to match the response callback
            // The pointcut matches calls on AsyncHttpClient, so the target is that client or a
            // subclass. The TID and UID headers added here are in clientHeaderMap when
            // getHeadersString reads it below.
            AsyncHttpClient callTarget = (AsyncHttpClient) targetObj;
            callTarget.addHeader("TID" ,DclingCloudAgent.getInstance().TID());
            callTarget.addHeader("UID" ,Utils.getDeviceHashId());
            String url = "";
            // The URL is the first argument, or the second for overloads that begin with a
            // Context. With a single non-String argument, arg[1] throws, the outer catch absorbs
            // it, and the request is not tracked.
            if (arg!= null && arg.length > 0) {
                o = arg[arg.length -1 ];
                if (arg[0] instanceof String){
                    url = (String) arg[0];
                }else if (arg[1] instanceof String){
                    url = (String) arg[1];
                }
            }
            RequestParams requestParams = null;
            // If several RequestParams arguments appear, the last one wins; its toString() becomes
            // the request body.
            for(int j=0;j<arg.length;j++){
                if (arg[j] instanceof RequestParams){
                    requestParams = (RequestParams) (arg[j]);
                }
            }
            AsyncHttpClient client = (AsyncHttpClient) targetObj;

            AsyncHttpAspectJ.ConnectionInfors connectionInfors = new AsyncHttpAspectJ.ConnectionInfors();

            connectionInfors.connectionUrl = url;
            //获取url

            if (functionType == 1)
                connectionInfors.method = "GET";
            else if (functionType == 2)
                connectionInfors.method = "POST";
            else if(functionType ==3)
                connectionInfors.method = "put";
            else if (functionType == 4)
                connectionInfors.method = "delete";
            // The event label is the caller's toString() cut at its last '@', else '{', else '$',
            // else kept whole; "com.app.MainActivity@1a2b" gives "com.app.MainActivity". Calls
            // from static code have no this, and a cut at index 0 also leaves event as "".
            if (objThis != null) {
                int classNameSb = objThis.toString().lastIndexOf(".");
                int classNameSb2 = -1;
                if (objThis.toString().contains("@")){
                    classNameSb2 = objThis.toString().lastIndexOf("@");
                }else if (objThis.toString().contains("{")){
                    classNameSb2 = objThis.toString().lastIndexOf("{");
                }else if (objThis.toString().contains("$")){
                    classNameSb2 = objThis.toString().lastIndexOf("$");
                }else {
                    classNameSb2 = objThis.toString().length() ;
                }
                if (classNameSb2 > 0)
                    connectionInfors.event = objThis.toString().substring(0 , classNameSb2) ;
            }

            StringBuilder sbRequestHeader = new StringBuilder("");
            sbRequestHeader = getHeadersString(callTarget ,sbRequestHeader);
            // Drops the trailing comma and wraps the result in braces, giving
            // {"TID":"…","UID":"…"}. This relies on at least one header having been appended; an
            // empty builder makes substring(0, -1) throw, and the request goes untracked.
            connectionInfors.requestHeader = "{" + sbRequestHeader.substring(0 ,sbRequestHeader.length() - 1) + "}";
            // The count includes the quotes, colons and the trailing comma, not only the key and
            // value characters.
            int headerCount = sbRequestHeader.length();
            if (requestParams != null){
               connectionInfors.requestBody = requestParams.toString();
            }
            //上行流量请求参数加请求头部信息及其链接，三者相加
            connectionInfors.sendLength = url.length() + headerCount + connectionInfors.requestBody.length();
            connectionInfors.connectionStartTime = startTime;
            // A call with no last argument stores nothing, so its callback later finds no record.
            if (o != null){
                urlMap_.put(o ,connectionInfors);
            }
      }catch (Exception e){
            LogUtil.i("ajiaoasyncexception" ,e.toString());
        }
    }
    /**
     * Reads AsyncHttpClient's private clientHeaderMap by reflection and appends each entry as a
     * JSON-escaped "key":"value" pair followed by a comma. Any failure, including a null map, is
     * printed, and whatever was appended so far is returned.
     */
    static StringBuilder getHeadersString(AsyncHttpClient httpClient ,StringBuilder sbResponseHeader){
        try {
            // The field is declared by AsyncHttpClient itself, so subclasses such as SyncHttpClient
            // are read through it.
            Class cls = AsyncHttpClient.class;
            Field title1 = cls.getDeclaredField("clientHeaderMap");
            title1.setAccessible(true);
            Map<String ,String> headers = (Map) title1.get(httpClient);
            int count = 0;
            for (Map.Entry<String ,String> entry : headers.entrySet()) {
                String key= entry.getKey();
                String strings = entry.getValue();
                String value = strings.toString();
                count += key.length() + value.length();
                sbResponseHeader.append("\"" + Utils.jsonEscape(key) + "\"");
                sbResponseHeader.append(":");
                sbResponseHeader.append("\"" + Utils.jsonEscape(value) + "\"");
                sbResponseHeader.append(",");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return sbResponseHeader;
    }

    /**
     * Decodes at most the first 8192 bytes with the platform default charset, so 10000 bytes yield
     * the text of bytes 0 to 8191, and a multibyte character can be split at the cut. A null array
     * gives "".
     */
    static String getStringByBytes(byte[] bytes){
        String ret = "";
        if(bytes == null)return ret;
        int count = 8192;
        if(bytes.length<=8192){
            count = bytes.length;
        }
        ret = new String(bytes,0,count);
        return ret;
    }
    /**
     * Holds the state for one request: handleAsyncGetOrPost fills it and sendDataToServer reads
     * it. The string fields default to "", so the length and concatenation steps never meet null.
     */
    static class ConnectionInfors {
        String connectionUrl = "";
        String method = "";
        String requestHeader = "";
        String requestBody = "";
        String nwError = "";
        int retCode;
        long connectionStartTime;
        long connectionEndTime;
        int sendLength;
        String event = "";
    }
}
