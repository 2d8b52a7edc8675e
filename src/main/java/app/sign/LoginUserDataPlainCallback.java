/*
 * Unwraps a login-user response into its data payload for an OMHttpResponseCallback; failures
 * carry either the server's code and message or code 0.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import java.lang.reflect.Type;

/**
 * raw: {code:…, data:{user data}}
 * callback receives the {user data} only
 */
public class LoginUserDataPlainCallback extends JsonResponseCallback {

    public final OMHttpResponseCallback callback;

    public LoginUserDataPlainCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Type getType() {
        return new LoginUserDataPlainType().getType();
    }

    @Override
    public void onSuccess(Object data) {
        OMLoginUserBean bean = (OMLoginUserBean) data;
        // For example, {code:1, data:null} fails with code 1, {code:1, data:{…}} passes the inner
        // user data on, and a null bean fails with code 0 and a fixed message.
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
        callback.onFail(code, messages);
    }

    private static class LoginUserDataPlainType extends com.google.gson.reflect.TypeToken<OMLoginUserBean> { }
}
