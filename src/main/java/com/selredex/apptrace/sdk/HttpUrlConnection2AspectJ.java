/*
 * Intercepts `URL.openConnection()` calls made by application code and, when HTTP tracing is
 * enabled, returns the real connection inside a `DCLHttpsURLConnectionExtension` or
 * `DCLHttpURLConnectionExtension` wrapper. The wrapper is tagged with an event name cut from the
 * calling object's `toString()`. The static initializer builds the single aspect instance.
 * `aspectOf()` hands out that instance, or throws `NoAspectBoundException` carrying the exception
 * that stopped its construction.
 */
package com.selredex.apptrace.sdk;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class HttpUrlConnection2AspectJ {
    private static final String TAG = "ajiaoHttpUrlConnectionAspectJ";
    /**
     * The one instance, set by the static initializer; it stays null if construction threw, which
     * is what `aspectOf` and `hasAspect` test.
     */
    public static HttpUrlConnection2AspectJ ajc$perSingletonInstance = null;

    /**
     * Keeps the exception from the static initializer so `aspectOf` can report it as the cause of
     * its failure.
     */
    private static Throwable initFailureCause;

    static {
        try {
            postClinit();
        } catch (Throwable e) {
            initFailureCause = e;
        }

    }

    private static void postClinit() {
        ajc$perSingletonInstance = new HttpUrlConnection2AspectJ();
    }

    public static HttpUrlConnection2AspectJ aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.selredex.apptrace.sdk.HttpUrlConnection2AspectJ", initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Matches calls to a no-argument `openConnection` on a `java.net.URL` target, excluding calls
     * made inside `com.selredex.apptrace` and its subpackages, so the SDK's own connections are
     * left unwrapped.
     */
    @Pointcut("call(* *.openConnection())&&target(java.net.URL)&&!within(com.selredex.apptrace..*)")
    public void openConnectionHttpUrlConnection() {
    }

    @Around("openConnectionHttpUrlConnection()")
    public Object openConnectionHttpUrlConnection3(ProceedingJoinPoint joinPoint) throws Throwable {
        Object ret = null;
        System.currentTimeMillis();



        LogUtil.i(TAG, "openConnectionHttpUrlConnection3 !!!!!!");

        // Event name is the caller's class name, taken from its toString()
        String event="";
        try {
            // The real connection is opened first; if this throws, `ret` is still null and the
            // catch blocks rethrow instead of wrapping.
            ret = joinPoint.proceed();
            Object objThis = joinPoint.getThis();
            if (objThis != null) {
                // The `lastIndexOf(".")` value is always replaced by one of the branches below,
                // which cut at the last `@`, else the last `{`, else the last `$`, else keep the
                // whole string; e.g. `com.app.MainActivity@1a2b` gives `com.app.MainActivity`.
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

                // A marker at index 0, or an empty `toString()`, leaves the event name as the
                // empty string.
                if (classNameSb2 > 0) {
                    event = objThis.toString().substring(0, classNameSb2);
                }
            }
        } catch (Exception e) {
            try {
                LogUtil.i(TAG, "catch  openConnectionHttpUrlConnection3 exception !!!! ");
            }catch (Throwable e1){
            }
            // A non-null `ret` here means the failure came after the connection was opened, so the
            // caller still gets the connection, wrapped with whatever event name had been set.
            if (ret == null) {
                throw e;
            }
            // `HttpsURLConnection` extends `HttpURLConnection`, so the HTTPS test must come first
            // or HTTPS connections would get the plain wrapper.
            if (ret instanceof HttpsURLConnection && DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
                ret = new DCLHttpsURLConnectionExtension((HttpsURLConnection) ret, event);
            } else if (ret instanceof HttpURLConnection && DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
                ret = new DCLHttpURLConnectionExtension((HttpURLConnection) ret, event);
            }
            return ret;
        }catch (Throwable e){
            if (ret == null) {
                throw e;
            }
            if (ret instanceof HttpsURLConnection && DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
                ret = new DCLHttpsURLConnectionExtension((HttpsURLConnection) ret, event);
            } else if (ret instanceof HttpURLConnection && DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
                ret = new DCLHttpURLConnectionExtension((HttpURLConnection) ret, event);
            }
            return ret;
        }

        // With tracing disabled, or for a non-HTTP connection such as a file URL, the object from
        // `openConnection` is returned unchanged.
        if (ret instanceof HttpsURLConnection && DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
            ret = new DCLHttpsURLConnectionExtension((HttpsURLConnection) ret, event);
        } else if (ret instanceof HttpURLConnection && DclingCloudAgent.getInstance().getHttpUrlEnabled()) {
            ret = new DCLHttpURLConnectionExtension((HttpURLConnection) ret, event);
        }
        return ret;
    }
}
