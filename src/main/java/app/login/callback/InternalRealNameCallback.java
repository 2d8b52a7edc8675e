/*
 * Processes the real-name verification reply inside OMInternalLoginActivity. When the server
 * accepts it, the result is stored on the shared user in OMGameConfig.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;

import app.res.StringIds;
import sdk.log.Logger;

/**
 * Handles the real-name verification reply for OMInternalLoginActivity. Every failure path ends in
 * showVerifyView.
 */
public class InternalRealNameCallback implements OMHttpResponseCallback {

    public final OMInternalLoginActivity activity;

    public InternalRealNameCallback(OMInternalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("实名认证失败");
        OMInternalLoginActivity.toastMessage(activity,msg);
        activity.showVerifyView();
    }

    @Override
    public void onSuccess(Object response) {
        OMVerifiedBean verifiedBean = (OMVerifiedBean) response;
        // A reply can arrive through onSuccess yet carry a code other than 1. Only code 1 marks
        // the user as authenticated (status 1) and copies the age status from the reply, and then
        // checkMinorNotice continues the flow.
        if (verifiedBean.getCode() == 1) {
            Logger.info("实名认证成功");
            // getUser must return a stored user here, since both setters are called on it
            // directly.
            OMGameConfig.getInstance().getUser().setAuthentication_status(1);
            OMGameConfig.getInstance().getUser().setAge_status(verifiedBean.getData().isAgeStatus());
            OMInternalLoginActivity.showTip(activity,activity.getString(StringIds.m_verified_tip5));
            activity.checkMinorNotice();
        } else {
            OMInternalLoginActivity.showMessage(activity,activity.getString(StringIds.m_verified_tip6));
            Logger.info("实名认证失败");
            activity.showVerifyView();
        }
    }
}
