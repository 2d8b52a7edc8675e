/*
 * Handles the reply to a password recovery request from the internal login screen. Success shows a
 * confirmation toast and returns to the internal login view. Failure shows a toast picked by
 * response code and reopens the forgot-password view.
 */
package app.login.callback;

import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;
import app.analytics.event.SdkHelper;
import app.res.StringIds;

public class FindPasswordCallback implements OMHttpResponseCallback {

    public final OMInternalLoginActivity activity;

    public FindPasswordCallback(OMInternalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        // Codes 20005 and 1 get their own messages and all others a generic one.
        // openForgetPasswordView runs after the toast in every case.
        if (code == OMContants.RESPONSE_CODE_ACCOUNT_NO_EXIST) {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_find_passwd_tip1));
        } else if (code == 1) {
            // A failure code of 1 shows the same string as the success toast in onSuccess, but it
            // still returns to the forgot-password view rather than the login view.
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_find_passwd_tip2));
        } else {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_find_passwd_tip));
        }
        OMInternalLoginActivity.openForgetPasswordView(activity);
    }

    @Override
    public void onSuccess(Object obj) {
        SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_find_passwd_tip2));
        OMInternalLoginActivity.openInternalLoginView(activity);
    }
}
