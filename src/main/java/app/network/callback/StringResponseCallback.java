/*
 * Hands back the body text from readBody, decoded when flagged, as the result.
 */
package app.network.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringResponseCallback extends ResponseCallback {

    @Override
    public Object parseResponse(Call call, Response response) {
        return readBody(response);
    }
}
