/*
 * Handles the reply to an account unbind request from OMAccountBindActivity. The outcome is passed
 * to that class's static onUnbindSuccess or onUnbindFail.
 */
package app.question;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

/**
 * Result of an unbind request. On success the returned user replaces the stored one before
 * onUnbindSuccess runs. On failure the stored user stays unchanged.
 */
public class UnbindUserCallback implements OMHttpResponseCallback {

    public final OMAccountBindActivity activity;

    public UnbindUserCallback(OMAccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The reply is cast without a check; anything other than an OMUserBean throws here, before
        // setUser.
        OMUserBean userBean = (OMUserBean) result;
        OMGameConfig.getInstance().setUser(userBean);
        OMAccountBindActivity.onUnbindSuccess(activity);
    }

    @Override
    public void onFail(int errorCode, String msg) {
        // errorCode and msg are dropped; onUnbindFail gets only the activity.
        OMAccountBindActivity.onUnbindFail(activity);
    }
}
