/*
 * Takes the reply to a device-level real-name check started from OMLoginActivity. An accepted
 * reply saves the name and card to OMGameConfig, then retries the token login. A failed request,
 * or a reply with any other code, shows a message and puts the verify form back.
 */
package app.login.callback;

import app.res.StringIds;
import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import sdk.log.Logger;

/**
 * Handles the login screen's real-name verification by device id, made before any user is logged
 * in. The entered name and card are kept here so they are stored only after the server accepts them.
 */
public class LoginDeviceRealNameCallback implements OMHttpResponseCallback {

    public final OMLoginActivity activity;
    public final String realName;
    public final String realCard;

    public LoginDeviceRealNameCallback(OMLoginActivity activity, String realName, String realCard) {
        this.activity = activity;
        this.realName = realName;
        this.realCard = realCard;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("实名认证失败");
        // A failed request shows the server's own msg, whereas a reply with a code other than 1
        // shows a fixed local tip instead.
        OMLoginActivity.showNotice(activity, msg);
        activity.showVerifyView();
    }

    @Override
    public void onSuccess(Object obj) {
        OMVerifiedBean userBean = (OMVerifiedBean) obj;
        // Only code 1 counts as success. Any other code is handled like a failed request: a tip is
        // shown and the form restored.
        if(userBean.getCode() == 1){
            Logger.info("实名认证成功");
            // Both values are stored before retryTokenLogin is called, so they are already in
            // OMGameConfig when that call runs.
            OMGameConfig.getInstance().setRealName(realName);
            OMGameConfig.getInstance().setRealCard(realCard);
            OMLoginActivity.retryTokenLogin(activity);
        }else {
            OMLoginActivity.showHint(activity, activity.getString(StringIds.m_verified_tip6));
            Logger.info("实名认证失败");
            activity.showVerifyView();
        }
    }
}
