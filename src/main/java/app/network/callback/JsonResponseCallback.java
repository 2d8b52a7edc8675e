/*
 * Turns the body text into an object with Gson, using the Type each subclass returns from getType
 * because T is erased at runtime.
 */
package app.network.callback;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import java.lang.reflect.Type;

public abstract class JsonResponseCallback<T> extends ResponseCallback<T> {

    @Override
    public T parseResponse(Call call, Response response) {
        String body = readBody(response);
        Gson gson = new Gson();
        return gson.fromJson(body, getType());
    }

    public abstract Type getType();
}
