package com.meltatec.sdk.ui.login;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;

/**
 * Used by the 10015 login failure dialog. It closes every SDK screen, then tells the game to exit.
 */
public class ExitGameListener implements OMConfimDialog.ConfirmListener {
    @Override
    public void onConfirm() {
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
        OMSdkCallbackManager.getInstance().exitGame();
    }
}
