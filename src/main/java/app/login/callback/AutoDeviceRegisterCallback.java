/*
 * Handles the reply to an account registration sent from the auto-device screen. A successful
 * reply counts as a login and goes to dispatchLoginSuccess with the type "account" and the bean's
 * user data. A failure shows a toast chosen by response code and then reopens the registration
 * view.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import app.analytics.event.SdkHelper;
import app.res.StringIds;

public class AutoDeviceRegisterCallback implements OMHttpResponseCallback {

    public final OMAutoDeviceLoginActivity activity;

    public AutoDeviceRegisterCallback(OMAutoDeviceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        // Only 10012 shows the server's message, while 20003 and every other code map to fixed
        // strings. openRegisterView runs after the toast whatever the code.
        if (code == OMContants.RESPONSE_CODE_REGISTER_EXIST) {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_register_tip3));
        }else if (code == OMContants.RESPONSE_CODE_ACCOUNT_CLOSE_ERROR){
            // For the account-close code, the toast shows the server's message text unchanged.
            SdkHelper.showToast(msg);
        } else {
            SdkHelper.showToast(activity.getResources().getString(StringIds.m_account_register_tip2));
        }
        OMAutoDeviceLoginActivity.openRegisterView(activity);
    }

    @Override
    public void onSuccess(Object obj) {
        // The reply must be an OMLoginUserBean, or this cast throws ClassCastException.
        OMLoginUserBean userBean = (OMLoginUserBean) obj;
        OMAutoDeviceLoginActivity.dispatchLoginSuccess(activity, "account", userBean.getData());
    }
}
