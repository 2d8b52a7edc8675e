/*
 * Parses the response as an OMCommonBean and forwards the whole bean to the OMHttpResponseCallback
 * when its code is 1; any other outcome is reported as a failure.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMCommonBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import java.lang.reflect.Type;

/**
 * raw: {code:…}
 * callback receives entire bean
 */
public class CommonResultCallback extends JsonResponseCallback {

    public final OMHttpResponseCallback callback;

    public CommonResultCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Type getType() {
        return new CommonResultType().getType();
    }

    @Override
    public void onSuccess(Object data) {
        OMCommonBean bean = (OMCommonBean) data;
        // A null bean is reported as code 0 with a fixed message, and a non-1 code forwards the
        // server's own code and message. The data payload is never checked.
        if (bean == null) {
            callback.onFail(0, "数据解析异常");
        } else if (bean.getCode() != 1) {
            callback.onFail(bean.getCode(), bean.getMessage());
        } else {
            callback.onSuccess(bean);
        }
    }

    @Override
    public void onError(int code, String messages) {
        callback.onFail(code, messages);
    }

    private static class CommonResultType extends com.google.gson.reflect.TypeToken<OMCommonBean> { }
}
