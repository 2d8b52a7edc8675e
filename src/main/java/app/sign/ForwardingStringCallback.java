/*
 * Passes a string response body unchanged to an OMHttpResponseCallback, and passes errors on
 * through onFail with the same code and message.
 */
package app.sign;

import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

public class ForwardingStringCallback extends app.network.callback.StringResponseCallback {

    public final OMHttpResponseCallback callback;

    public ForwardingStringCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // The body is forwarded without any check of its content.
        String body = (String) data;

        callback.onSuccess(body);
    }

    @Override
    public void onError(int code, String messages) {
        callback.onFail(code, messages);
    }
}
