/*
 * Parses a login-user bean, writes an info log line for each outcome, and forwards only the bean's
 * data payload to the OMHttpResponseCallback, or else reports a failure.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import java.lang.reflect.Type;

import sdk.log.Logger;

/**
 * raw: {code:…, data:{user data}}
 * callback receives the {user data} only
 */
public class LoggingLoginUserDataCallback extends JsonResponseCallback {

    public final OMHttpResponseCallback callback;

    public LoggingLoginUserDataCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Type getType() {
        return new LoggingLoginUserDataType().getType();
    }

    @Override
    public void onSuccess(Object data) {
        OMLoginUserBean bean = (OMLoginUserBean) data;
        // This is logged before the null check, so every onSuccess call logs once, even when the
        // bean is null or its code signals failure.
        Logger.info("onResponse");
        if (bean == null) {
            callback.onFail(0, "数据解析异常");
        } else if ((bean.getCode() != 1) || (bean.getData() == null)) {
            callback.onFail(bean.getCode(), bean.getMessage());
        } else {
            callback.onSuccess(bean.getData());
        }
    }

    @Override
    public void onError(int code, String messages) {
        // Transport errors are logged separately, then passed on with their code and message
        // unchanged.
        Logger.info("onFailure");
        callback.onFail(code, messages);
    }

    private static class LoggingLoginUserDataType extends com.google.gson.reflect.TypeToken<OMLoginUserBean> { }
}
