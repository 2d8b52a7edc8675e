/*
 * Hands a parsed user-config bean whole to the OMHttpResponseCallback when its code is 1, and
 * otherwise reports a failure.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMUserConfigBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import java.lang.reflect.Type;

public class UserConfigCallback extends JsonResponseCallback {

    public final OMHttpResponseCallback callback;

    public UserConfigCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Type getType() {
        return new UserConfigType().getType();
    }

    @Override
    public void onSuccess(Object data) {
        OMUserConfigBean bean = (OMUserConfigBean) data;
        // Only the code is tested, so a code-1 bean succeeds without any check of its other
        // fields; a null bean fails with code 0 and a fixed message.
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

    private static class UserConfigType extends com.google.gson.reflect.TypeToken<OMUserConfigBean> { }
}
