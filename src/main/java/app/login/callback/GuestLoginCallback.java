/*
 * Forwards the guest login reply to OMInternalLoginActivity under the "yk" tag, logging each
 * outcome.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;

import sdk.log.Logger;

public class GuestLoginCallback implements OMHttpResponseCallback {

    public final OMInternalLoginActivity activity;

    public GuestLoginCallback(OMInternalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("游客登录失败");
        OMInternalLoginActivity.onLoginFailure(activity,"yk",code,msg);
    }

    @Override
    public void onSuccess(Object response) {
        // Unlike the account callbacks, the response here is an OMUserBean and is passed on whole,
        // not through getData.
        OMUserBean omUserBean = (OMUserBean) response;
        Logger.info("游客登录完成");
        OMInternalLoginActivity.onLoginSuccess(activity,"yk",omUserBean);

    }

}
