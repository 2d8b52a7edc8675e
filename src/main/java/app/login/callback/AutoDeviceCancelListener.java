package app.login.callback;

import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;

/**
 * Cancel handler for the bind prompt on the auto-device screen; it hands control back through
 * checkRealNameOnLogin.
 */
public class AutoDeviceCancelListener implements OMConfimDialog.CancelListener {

    public final OMAutoDeviceLoginActivity activity;

    public AutoDeviceCancelListener(OMAutoDeviceLoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancle() {
        OMAutoDeviceLoginActivity.checkRealNameOnLogin(activity);
    }
}
