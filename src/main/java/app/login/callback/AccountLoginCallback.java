/*
 * Forwards the account-login reply to OMInternalLoginActivity's static result handlers under the
 * "account" tag. A failure passes on the code and message.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;

public class AccountLoginCallback implements OMHttpResponseCallback {

    public final OMInternalLoginActivity activity;

    public AccountLoginCallback(OMInternalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        OMInternalLoginActivity.onLoginFailure(activity,"account",code,msg);
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be an OMLoginUserBean; onLoginSuccess receives its getData result, not
        // the bean itself.
        OMLoginUserBean loginUserBean = (OMLoginUserBean) response;
        OMInternalLoginActivity.onLoginSuccess(activity,"account",loginUserBean.getData());
    }

}
