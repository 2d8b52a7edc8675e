/*
 * Updates the anti-addiction switch from the system configuration reply, then starts
 * OMLoginActivity's login flow. The flow also starts on failure, so a configuration error does not
 * block login.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMSystemConfigBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMLoginActivity;

import sdk.log.Logger;

public class SystemConfigCallback implements OMHttpResponseCallback {

    public final OMLoginActivity activity;

    public SystemConfigCallback(OMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        OMLoginActivity.startLoginFlow(activity);
    }

    @Override
    public void onSuccess(Object response) {
        OMSystemConfigBean systemConfigBean = (OMSystemConfigBean) response;
        // With no data the previous switch value is kept; otherwise the switch is on only when the
        // status equals 1.
        if (systemConfigBean.getData() != null) {
            Logger.info("系统配置更新完成");
            boolean isAutiAddiction = systemConfigBean.getData().getAutiAddictionStatus() == 1;
            OMGameConfig.getInstance().setIsAutiAddiction(isAutiAddiction);
        }
        OMLoginActivity.startLoginFlow(activity);
    }

}
