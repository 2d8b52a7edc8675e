/*
 * Dismissing the bind prompt on the internal login screen skips binding and goes on to the
 * activity's real-name check through its static startRealNameCheck helper.
 */
package app.login.callback;

import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;

public class InternalLoginCancelListener implements OMConfimDialog.CancelListener {

    public final OMInternalLoginActivity activity;

    public InternalLoginCancelListener(OMInternalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancle() {
        OMInternalLoginActivity.startRealNameCheck(activity);
    }
}
