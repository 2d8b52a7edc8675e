/*
 * Shows a blocking offline notice: the intent's "message" extra is copied into an
 * OfflineTipDialog's arguments, and the back key is swallowed. Confirming the dialog calls
 * finishAllActivity on MeltatecGameSdk and then tells the callback manager to exit the game.
 */
package com.meltatec.sdk.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;

import app.input.BaseSdkActivity;
import app.ui.dialog.OfflineTipDialog;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;

import sdk.log.Logger;
import app.res.LayoutIds;

public class OMOfflineActivity extends BaseSdkActivity implements OfflineTipDialog.OfflineTipListener {
    public String message;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getIntent().getStringExtra("message");
        setContentView(LayoutIds.m_activity_logout);
        OfflineTipDialog offlineTipDialog = new OfflineTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        offlineTipDialog.setArguments(bundle);
        offlineTipDialog.show(getSupportFragmentManager(), "OMOfflineTipDialog");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the dialog's confirm is the only exit handled here;
        // other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.info("点击返回按键不处理");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfirm() {
        MeltatecGameSdk.getInstance().finishAllActivity();
        OMSdkCallbackManager.getInstance().exitGame();
    }
}
