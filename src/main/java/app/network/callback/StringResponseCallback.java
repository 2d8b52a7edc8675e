package app.network.callback;

import i.e0;
import i.e_2;

public abstract class StringResponseCallback extends ResponseCallback {

    /**
     * The raw body is the result, so onSuccess receives a String typed as Object.
     */
    @Override
    public Object parseResponse(e_2 call, e0 response) {
        return readBody(response);
    }
}
