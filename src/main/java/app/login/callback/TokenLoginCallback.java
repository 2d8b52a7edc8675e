/*
 * Forwards the result of the automatic token login to OMInternalLoginActivity under the "auto"
 * tag, logging each outcome.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;

import sdk.log.Logger;

public class TokenLoginCallback implements OMHttpResponseCallback {

    public final OMInternalLoginActivity activity;

    public TokenLoginCallback(OMInternalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("token自动登录失败");
        OMInternalLoginActivity.onLoginFailure(activity,"auto",code,msg);
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be an OMUserBean and is passed whole to onLoginSuccess.
        OMUserBean user = (OMUserBean) response;
        Logger.info("token自动登录成功");
        OMInternalLoginActivity.onLoginSuccess(activity,"auto",user);
    }

}
