/*
 * Relays a login reply on the standard login screen to OMLoginActivity under the login type
 * "ver_code" and logs each outcome. A failure keeps the server's code and message.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import sdk.log.Logger;

public class VerifyCodeLoginCallback implements OMHttpResponseCallback {

    public final OMLoginActivity activity;

    public VerifyCodeLoginCallback(OMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("邀请码登录失败");
        OMLoginActivity.reportLoginFailure(activity, "ver_code", code, msg);
    }

    @Override
    public void onSuccess(Object obj) {
        OMUserBean userBean = (OMUserBean) obj;
        Logger.info("邀请码登录完成");
        // The reply is the OMUserBean itself, so it is passed on without unwrapping.
        OMLoginActivity.onLoginSuccess(activity, "ver_code", userBean);
    }
}
