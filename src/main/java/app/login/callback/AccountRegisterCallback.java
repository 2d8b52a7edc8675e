/*
 * Handles the registration reply. A success logs the new account straight in through the same
 * onLoginSuccess path and "account" tag as a normal account login. A failure shows a toast and
 * reopens the register view.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;

import app.analytics.event.SdkHelper;
import app.res.StringIds;

public class AccountRegisterCallback implements OMHttpResponseCallback {

    public final OMInternalLoginActivity activity;

    public AccountRegisterCallback(OMInternalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        // The toast is chosen by code: an existing account and a closed account each get their own
        // text, the second using the server's message. Any other code gets a generic text, and the
        // register view reopens in every case.
        if(code == OMContants.RESPONSE_CODE_REGISTER_EXIST) {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_register_tip3));
        }else if(code==OMContants.RESPONSE_CODE_ACCOUNT_CLOSE_ERROR){
            SdkHelper.showToast(msg);
        } else {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_register_tip2));
        }
        OMInternalLoginActivity.openRegisterView(activity);
    }

    @Override
    public void onSuccess(Object response) {
        OMLoginUserBean accountRegisterBean = (OMLoginUserBean) response;
        OMInternalLoginActivity.onLoginSuccess(activity,"account",accountRegisterBean.getData());
    }

}
