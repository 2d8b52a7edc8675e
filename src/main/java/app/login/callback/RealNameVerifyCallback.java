/*
 * Carries the name and card number the user entered through a real-name verification request. On
 * acceptance it saves them in OMGameConfig and retries the token login through
 * OMInternalLoginActivity.retryTokenLogin. A failure shows a notice or hint and reopens the verify
 * view.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;

import app.res.StringIds;
import sdk.log.Logger;

public class RealNameVerifyCallback implements OMHttpResponseCallback {

    public final OMInternalLoginActivity activity;
    /**
     * Held only so onSuccess can store them once the server accepts; this class sends them
     * nowhere.
     */
    public final String realName;
    public final String realCard;

    public RealNameVerifyCallback(OMInternalLoginActivity activity, String realName, String realCard) {
        this.activity = activity;
        this.realName = realName;
        this.realCard = realCard;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("实名认证失败");
        OMInternalLoginActivity.showNotice(activity,msg);
        activity.showVerifyView();
    }

    @Override
    public void onSuccess(Object response) {
        OMVerifiedBean verifiedBean = (OMVerifiedBean) response;
        // Only code 1 saves the name and card. On any other code or failure nothing is stored and
        // showVerifyView runs.
        if (verifiedBean.getCode() == 1) {
            Logger.info("实名认证成功");
            OMGameConfig.getInstance().setRealName(realName);
            OMGameConfig.getInstance().setRealCard(realCard);
            // Name and card are stored before retryTokenLogin, so the retried login runs with both
            // already present in OMGameConfig.
            OMInternalLoginActivity.retryTokenLogin(activity);
        } else {
            OMInternalLoginActivity.showHint(activity,activity.getString(StringIds.m_verified_tip6));
            Logger.info("实名认证失败");
            activity.showVerifyView();
        }
    }

}
