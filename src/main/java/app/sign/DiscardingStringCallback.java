/*
 * Handles a plain-string response by discarding both the success result and the error result.
 */
package app.sign;

/**
 * (callback is noop)
 */
public class DiscardingStringCallback extends app.network.callback.StringResponseCallback {

    @Override
    public void onSuccess(Object data) { }

    @Override
    public void onError(int code, String messages) { }
}
