/*
 * Unwraps a FAQ-list bean parsed from JSON and delivers either its data payload or a failure to
 * the wrapped OMHttpResponseCallback.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMFaqListBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import java.lang.reflect.Type;

public class FaqListDataCallback extends JsonResponseCallback {

    public final OMHttpResponseCallback callback;

    public FaqListDataCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Type getType() {
        return new FaqListDataType().getType();
    }

    @Override
    public void onSuccess(Object data) {
        OMFaqListBean bean = (OMFaqListBean) data;
        // For example, a reply with code 1 but null data still fails, carrying code 1 and the
        // bean's message to onFail.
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

    /**
     * This Gson TypeToken subclass captures OMFaqListBean as the target type returned by getType.
     */
    private static class FaqListDataType extends com.google.gson.reflect.TypeToken<OMFaqListBean> { }
}
