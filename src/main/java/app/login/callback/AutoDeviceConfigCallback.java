/*
 * Handles the system config reply before the auto-device login starts. A success that carries data
 * stores the anti-addiction flag in the shared OMGameConfig singleton. Failure and success, with
 * or without data, then call startLoginFlow, so a config error does not stop login.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMSystemConfigBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import sdk.log.Logger;

public class AutoDeviceConfigCallback implements OMHttpResponseCallback {
    public final OMAutoDeviceLoginActivity activity;

    public AutoDeviceConfigCallback(OMAutoDeviceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        OMAutoDeviceLoginActivity.startLoginFlow(activity);
    }

    @Override
    public void onSuccess(Object obj) {
        OMSystemConfigBean systemConfig = (OMSystemConfigBean) obj;
        if (systemConfig.getData() != null) {
            Logger.info("系统配置更新完成");
            // Only a status of exactly 1 turns the flag on; 0 or any other value stores false.
            boolean isAutiAddiction = (systemConfig.getData().getAutiAddictionStatus() == 1);
            OMGameConfig.getInstance().setIsAutiAddiction(isAutiAddiction);
        }
        OMAutoDeviceLoginActivity.startLoginFlow(activity);
    }
}
