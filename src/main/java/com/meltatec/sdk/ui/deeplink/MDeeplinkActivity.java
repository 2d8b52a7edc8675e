/*
 * Acts as a trampoline for incoming deep links: it picks a target activity, starts it, and
 * finishes itself, both on first launch and when a link arrives again through onNewIntent. A
 * pay-host link goes to OMChoseActivity only while the SDK reports a main activity. Otherwise the
 * app's launcher activity is started.
 */
package com.meltatec.sdk.ui.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.pay.OMChoseActivity;

import sdk.log.Logger;

public class MDeeplinkActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        Intent target = null;
        Uri data = intent.getData();
        if (MeltatecGameSdk.getInstance().getMainActivity() != null) {
            if (data != null && data.getHost() != null && data.getHost().equals(OMContants.HOST_PAY_COM)) {
                // Reusing the incoming intent means its URI and extras reach OMChoseActivity. With
                // CLEAR_TOP plus SINGLE_TOP, an existing instance is reused instead of a new one
                // being stacked.
                intent.setClass(this, OMChoseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                target = intent;
            }
        } else {
            Logger.info("启动主Activity");
            target = getPackageManager().getLaunchIntentForPackage(getPackageName());
            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This branch runs when the SDK is running but the host is not the pay host, for example
        // when the host is missing or different. The launcher activity is then started with
        // SINGLE_TOP.
        if (target == null) {
            Logger.info("不支持的协议，启动主Activity");
            target = getPackageManager().getLaunchIntentForPackage(getPackageName());
            target.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        startActivity(target);
        finish();
    }

}
