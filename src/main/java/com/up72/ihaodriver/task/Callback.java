package com.up72.ihaodriver.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selredex.apptrace.sdk.Retrofit2AspectJ;
import com.up72.library.utils.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Wraps Retrofit's callback so subclasses see only onSuccess and onFailure(String). Both Retrofit
 * entry points are final.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    // Trace join points: a call registered at its enqueue is recorded and let go when it completes
    private static JoinPoint.StaticPart responsePoint;
    private static JoinPoint.StaticPart failurePoint;

    static {
        Factory factory = new Factory("Callback.java", Callback.class);
        responsePoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onResponse", "com.up72.ihaodriver.task.Callback",
                "retrofit2.Call:retrofit2.Response", "call:response", "", "void"), 36);
        failurePoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onFailure", "com.up72.ihaodriver.task.Callback",
                "retrofit2.Call:java.lang.Throwable", "call:t", "", "void"), 52);
    }

    private Log log = new Log(getClass());

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        JoinPoint point = Factory.makeJP(responsePoint, this, this, call, response);
        try {
            // Every HTTP response comes here; error status codes, whose body is null, go to onFailure.
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else {
                onFailure(response.message());
            }
        } finally {
            Retrofit2AspectJ.aspectOf().callbackRetrofit2OnResponse3(point);
        }
    }

    /**
     * 发生错误的
     * @param call Call
     * @param t Throwable
     */
    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        JoinPoint point = Factory.makeJP(failurePoint, this, this, call, t);
        try {
            log.e(t);
            // A ResultException shows its own message. Any other failure gets the generic network
            // message.
            if(t instanceof ResultException){
                onFailure(t.getMessage());
            }else{
                onFailure("努力找不到网络，请检查后再试");
            }
        } finally {
            Retrofit2AspectJ.aspectOf().callbackRetrofit2OnFailure3(point);
        }
    }

    /**
     * 预处理数据
     * @param t 响应体，可能为空
     */
    public abstract void onSuccess(@Nullable T t);

    /**
     * 预处理错误
     * @param error 错误信息
     */
    public abstract void onFailure(@NonNull String error);
}
