/*
 * Confirm handler for the dialog an AddictionCheckTask shows. On confirm it starts
 * OMVerifiedUserActivity from the given activity, then clears the task's popupShown flag. That
 * flag is the only state the dialog and the task share.
 */
package app.addiction;

import android.app.Activity;
import android.content.Intent;

import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.person.OMVerifiedUserActivity;

public class OpenVerifyListener implements OMConfimDialog.ConfirmListener {
    public final Activity activity;

    // The addiction check task that showed the dialog.
    public final AddictionCheckTask owner;

    public OpenVerifyListener(AddictionCheckTask owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Opens verification with canBack set to false. Clearing popupShown lets a later check
        // prompt again.
        Intent i = new Intent(activity, OMVerifiedUserActivity.class);
        i.putExtra("canBack", false);
        activity.startActivity(i);
        owner.popupShown = false;
    }
}
