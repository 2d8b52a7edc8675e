/*
 * Reports a failed payment: shows the message as a toast only when it is non-empty, passes it to
 * the payFail callback even when null or empty, then closes all SDK activities.
 */
package app.pay;

import android.text.TextUtils;

import app.analytics.event.SdkHelper;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;

public class PayFailRunnable implements Runnable{
    public final String failMessage;
    public PayFailRunnable(String message){
        this.failMessage = message;
    }

    @Override
    public void run() {
        if(failMessage != null && !TextUtils.isEmpty(failMessage)){
            SdkHelper.showToast(failMessage);
        }
        OMSdkCallbackManager.getInstance().payFail(failMessage);
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
    }
}
