/*
 * Cancel handler for the verification prompt in AddictionCheckTask: it clears the task's
 * popupShown flag so a later check can show the prompt again, then closes the SDK activities and
 * tells the game to exit.
 */
package app.addiction;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;

public class ExitCancelListener implements OMConfimDialog.CancelListener {
    // The addiction check task that showed the dialog.
    public final AddictionCheckTask owner;

    public ExitCancelListener(AddictionCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancle() {
        owner.popupShown = false;
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
        OMSdkCallbackManager.getInstance().exitGame();
    }
}
