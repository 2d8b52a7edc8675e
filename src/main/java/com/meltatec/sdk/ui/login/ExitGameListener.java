/*
 * Confirm-dialog listener that, when the user confirms, asks the SDK singleton to finish its
 * activities and then reports game exit through the callback manager.
 */
package com.meltatec.sdk.ui.login;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;

public class ExitGameListener implements OMConfimDialog.ConfirmListener {

    @Override
    public void onConfirm() {
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
        OMSdkCallbackManager.getInstance().exitGame();
    }
}
