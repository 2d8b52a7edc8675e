package app.login.callback;

import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.login.OMLoginActivity;

public class LoginCancelListener implements OMConfimDialog.CancelListener {

    public final OMLoginActivity activity;

    public LoginCancelListener(OMLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismissing the bind prompt is routed to the login activity's startRealNameCheck.
     */
    @Override
    public void onCancle() {
        OMLoginActivity.startRealNameCheck(activity);
    }
}
