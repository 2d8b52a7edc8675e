/*
 * Adapts a JSON response parsed as an addiction-time bean to an OMHttpResponseCallback: the bean
 * itself goes to onSuccess, and a null bean or a transport error goes to onFail.
 */
package app.sign;

import app.network.callback.JsonResponseCallback;

import com.meltatec.sdk.bean.OMAddictionTimeBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import java.lang.reflect.Type;

public class AddictionTimeCallback extends JsonResponseCallback {

    public final OMHttpResponseCallback callback;

    public AddictionTimeCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Type getType() {
        return new AddictionTimeType().getType();
    }

    @Override
    public void onSuccess(Object data) {
        OMAddictionTimeBean bean = (OMAddictionTimeBean) data;
        // Unlike most callbacks in this package, no code field is checked here, so any non-null
        // bean counts as success; a null bean reports code 0 with an empty message.
        if (bean != null) {
            callback.onSuccess(bean);
        } else {
            callback.onFail(0, "");
        }
    }

    @Override
    public void onError(int code, String messages) {
        callback.onFail(code, messages);
    }

    private static class AddictionTimeType extends com.google.gson.reflect.TypeToken<OMAddictionTimeBean> { }
}
