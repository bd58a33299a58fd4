package com.up72.ihaodriver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Creates the Retrofit services of the server, whose base URL is the setting "ihao.server".
 * Callbacks run on the main thread.
 */
public class Task {

    private static Retrofit php, upLoad;

    public static <T> T php(Class<T> service) {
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
        return System.getProperty("ihao.server", "http://app.example/");
    }

    private static Retrofit create(int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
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
