/*
 * Opens the account binding screen when the bind prompt on the standard login screen is confirmed.
 */
package app.login.callback;

import android.content.Intent;

import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;
import sdk.log.Logger;

public class LoginBindConfirmListener implements OMConfimDialog.ConfirmListener {

    public final OMLoginActivity activity;

    public LoginBindConfirmListener(OMLoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onConfirm() {
        Logger.info("提示绑定信息，点击立即绑定，打开绑定页面");
        Intent intent = new Intent(activity, OMAccountBindActivity.class);
        // The binding screen's result returns to this activity's onActivityResult with request
        // code 2000.
        activity.startActivityForResult(intent, 2000);
    }
}
