/*
 * Turns a JSON reply parsed as a bind-list bean into calls on an OMHttpResponseCallback, passing
 * only the bean's data payload on success.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMBindListBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import java.lang.reflect.Type;

public class BindListDataCallback extends JsonResponseCallback {

    public final OMHttpResponseCallback callback;

    public BindListDataCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Type getType() {
        return new BindListDataType().getType();
    }

    @Override
    public void onSuccess(Object data) {
        OMBindListBean bean = (OMBindListBean) data;
        // There are three outcomes: a null bean fails with code 0 and a fixed message; a code
        // other than 1 or a null data payload fails with the bean's own code and message;
        // otherwise only getData() reaches the caller.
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

    private static class BindListDataType extends com.google.gson.reflect.TypeToken<OMBindListBean> { }
}
