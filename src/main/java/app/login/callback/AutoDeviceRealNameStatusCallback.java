/*
 * Handles the reply to a real-name status check on the auto-device screen. Code 1 marks the cached
 * OMGameConfig user as authenticated, records its age status from the reply and hands over to
 * checkMinorAlert. onFail and any other code log, show a message and reopen the verification form.
 * Unlike AutoDeviceRealNameCallback, it stores no name or card.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import app.res.StringIds;
import sdk.log.Logger;

public class AutoDeviceRealNameStatusCallback implements OMHttpResponseCallback {

    public final OMAutoDeviceLoginActivity activity;

    public AutoDeviceRealNameStatusCallback(OMAutoDeviceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("实名认证失败");
        // A transport failure shows the server's message, while the non-1 branch below shows a
        // fixed string instead.
        OMAutoDeviceLoginActivity.showMessage(activity, msg);
        activity.showVerifyView();
    }

    @Override
    public void onSuccess(Object obj) {
        OMVerifiedBean userBean = (OMVerifiedBean) obj;
        // Only code 1 is success. Authentication and age status are updated before the tip and
        // checkMinorAlert run. Any other code shows the failure tip and restores the form.
        if(userBean.getCode() == 1){
            Logger.info("实名认证成功");
            OMGameConfig.getInstance().getUser().setAuthentication_status(1);
            // When the code is 1, the reply must carry data, or this line throws
            // NullPointerException.
            OMGameConfig.getInstance().getUser().setAge_status(userBean.getData().isAgeStatus());
            OMAutoDeviceLoginActivity.showTip(activity, activity.getString(StringIds.m_verified_tip5));
            activity.checkMinorAlert();
        }else {
            OMAutoDeviceLoginActivity.showError(activity, activity.getString(StringIds.m_verified_tip6));
            Logger.info("实名认证失败");
            activity.showVerifyView();
        }
    }
}
