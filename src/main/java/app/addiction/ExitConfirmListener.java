/*
 * Confirm handler for the daily-block dialog: it closes all SDK activities, then reports the exit
 * to the game through the callback manager.
 */
package app.addiction;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;

public class ExitConfirmListener implements OMConfimDialog.ConfirmListener {

    @Override
    public void onConfirm() {
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
        OMSdkCallbackManager.getInstance().exitGame();
    }
}
