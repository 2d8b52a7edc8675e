/*
 * Loads system config before the internal login. A reply with data stores the anti-addiction flag
 * in the shared OMGameConfig singleton. A failure and a success, with or without data, both go on
 * to startLoginFlow, so a config error does not block login.
 */
package app.login.callback;

import com.meltatec.sdk.bean.OMSystemConfigBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;
import sdk.log.Logger;

public class InternalSystemConfigCallback implements OMHttpResponseCallback {
    public final OMInternalLoginActivity activity;

    public InternalSystemConfigCallback(OMInternalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String msg) {
        OMInternalLoginActivity.startLoginFlow(activity);
    }

    @Override
    public void onSuccess(Object obj) {
        OMSystemConfigBean systemConfig = (OMSystemConfigBean) obj;
        if (systemConfig.getData() != null) {
            Logger.info("系统配置更新完成");
            // Only exactly 1 turns the flag on; any other status stores false.
            boolean isAutiAddiction = (systemConfig.getData().getAutiAddictionStatus() == 1);
            OMGameConfig.getInstance().setIsAutiAddiction(isAutiAddiction);
        }
        OMInternalLoginActivity.startLoginFlow(activity);
    }
}
