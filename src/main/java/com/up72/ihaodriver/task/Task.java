/*
 * Caches one Retrofit instance per timeout in static fields and rebuilds it on its next request
 * once the server setting no longer matches the URL it was built with. init must run first; until
 * then the interceptor has no context and requests go out without phoneCode. Each instance gets
 * its own OkHttpClient, the ResultConverterFactory unwrapper and a main-looper callback executor.
 */
package com.up72.ihaodriver.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.ihaodriver.utils.UrlUtils;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Creates the Retrofit services of the server, whose base URL is the setting "ihao.server".
 * Callbacks run on the main thread. Every call carries this device's id (header phoneCode, as the login
 * sends it), so that the server can tell when the account has logged in on another device.
 */
public class Task {

    /**
     * php uses 15-second timeouts and upLoad 60 seconds; both start null and are built on first
     * use.
     */
    private static Retrofit php, upLoad;
    private static Context context;

    public static void init(Context context) {
        // Holding the application context keeps the static field from pinning an Activity.
        Task.context = context.getApplicationContext();
    }

    public static <T> T php(Class<T> service) {
        // Compares the built URL string with the current setting, so a server change takes effect
        // for services created afterwards; services created earlier keep the old instance.
        if (php == null || !php.baseUrl().toString().equals(baseUrl())) {
            php = create(15);
        }
        return php.create(service);
    }

    public static <T> T createUpLoad(Class<T> service) {
        if (upLoad == null || !upLoad.baseUrl().toString().equals(baseUrl())) {
            upLoad = create(60);
        }
        return upLoad.create(service);
    }

    private static String baseUrl() {
        return UrlUtils.getServerUrl();
    }

    private static Retrofit create(int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A null id leaves the request as it is; header() replaces any phoneCode
                        // the request already has.
                        String device = context == null ? null : CommonUtil.getAndroidId(context);
                        Request request = chain.request();
                        return chain.proceed(device == null ? request : request.newBuilder().header("phoneCode", device).build());
                    }
                })
                .build();
        // Posting through a main-looper handler puts every Retrofit callback, and the converter's
        // logout post, on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(new ResultConverterFactory())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }
}
