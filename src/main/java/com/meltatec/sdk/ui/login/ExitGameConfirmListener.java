/*
 * On confirm, closes the SDK activities through MeltatecGameSdk.finishAllSdkActivity, then reports
 * exitGame through OMSdkCallbackManager, in that order.
 */
package com.meltatec.sdk.ui.login;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;

public class ExitGameConfirmListener implements OMConfimDialog.ConfirmListener {

    @Override
    public void onConfirm() {
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
        OMSdkCallbackManager.getInstance().exitGame();
    }

}
