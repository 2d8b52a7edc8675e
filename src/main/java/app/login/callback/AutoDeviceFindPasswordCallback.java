/*
 * Turns the find-password reply into a toast and a screen change on OMAutoDeviceLoginActivity. On
 * success it shows a tip and goes back to the login view. On any failure it shows one of three
 * tips and reopens the forget-password view. Every path reads its text from the activity's
 * resources, so the activity must still be alive when the reply arrives.
 */
package app.login.callback;

import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;

import app.analytics.event.SdkHelper;
import app.res.StringIds;

/**
 * Handles the find-password reply for OMAutoDeviceLoginActivity.
 */
public class AutoDeviceFindPasswordCallback implements OMHttpResponseCallback {

    public final OMAutoDeviceLoginActivity activity;

    public AutoDeviceFindPasswordCallback(OMAutoDeviceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        // Code 20005 has its own message. Code 1 shows the same text as success. Everything else
        // gets a generic message.
        if (code == OMContants.RESPONSE_CODE_ACCOUNT_NO_EXIST) {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_find_passwd_tip1));
        } else if (code == 1) {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_find_passwd_tip2));
        } else {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_find_passwd_tip));
        }
        // This runs after the toast for every failure code, code 1 included, so even that case
        // stays on the forget-password step.
        OMAutoDeviceLoginActivity.openForgetPassword(activity);
    }

    @Override
    public void onSuccess(Object response) {
        SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_find_passwd_tip2));
        OMAutoDeviceLoginActivity.backToLogin(activity);
    }

}
