/*
 * Handles the change-password reply for OMAccountModifyPasswdActivity. On failure it shows a toast
 * and restores the form by making contentLayout visible and hiding progressBarLayout. On success
 * it stores the returned user in OMGameConfig and closes the screen.
 */
package app.login.callback;

import android.view.View;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.login.OMAccountModifyPasswdActivity;

import app.analytics.event.SdkHelper;
import app.res.StringIds;

public class ModifyPasswordCallback implements OMHttpResponseCallback {

    public final OMAccountModifyPasswdActivity activity;

    public ModifyPasswordCallback(OMAccountModifyPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        // A wrong-password code gets its own message; every other failure code shares one generic
        // message.
        if (code == OMContants.RESPONSE_CODE_ACCOUNT_PASSWD_ERROR) {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_modify_tip7));
        } else {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_modify_tip6));
        }
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object response) {
        OMLoginUserBean bean = (OMLoginUserBean) response;
        // The user returned by the server replaces the stored one, so later calls to
        // RequestSigner.buildHeaders read the updated user token from OMGameConfig.
        OMGameConfig.getInstance().setUser(bean.getData());
        SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_modify_tip5));
        activity.finish();
    }

}
