/*
 * Handles an account registration reply on the standard login screen. Success counts as an
 * "account" login and goes to onLoginSuccess with the bean's user data. A failure shows a toast
 * chosen by response code and reopens the registration view.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import app.analytics.event.SdkHelper;
import app.res.StringIds;

public class LoginRegisterCallback implements OMHttpResponseCallback {

    public final OMLoginActivity activity;

    public LoginRegisterCallback(OMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        // Only 10012 shows the server's own message text. 20003 and all other codes show fixed
        // strings. openRegisterView runs after the toast in every case.
        if (code == OMContants.RESPONSE_CODE_REGISTER_EXIST) {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_register_tip3));
        }else if (code == OMContants.RESPONSE_CODE_ACCOUNT_CLOSE_ERROR){
            // For the account-close code, the toast shows the server's message as is, so its
            // wording comes from the reply.
            SdkHelper.showToast(msg);
        } else {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_register_tip2));
        }
        OMLoginActivity.openRegisterView(activity);
    }

    @Override
    public void onSuccess(Object obj) {
        OMLoginUserBean userBean = (OMLoginUserBean) obj;
        OMLoginActivity.onLoginSuccess(activity, "account", userBean.getData());
    }
}
