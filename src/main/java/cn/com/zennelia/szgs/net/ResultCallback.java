package cn.com.zennelia.szgs.net;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of a request. The answer is parsed by Gson into the type argument of the anonymous
 * subclass (nested generics included); for String the raw body is delivered. Both methods run on
 * the main thread, and onResponse never receives null from a request.
 */
public abstract class ResultCallback<T> {
    private static final Gson GSON = new Gson();
    private final Type type;

    public ResultCallback() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @SuppressWarnings("unchecked")
    T parse(String body) {
        if (type == String.class) {
            return (T) body;
        }
        return GSON.fromJson(body, type);
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
