/*
 * Relays an account login reply on the standard login screen to OMLoginActivity. Both outcomes are
 * tagged "account", and a failure keeps the server's code and message.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMLoginActivity;

public class LoginAccountCallback implements OMHttpResponseCallback {

    public final OMLoginActivity activity;

    public LoginAccountCallback(OMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        OMLoginActivity.reportLoginFailure(activity, "account", code, msg);
    }

    @Override
    public void onSuccess(Object obj) {
        OMLoginUserBean userBean = (OMLoginUserBean) obj;

        // Only the data payload inside the OMLoginUserBean is passed on, not the wrapper.
        OMLoginActivity.onLoginSuccess(activity, "account", userBean.getData());
    }
}
