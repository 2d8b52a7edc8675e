/*
 * Confirm handler for the bind prompt dialog; it opens OMAccountBindActivity from the auto device
 * login screen.
 */
package app.login.callback;

import android.content.Intent;

import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

import sdk.log.Logger;

public class BindPromptListener implements OMConfimDialog.ConfirmListener {

    public final OMAutoDeviceLoginActivity activity;

    public BindPromptListener(OMAutoDeviceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Logger.info("提示绑定信息，点击立即绑定，打开绑定页面");
        Intent intent = new Intent(activity, OMAccountBindActivity.class);
        // Request code 2000 is what the activity's onActivityResult receives when the bind screen
        // returns.
        activity.startActivityForResult(intent, 2000);
    }

}
