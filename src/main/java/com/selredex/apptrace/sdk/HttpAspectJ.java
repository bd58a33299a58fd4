/*
 * Intercepts calls to execute on Apache HttpClient objects made outside the SDK and, for
 * DefaultHttpClient targets while the agent's HTTP switch is on, times each request and captures
 * its details. Execute1's around advice tags the request with TID and UID headers, reads URL,
 * method, headers and body into buffers through Utils, then runs the real call. On a response it
 * fills a TransactionState and wraps the entity in HttpResponseEntityExtension; on an exception it
 * records the failure through DclingCloudAgent with a coded status, then rethrows. aspectOf and
 * hasAspect expose the single instance made when the class loads.
 */
package com.selredex.apptrace.sdk;

import android.util.Log;

import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class HttpAspectJ {
    private static final String TAG = "HttpAspectJ";

    @Around("onExecute()")
    public Object Execute1(ProceedingJoinPoint joinPoint) throws Throwable {
        Object result = null;
        Object target = joinPoint.getThis();
        String event = "";
        if (target != null) {
            // The caller's toString is cut at its last '@', else '{', else '$', else kept whole,
            // to name the event; e.g. "com.x.MainActivity@1a2b" gives "com.x.MainActivity", while
            // an index of 0 leaves event empty.
            int index = target.toString().lastIndexOf(".");
            if (target.toString().contains("@")) {
                index = target.toString().lastIndexOf("@");
            } else if (target.toString().contains("{")) {
                index = target.toString().lastIndexOf("{");
            } else if (target.toString().contains("$")) {
                index = target.toString().lastIndexOf("$");
            } else
                index = target.toString().length();
            if (index > 0)
                event = target.toString().substring(0, index);
        }
        // Only DefaultHttpClient targets are traced, and only while the agent's HTTP URL switch is
        // on; every other call matched by onExecute just proceeds in the else branch.
        if (joinPoint.getTarget() instanceof DefaultHttpClient && DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
            Log.e("htl", "enter onCreateAll function + " + joinPoint.toShortString());
            TransactionState transactionState = new TransactionState();
            StringBuffer executeUrl = new StringBuffer("");
            StringBuffer executeMethod = new StringBuffer("");
            StringBuffer executeHeader = new StringBuffer("");
            StringBuffer executeBody = new StringBuffer("");
            // The execute overloads that take a host first carry the request second, with a path
            // relative to that host.
            Object[] args = joinPoint.getArgs();
            HttpRequest request = (HttpRequest) args[args[0] instanceof HttpHost ? 1 : 0];
            // The headers are added before getUriAndMethod reads the request and before proceed
            // sends it.
            request.addHeader("TID", DclingCloudAgent.getInstance().TID());
            request.addHeader("UID", Utils.getDeviceHashId());
            // getUriAndMethod fills the four buffers from the request, and its int result is kept
            // as the byte count sent.
            int sendData = Utils.getUriAndMethod(request, executeUrl, executeMethod, executeHeader, executeBody);
            if (args[0] instanceof HttpHost && executeUrl.indexOf("://") < 0)
                executeUrl.insert(0, ((HttpHost) args[0]).toURI());

            // URL parsing runs before the request does; host, path and query are used only by the
            // failure record below.
            URL aURL = new URL(executeUrl.toString());
            String host = aURL.getHost();
            String path = aURL.getPath();
            String queryStr = aURL.getQuery();
            if (queryStr == null)
                queryStr = "";
            long start_time = System.currentTimeMillis();
            // These sentinels reach the failure record when no response arrives: -1 bytes
            // received, and status -10000 unless the error text marks a timeout (-1001) or a host
            // connect failure (-1002).
            int receiveDataLength = -1;
            int urlRetCode = -10000;
            long end_time = start_time;
            String netError = "";
            Exception retE = null;
            // Exceptions from proceed are held in retE instead of propagating, so the finally
            // block can record the failure before rethrowing it.
            try {
                result = joinPoint.proceed();
            } catch (Exception e) {
                Log.d(TAG, "execute httpclient is error!!!!!!!!");
                retE = e;
                if (e != null)
                    netError = e.toString();
            } finally {
                end_time = System.currentTimeMillis();
                // result is still null when proceed threw, which sends control to the failure
                // branch.
                HttpResponse resp = (HttpResponse) result;

                if (resp != null) {
                    urlRetCode = resp.getStatusLine().getStatusCode();
                    long contentLengthFromHeader = -1;
                    try {
                        // A missing or unparsable Content-Length leaves contentLengthFromHeader at
                        // -1 for the entity wrapper.
                        Header[] contentLengthHeader = resp.getHeaders("Content-Length");
                        if (contentLengthHeader != null && contentLengthHeader.length > 0) {
                            try {
                                contentLengthFromHeader = Long.parseLong(contentLengthHeader[0].getValue());
                                transactionState.setBytesReceived(contentLengthFromHeader);
                            } catch (NumberFormatException e) {
                                Log.i("htl", "Failed to parse content length: " + e.toString());
                            }
                        }
                    } catch (Exception e) {
                        // just do nothing here
                    }

                    StringBuilder strTmpResponseHeader = new StringBuilder("");
                    Header[] headers = resp.getAllHeaders();
                    for (int i = 0; i < headers.length; i++) {
                        String name = headers[i].getName();
                        String value = headers[i].getValue();
                        strTmpResponseHeader.append(name);
                        strTmpResponseHeader.append(":");
                        strTmpResponseHeader.append(value);
                        strTmpResponseHeader.append("\n");
                    }
                    // receiveDataLength is the character count of the joined header text, e.g. a
                    // single header named "A" with value "b" joins as "A:b\n", length 4; it is
                    // passed to setBytesReceived after the Content-Length value.
                    receiveDataLength = strTmpResponseHeader.length();
                    transactionState.event = event;
                    transactionState.setUrl(executeUrl.toString());
                    transactionState.setHttpMethod(executeMethod.toString());
                    transactionState.nw_error = netError;
                    transactionState.startTime = start_time;
                    transactionState.setBytesSent(sendData);
                    transactionState.requestHeader = executeHeader.toString();
                    transactionState.requestBody = executeBody.toString();
                    transactionState.setStatusCode(urlRetCode);
                    transactionState.responseHeader = strTmpResponseHeader.toString();
                    transactionState.setBytesReceived(receiveDataLength);
                    HttpEntity entity = resp.getEntity();
                    // save the http details and wrap the response entity
                    HttpResponseEntityExtension newHttpResponseEntity = new HttpResponseEntityExtension(entity, transactionState,
                            contentLengthFromHeader);
                    // The response handed back to the caller now carries the wrapping entity in
                    // place of the original.
                    resp.setEntity(newHttpResponseEntity);
                    Log.d(TAG, "get url code after 2  2222!!!!= ");
                } else {
                    Log.d(TAG, "catch  url code == null ");
                    // The network type stays empty when GetNetworkTypeAndIP returns null.
                    NetInfors infors = Utils.GetNetworkTypeAndIP(DclingCloudAgent.getContext());
                    String nettype = "";
                    if (infors != null)
                        nettype = infors.net_type;
                    // The error code is picked by matching exception class names inside netError,
                    // which holds the exception's toString.
                    if (netError.contains("SocketTimeoutException") || netError.contains("ConnectTimeoutException")) {
                        urlRetCode = -1001;
                    } else if (netError.contains("HttpHostConnectException")) {
                        urlRetCode = -1002;
                    }
                    // Elapsed milliseconds are narrowed to int, and start_time fills two adjacent
                    // arguments.
                    DclingCloudAgent.getInstance().recordHttpUrls(host, path, executeUrl.toString(), executeMethod.toString(), nettype,
                            (int) (end_time - start_time), receiveDataLength,
                            start_time, start_time, end_time, urlRetCode, sendData, queryStr, executeBody.toString(), executeHeader.toString(), "",
                            netError, event, "");
                    // Throwing from finally returns the original exception to the app's caller
                    // once it has been recorded.
                    throw retE;
                }
            }

        } else {
            result = joinPoint.proceed();
            Log.e(TAG, "not onExecute function");
        }
        return result;
    }

    @Before("onExecute()")
    public void Execute1(JoinPoint joinPoint) {
    }

    @After("onExecute()")
    public void Execute3(JoinPoint joinPoint) {
    }

    /**
     * Calls made inside com.selredex.apptrace are excluded, so the SDK's own requests are never
     * traced.
     */
    @Pointcut("call(org.apache.http.HttpResponse *.execute(..))" + "&&target(org.apache.http.client.HttpClient)"
            + "&&!within(com.selredex.apptrace..*)")
    public void onExecute() {
        // just a method to apply pointcut
    }

    /**
     * Anonymous classes resolve to their enclosing class, recursively, so an anonymous class
     * declared in MainActivity yields "MainActivity".
     */
    private static String asTag(Class<?> cls) {
        if (cls.isAnonymousClass()) {
            return asTag(cls.getEnclosingClass());
        }
        return cls.getSimpleName();
    }

    /**
     * Returns the instance built in the static block, or throws NoAspectBoundException carrying
     * the stored cause when that build failed.
     */
    public static HttpAspectJ aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.selredex.apptrace.sdk.HttpAspectJ", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new HttpAspectJ();
    }

    public static HttpAspectJ ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;
    static {
        // A failure while creating the instance is kept in initFailureCause instead of failing
        // class loading.
        try {
            postClinit();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }
}
