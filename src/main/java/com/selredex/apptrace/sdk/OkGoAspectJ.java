/*
 * Traces OkGo requests that are executed with a callback, and hands each finished one to the
 * agent's HTTP recorder. Before execute is called on any Request subtype, handleRequestParams adds
 * TID and UID headers to the request. It then snapshots the URL, method, headers as JSON, params
 * and start time, and stores the snapshot in urlMap_ keyed by the callback passed to execute.
 * After the callback's onSuccess or onError returns, the callback itself is used to look up the
 * entry. A found entry goes to sendDataToServer with the end time, status and body, and is then
 * removed. Every advice returns early while HTTP URL tracing is disabled, and exceptions are
 * caught so the app's call goes on.
 */
package com.selredex.apptrace.sdk;

import android.text.TextUtils;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class OkGoAspectJ{
    /**
     * Pending requests keyed by the Callback passed to execute; an entry is added before the
     * request runs and removed after its callback has been reported.
     */
    private ConcurrentHashMap<Object, ConnectionInfors> urlMap_;

    private ConcurrentHashMap<Object, Object> url200OK_;
    private ConcurrentHashMap<Object, Object> url404Failed_;


    /**
     * Snapshot of one traced request, filled in handleRequestParams and read in sendDataToServer.
     */
    static class ConnectionInfors {

        long connectionStartTime;
        long connectionEndTime;

        String connectionUrl;

        String method;
        int retCode;
        int sendLength;

        String requestBody;
        String requestHeader;

        String nwError;

        String event = "";
    }

    public OkGoAspectJ()
    {
        urlMap_ = new ConcurrentHashMap<Object, ConnectionInfors>(200);

        url200OK_ = new ConcurrentHashMap<Object, Object>(200);
        url404Failed_ = new ConcurrentHashMap<Object, Object>(200);
    }





    /**
     * Matches calls to execute on Request or any subclass. The Before advice changes the request's
     * headers before it is sent.
     */
    @Pointcut("call(* com.lzy.okgo.request.base.Request+.execute(..))")
    public void execute(){};
    @Before("execute()")
    public void execute1(JoinPoint point){
        handleRequestParams(point,"");
    }
    void handleRequestParams(JoinPoint thisJoinPoint,String method) {
        try{

            if(DclingCloudAgent.getInstance().getHttpUrlEnabled()==false){
                return;
            }
            // The start time is taken when execute is called, so the recorded duration runs from
            // then until the callback returns.
            long startTime = System.currentTimeMillis();

            Object target = thisJoinPoint.getTarget();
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
                // empty; for example, "com.example.Foo@1b2c" gives "com.example.Foo".
                if(name_end > 0){
                    event = thiz.toString().substring(begin, name_end);
                }

            }

            Object requestCallBack = null;
            ConnectionInfors connectionInfor = new ConnectionInfors();
            connectionInfor.event = event;
            connectionInfor.connectionStartTime = startTime;



            if (args != null && args.length > 0){
                // Only a Callback first argument becomes the key. An execute call without one
                // still gets the headers but is never recorded.
                if(args[0] instanceof Callback){
                    requestCallBack = args[0];
                }
            }

            if(target instanceof Request){
                Request requestOkGo = (Request)target;
                // The headers are added before getHeaders is read, so TID and UID are part of
                // requestHeader and sendLength.
                requestOkGo.headers("TID",DclingCloudAgent.getInstance().TID());
                requestOkGo.headers("UID",Utils.getDeviceHashId());
                connectionInfor.connectionUrl = requestOkGo.getUrl();
                connectionInfor.method = requestOkGo.getMethod().toString();
                HttpHeaders headers = requestOkGo.getHeaders();
                connectionInfor.requestHeader = headers.toJSONString();
                connectionInfor.requestBody = requestOkGo.getParams().toString();
                // Example: a 30-character URL, a 50-character header JSON and a 10-character
                // params string give sendLength 90.
                connectionInfor.sendLength = connectionInfor.connectionUrl.length() + connectionInfor.requestHeader.length() + connectionInfor.requestBody.length();
            }


            if(null != requestCallBack){
                urlMap_.put(requestCallBack, connectionInfor);

            }

        } catch(Exception e){
            LogUtil.i("ajiaookgo",e.toString());
        }
    }

    @Pointcut("execution(* com.lzy.okgo.callback.Callback+.onSuccess(..))")
    public void noHttpSuccess(){};
    @After("noHttpSuccess()")
    public void noHttpSuccess1(JoinPoint thisJoinPoint) {
        try {


            if (DclingCloudAgent.getInstance().getHttpUrlEnabled() == false) {
                return;
            }

            LogUtil.i("ajiaonoHttpSuccess",thisJoinPoint.toShortString());
            long endTime = System.currentTimeMillis();

            // The callback receiving onSuccess is the target. It finds the entry only if the same
            // Callback instance, or one equal to it, was passed to execute.
            Object jsonObject = thisJoinPoint.getTarget();
            Object[] args = thisJoinPoint.getArgs();
            String resBodyStr = "";
            // 200 is used only when no Response argument is present; otherwise the code of the
            // last Response argument wins.
            int statusCode = 200;
            if (args != null && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Response) {
                        Response response = (Response) args[i];

                        statusCode = response.code();

                        if(response.body()!=null)
                            resBodyStr = response.body().toString();
                    }

                }
            }


            // The entry is removed after reporting, so a repeated callback on the same object is
            // not reported again.
            Object obj = urlMap_.get(jsonObject);
            if (null != obj) {
                ConnectionInfors connectionInfor = (ConnectionInfors)obj;
                if (null != connectionInfor) {
                    sendDataToServer(connectionInfor, endTime, true,statusCode,resBodyStr,"");
                }
                urlMap_.remove(jsonObject);
            }
        } catch (Exception e) {
            LogUtil.i("ajiaohttputils","Exception");
        }
    }

    @Pointcut("execution(* com.lzy.okgo.callback.Callback+.onError(..))")
    public void noHttpFailure(){};
    @After("noHttpFailure()")
    public void noHttpFailure1(JoinPoint thisJoinPoint) {
        try {


            if (DclingCloudAgent.getInstance().getHttpUrlEnabled() == false) {
                return;
            }

            LogUtil.i("ajiaonohttpFailure",thisJoinPoint.toShortString());
            long endTime = System.currentTimeMillis();

            Object jsonObject = thisJoinPoint.getTarget();
            Object[] args = thisJoinPoint.getArgs();
            // -10000 remains only when no argument is a Response.
            int errorCode = -10000;
            String httpError = "";
            String resBodyStr = "";

            if (args != null && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Response) {
                        Response response = (Response) args[i];

                        errorCode = response.code();

                        if(response.body()!=null)
                            resBodyStr = response.body().toString();

                        httpError = response.getException().toString();
                    }
                }
            }
            LogUtil.i("ajiaonohttp","resBodyStr="+resBodyStr +"   httpError+"+httpError);

            Object obj = urlMap_.get(jsonObject);

            // The exception text overrides the HTTP code: timeouts give -1001, refused or unknown
            // hosts give -1002, and TLS handshake failures give -1010. For example,
            // "java.net.SocketTimeoutException: timeout" gives -1001.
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
     * Splits the stored URL into host, path and query (empty when absent) and takes the body
     * length in characters. It adds the network type and the duration in milliseconds, then
     * forwards everything to the agent's recordHttpUrls. An unparseable URL throws, and the record
     * is dropped without a log.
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
                // A failure here only leaves net_state empty; the record is still sent.
                netInfo = Utils.GetNetworkTypeAndIP(DclingCloudAgent.getContext());
                if(netInfo!=null){
                    net_state = netInfo.net_type;
                }
            }catch(Exception we){
            }

            String optype = "";
            DclingCloudAgent.getInstance().recordHttpUrls(host, path, url, connectionInfor.method,net_state,(int)(endTime-connectionInfor.connectionStartTime),recvLength,
                    connectionInfor.connectionStartTime,connectionInfor.connectionStartTime,endTime,statusCode,connectionInfor.sendLength,queryStr,connectionInfor.requestBody,
                    connectionInfor.requestHeader,reposeBody,nwError,connectionInfor.event,optype);

        } catch (Exception e) {

        }
    }
}
