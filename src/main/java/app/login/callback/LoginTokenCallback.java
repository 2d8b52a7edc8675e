/*
 * Relays a token login reply on the standard login screen. It logs each outcome and passes it to
 * OMLoginActivity with the login type "auto".
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import sdk.log.Logger;

public class LoginTokenCallback implements OMHttpResponseCallback {

    public final OMLoginActivity activity;

    public LoginTokenCallback(OMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("token自动登录失败");
        OMLoginActivity.reportLoginFailure(activity, "auto", code, msg);
    }

    @Override
    public void onSuccess(Object obj) {
        OMUserBean userBean = (OMUserBean) obj;
        Logger.info("token自动登录成功");
        // The reply is already an OMUserBean, so it is passed on whole rather than unwrapped.
        OMLoginActivity.onLoginSuccess(activity, "auto", userBean);
    }
}
