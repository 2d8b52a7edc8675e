/*
 * Handles the real-name verification reply for OMVerifiedUserActivity and updates the shared user
 * state. A code of 1 marks the user authenticated, copies the age status from the response and
 * closes the screen. Any other code, or a request failure, sets authentication_status to 0 and
 * shows the form again in place of the progress view.
 */
package app.question;

import android.view.View;

import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.person.OMVerifiedUserActivity;
import app.res.StringIds;
import sdk.log.Logger;

public class VerifyResponseCallback implements OMHttpResponseCallback {
    public final OMVerifiedUserActivity activity;

    public VerifyResponseCallback(OMVerifiedUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String error) {
        Logger.info("实名认证失败");
        OMVerifiedUserActivity.showErrorToast(activity, error);
        // Resetting to 0 lets AddictionCheckTask show its verification prompt again on a later
        // 40010 response.
        OMGameConfig.getInstance().getUser().setAuthentication_status(0);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object result) {
        OMVerifiedBean verifiedBean = (OMVerifiedBean) result;
        if (verifiedBean.getCode() == 1) {
            Logger.info("实名认证成功");
            OMGameConfig.getInstance().getUser().setAuthentication_status(1);
            // When this is true, AddictionCheckTask returns on later checks without reporting the
            // code or showing anything.
            OMGameConfig.getInstance().getUser().setAge_status(verifiedBean.getData().isAgeStatus());
            activity.finish();
        } else {
            OMVerifiedUserActivity.showMessage(activity, activity.getString(StringIds.m_verified_tip6));
            Logger.info("实名认证失败");
            OMGameConfig.getInstance().getUser().setAuthentication_status(0);
            // Only the rejected-code path clears the name and card fields; onFail leaves them for
            // the user to correct.
            activity.nameEdit.setText("");
            activity.cardNumberEdit.setText("");
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
