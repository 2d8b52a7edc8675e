/*
 * Forwards a guest login reply to OMAutoDeviceLoginActivity's static dispatchers after logging it,
 * so the screen decides what success or failure does.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import sdk.log.Logger;

/**
 * Guest login result for the auto-device screen. Both paths use the "yk" tag, and onSuccess passes
 * the user bean cast straight from the response.
 */
public class AutoDeviceGuestLoginCallback implements OMHttpResponseCallback {
    public final OMAutoDeviceLoginActivity activity;

    public AutoDeviceGuestLoginCallback(OMAutoDeviceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("游客登录失败");
        OMAutoDeviceLoginActivity.dispatchLoginFailure(activity, "yk", code, msg);
    }

    @Override
    public void onSuccess(Object obj) {
        // A reply that is not an OMUserBean throws ClassCastException here, before anything is
        // logged or dispatched. A null reply passes the cast and reaches dispatchLoginSuccess as
        // null.
        OMUserBean userBean = (OMUserBean) obj;
        Logger.info("游客登录完成");
        OMAutoDeviceLoginActivity.dispatchLoginSuccess(activity, "yk", userBean);
    }
}
