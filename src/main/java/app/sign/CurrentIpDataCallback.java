/*
 * Adapts a JSON reply to the OMHttpResponseCallback interface. getType supplies the Gson type, the
 * parsed OMCurrentIpBean arrives in onSuccess, and the bean is checked before the wrapped callback
 * is called. Network errors reaching onError are passed through unchanged.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMCurrentIpBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import java.lang.reflect.Type;

/**
 * callback receives entire bean
 */
public class CurrentIpDataCallback extends JsonResponseCallback {

    /**
     * onSuccess casts to OMCurrentIpBean, so CurrentIpType and that cast must stay in step.
     */
    public final OMHttpResponseCallback callback;

    public CurrentIpDataCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Type getType() {
        return new CurrentIpType().getType();
    }

    @Override
    public void onSuccess(Object data) {
        OMCurrentIpBean bean = (OMCurrentIpBean) data;
        // A null bean fails with code 0 and the parse-failure text.
        if (bean == null) {
            callback.onFail(0, "数据解析异常");
        } else if (bean.getCode() != 1) {
            // A server reply with code 0 also lands here and fails with its own message, so code 0
            // can reach callback.onFail both from a null bean and from a real reply.
            callback.onFail(bean.getCode(), bean.getMessage());
        } else {
            callback.onSuccess(bean);
        }
    }

    @Override
    public void onError(int code, String messages) {
        callback.onFail(code, messages);
    }

    private static class CurrentIpType extends com.google.gson.reflect.TypeToken<OMCurrentIpBean> { }
}
