/*
 * Handles the reply to a real-name verification sent from the auto-device screen. The entered name
 * and ID card wait in fields until the reply arrives. Only a reply with code 1 saves them into
 * OMGameConfig and moves on to token login. A transport failure or any other code shows a message
 * and brings back the verification form.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import app.res.StringIds;
import sdk.log.Logger;

public class AutoDeviceRealNameCallback implements OMHttpResponseCallback {

    public final OMAutoDeviceLoginActivity activity;
    public final String realName;
    public final String realCard;

    public AutoDeviceRealNameCallback(OMAutoDeviceLoginActivity activity, String realName, String realCard) {
        this.activity = activity;
        this.realName = realName;
        this.realCard = realCard;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.info("实名认证失败");
        // A transport failure shows the server's own message, while the non-1 reply below shows a
        // fixed string.
        OMAutoDeviceLoginActivity.showWarning(activity, msg);
        activity.showVerifyView();
    }

    @Override
    public void onSuccess(Object obj) {
        OMVerifiedBean userBean = (OMVerifiedBean) obj;
        if(userBean.getCode() == 1){
            Logger.info("实名认证成功");
            // Both values are written before triggerTokenLogin, so they are already stored when
            // that step runs.
            OMGameConfig.getInstance().setRealName(realName);
            OMGameConfig.getInstance().setRealCard(realCard);
            OMAutoDeviceLoginActivity.triggerTokenLogin(activity);
        }else {
            OMAutoDeviceLoginActivity.showNotice(activity, activity.getString(StringIds.m_verified_tip6));
            Logger.info("实名认证失败");
            activity.showVerifyView();
        }
    }
}
