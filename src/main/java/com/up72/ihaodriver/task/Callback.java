package com.up72.ihaodriver.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.library.utils.Log;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Wraps Retrofit's callback so subclasses see only onSuccess and onFailure(String). Both Retrofit
 * entry points are final.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    private Log log = new Log(getClass());

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // Every HTTP response comes here, including error status codes, whose body is null.
        onSuccess(response.body());
    }

    /**
     * 发生错误的
     * @param call Call
     * @param t Throwable
     */
    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        log.e(t);
        // A ResultException shows its own message. Any other failure gets the generic network
        // message.
        if(t instanceof ResultException){
            onFailure(t.getMessage());
        }else{
            onFailure("努力找不到网络，请检查后再试");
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
