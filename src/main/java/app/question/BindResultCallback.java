/*
 * Handles the server reply to an account-bind request made from OMAccountBindActivity. On success
 * it stores the returned user, reports it through the bindAccount callback, shows a success toast
 * and refreshes the bind status. On failure it shows a toast chosen by error code and goes back to
 * the bind list.
 */
package app.question;

import app.analytics.event.SdkHelper;
import app.res.StringIds;

import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

public class BindResultCallback implements OMHttpResponseCallback {

    public final OMAccountBindActivity activity;

    public BindResultCallback(OMAccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast without a check, so the request must deliver an OMLoginUserBean.
        OMLoginUserBean loginUserBean = (OMLoginUserBean) result;
        // The returned user replaces the stored one first. The bind callback and refreshBindStatus
        // run only after that.
        OMGameConfig.getInstance().setUser(loginUserBean.getData());
        OMSdkCallbackManager.getInstance().bindAccount(SdkHelper.convertUser(loginUserBean.getData()));
        SdkHelper.showToast(activity.getResources().getString(StringIds.m_bind_success));
        OMAccountBindActivity.refreshBindStatus(activity);
    }

    @Override
    public void onFail(int errorCode, String msg) {
        // Any code other than the one checked below falls back to the generic bind-failed text.
        int resId = StringIds.m_bind_fail;
        // error code 20009 selects the "user already exists" message
        if (errorCode == 20009) {
            resId = StringIds.m_bind_user_exist_fail;
        }
        SdkHelper.showToast(activity.getResources().getString(resId));
        OMAccountBindActivity.backToBindList(activity);
    }
}
