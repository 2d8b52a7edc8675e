/*
 * Same real-name verification handling as InternalRealNameCallback, but for OMLoginActivity: a
 * failure, or a reply code other than 1, shows a message and reopens the verify view.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMLoginActivity;

import app.res.StringIds;
import sdk.log.Logger;

public class LoginRealNameCallback implements OMHttpResponseCallback {

    public final OMLoginActivity activity;

    public LoginRealNameCallback(OMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("实名认证失败");
        OMLoginActivity.showToast(activity,msg);
        activity.showVerifyView();
    }

    @Override
    public void onSuccess(Object response) {
        OMVerifiedBean verifiedBean = (OMVerifiedBean) response;
        // Code 1 sets the shared user's authentication status to 1 and copies the age status from
        // the reply; then checkMinorStatus decides what follows. getUser must return a stored user
        // at this point.
        if (verifiedBean.getCode() == 1) {
            Logger.info("实名认证成功");
            OMGameConfig.getInstance().getUser().setAuthentication_status(1);
            OMGameConfig.getInstance().getUser().setAge_status(verifiedBean.getData().isAgeStatus());
            OMLoginActivity.showTip(activity,activity.getString(StringIds.m_verified_tip5));
            activity.checkMinorStatus();
        } else {
            OMLoginActivity.showMessage(activity,activity.getString(StringIds.m_verified_tip6));
            Logger.info("实名认证失败");
            activity.showVerifyView();
        }
    }

}
