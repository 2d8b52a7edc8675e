package app.network.callback;

import d.f.d.j_2;

import i.e0;
import i.e_2;

import java.lang.reflect.Type;

public abstract class JsonResponseCallback<T> extends ResponseCallback<T> {

    /**
     * getType must return the full parameterized type, since T is erased at runtime.
     */
    @Override
    public T parseResponse(e_2 call, e0 response) {
        String body = readBody(response);
        j_2 gson = new j_2();
        return gson.a(body, getType());
    }

    public abstract Type getType();
}
