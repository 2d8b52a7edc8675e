/*
 * Routes the reply to an account login request on the auto-device screen to the activity's static
 * dispatch helpers. Both outcomes are tagged with the login type "account", and a failure keeps
 * the server's code and message.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;

public class AutoDeviceAccountLoginCallback implements OMHttpResponseCallback {

    public final OMAutoDeviceLoginActivity activity;

    public AutoDeviceAccountLoginCallback(OMAutoDeviceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        OMAutoDeviceLoginActivity.dispatchLoginFailure(activity, "account", code, msg);
    }

    @Override
    public void onSuccess(Object obj) {
        // The reply must be an OMLoginUserBean, or this cast throws ClassCastException.
        OMLoginUserBean userBean = (OMLoginUserBean) obj;

        // Only the bean's data payload, not the wrapper, is passed on.
        OMAutoDeviceLoginActivity.dispatchLoginSuccess(activity, "account", userBean.getData());
    }
}
