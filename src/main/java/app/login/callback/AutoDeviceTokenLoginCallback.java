/*
 * Relays the reply to a token login on the auto-device screen. It logs each outcome and passes it
 * to the activity's dispatch helpers with the login type "auto".
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import sdk.log.Logger;

public class AutoDeviceTokenLoginCallback implements OMHttpResponseCallback {

    public final OMAutoDeviceLoginActivity activity;

    public AutoDeviceTokenLoginCallback(OMAutoDeviceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("token自动登录失败");
        OMAutoDeviceLoginActivity.dispatchLoginFailure(activity, "auto", code, msg);
    }

    @Override
    public void onSuccess(Object obj) {
        OMUserBean userBean = (OMUserBean) obj;
        Logger.info("token自动登录成功");
        // Unlike the account callbacks, the reply itself is the OMUserBean, so it is passed on
        // without unwrapping.
        OMAutoDeviceLoginActivity.dispatchLoginSuccess(activity, "auto", userBean);
    }
}
