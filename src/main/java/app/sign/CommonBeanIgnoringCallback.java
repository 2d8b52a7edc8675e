/*
 * Declares a common bean as the response type but ignores the outcome: onSuccess and onError both
 * do nothing, so the result of the request is discarded.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMCommonBean;

import java.lang.reflect.Type;

/**
 * raw: {code:…}
 * (callback is noop)
 */
public class CommonBeanIgnoringCallback extends JsonResponseCallback {

    @Override
    public Type getType() {
        return new CommonBeanIgnoringType().getType();
    }

    @Override
    public void onSuccess(Object data) { }

    @Override
    public void onError(int code, String messages) { }

    private static class CommonBeanIgnoringType extends com.google.gson.reflect.TypeToken<OMCommonBean> { }
}
