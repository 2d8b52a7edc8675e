/*
 * Confirming the exit dialog in the internal login flow asks the SDK to finish its activities,
 * then tells the callback manager the game is exiting.
 */
package app.login.callback;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;

public class InternalExitGameConfirmListener implements OMConfimDialog.ConfirmListener {

    @Override
    public void onConfirm() {
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
        OMSdkCallbackManager.getInstance().exitGame();
    }
}
