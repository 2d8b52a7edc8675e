/*
 * Handles the reply to setting an account from OMSetAccountActivity. Success stores the returned
 * user in the OMGameConfig singleton, confirms with a toast and closes the screen with the
 * bind-success result code. Failure shows a toast chosen by response code and swaps the progress
 * layout back for the form.
 */
package app.login.callback;

import android.view.View;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.login.OMSetAccountActivity;
import app.analytics.event.SdkHelper;
import app.res.StringIds;

public class SetAccountCallback implements OMHttpResponseCallback {
    public final OMSetAccountActivity activity;

    public SetAccountCallback(OMSetAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        if (code == OMContants.RESPONSE_CODE_ACCOUNT_BIND_EXIST_EMAIL) {
            SdkHelper.showToast(this.activity.getResources().getString(StringIds.m_account_set_tip3));
        } else {
            SdkHelper.showToast(this.activity.getResources().getString(StringIds.m_account_set_tip2));
        }
        // The form becomes visible again and the progress layout is hidden, which restores the
        // input state after the request.
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        this.activity.progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object obj) {
        OMLoginUserBean userBean = (OMLoginUserBean) obj;
        OMUserBean user = userBean.getData();
        OMGameConfig.getInstance().setUser(user);
        SdkHelper.showToast(this.activity.getResources().getString(StringIds.m_account_set_tip1));
        // setResult runs before finish, so the caller's onActivityResult receives the bind-success
        // code.
        this.activity.setResult(OMContants.RESPONSE_CODE_ACCOUNT_BIND_SUCCESS);
        this.activity.finish();
    }
}
