/*
 * When the exit dialog is confirmed, closes the SDK's activities first and then reports the exit
 * to the game through OMSdkCallbackManager.
 */
package app.login.callback;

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
