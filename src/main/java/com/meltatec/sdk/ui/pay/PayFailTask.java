/*
 * Ends a failed payment on the thread that runs it, normally the main handler: it shows a toast
 * when the message is non-empty, passes the message to payFail even when it is null or empty, then
 * closes all SDK activities.
 */
package com.meltatec.sdk.ui.pay;

import android.text.TextUtils;

import app.analytics.event.SdkHelper;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;

import sdk.log.Logger;

/**
 * 支付失败时在主线程提示、回调并关闭SDK界面的Runnable
 */
public class PayFailTask implements Runnable {

    public final String message;

    public PayFailTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        if (message != null && !TextUtils.isEmpty(message)) {
            Logger.info("show Toast:" + message);
            SdkHelper.showToast(message);
        }
        OMSdkCallbackManager.getInstance().payFail(message);
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
    }

}
