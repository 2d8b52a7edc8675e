/*
 * Forwards a parsed login-user bean whole to an OMHttpResponseCallback once its code is 1 and its
 * data is present; any other outcome reaches onFail.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import java.lang.reflect.Type;

/**
 * raw: {code:…, data:{user data}}
 * callback receives entire bean
 */
public class LoginUserBeanNotifyCallback extends JsonResponseCallback {

    public final OMHttpResponseCallback callback;

    public LoginUserBeanNotifyCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Type getType() {
        return new LoginUserBeanNotifyType().getType();
    }

    @Override
    public void onSuccess(Object data) {
        OMLoginUserBean bean = (OMLoginUserBean) data;
        // A null bean reports code 0 with a fixed message, while a bean whose code is not 1
        // reports its own code and message; for example, code 2 forwards 2.
        if (bean == null) {
            callback.onFail(0, "数据解析异常");
        } else if ((bean.getCode() != 1) || (bean.getData() == null)) {
            callback.onFail(bean.getCode(), bean.getMessage());
        } else {
            callback.onSuccess(bean);
        }
    }

    @Override
    public void onError(int code, String messages) {
        callback.onFail(code, messages);
    }

    private static class LoginUserBeanNotifyType extends com.google.gson.reflect.TypeToken<OMLoginUserBean> { }
}
