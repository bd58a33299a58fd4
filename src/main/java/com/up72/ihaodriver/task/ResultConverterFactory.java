package com.up72.ihaodriver.task;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Unwraps the server's reply {"code":0,"msg":"...","data":...}: code 0 gives the data as the
 * call's type, any other code throws ResultException with msg. Code 2 (the account has logged in on
 * another device) also posts ANDROID_ID with msg through the callback executor (the main thread) while
 * a user is logged in, on which MainActivity logs out, so several such replies log out once.
 */
class ResultConverterFactory extends Converter.Factory {

    private static final int OTHER_DEVICE = 2;

    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Type dataType = type == Map.class ? new TypeToken<Map<String, String>>() {}.getType() : type;
        final Executor mainThread = retrofit.callbackExecutor();
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonObject result = new JsonParser().parse(value.charStream()).getAsJsonObject();
                    int code = result.get("code").getAsInt();
                    if (code != 0) {
                        JsonElement msg = result.get("msg");
                        final String message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
                        if (code == OTHER_DEVICE) {
                            mainThread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (UserManager.getInstance().isLogin()) {
                                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.ANDROID_ID, null, message));
                                    }
                                }
                            });
                        }
                        throw new ResultException(message);
                    }
                    JsonElement data = result.get("data");
                    if (data == null || data.isJsonNull()) {
                        return null;
                    }
                    if (dataType == String.class) {
                        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
                    }
                    return gson.fromJson(data, dataType);
                } finally {
                    value.close();
                }
            }
        };
    }
}
