package com.up72.ihaodriver.task;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Unwraps the server's reply {"code":0,"msg":"...","data":...}: code 0 gives the data as the
 * call's type, any other code throws ResultException with msg.
 */
class ResultConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Type dataType = type == Map.class ? new TypeToken<Map<String, String>>() {}.getType() : type;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonObject result = new JsonParser().parse(value.charStream()).getAsJsonObject();
                    if (result.get("code").getAsInt() != 0) {
                        JsonElement msg = result.get("msg");
                        throw new ResultException(msg == null || msg.isJsonNull() ? "" : msg.getAsString());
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
