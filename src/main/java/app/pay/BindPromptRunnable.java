/*
 * Decides what happens after a purchase: when the stored user's isYk() is true it shows a
 * two-button dialog offering to bind an account, otherwise it completes the payment at once.
 * Confirming opens OMAccountBindActivity from the pay activity. Cancelling completes the payment,
 * the same as the path where isYk() is false.
 */
package app.pay;

import android.content.Intent;

import app.analytics.event.SdkHelper;
import app.res.StringIds;

import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.pay.OMGooglePlayPayActivity;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

public class BindPromptRunnable implements Runnable {

    public final OMGooglePlayPayActivity activity;

    public BindPromptRunnable(OMGooglePlayPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isBinding = OMGameConfig.getInstance().getUser().isYk();
        if (isBinding) {//游客显示绑定提示
            // Only the cancel button completes the payment here; the confirm button hands the flow
            // to the bind screen instead.
            SdkHelper.showConfirmDialog(activity, activity.getString(StringIds.m_confirm_title), activity.getString(StringIds.m_pay_unbind_tip),
                    activity.getString(StringIds.m_pay_unbind_tip_ok),
                    activity.getString(StringIds.m_pay_unbind_tip_cancel),
                    new OMConfimDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showBind();
                        }
                    }, new OMConfimDialog.CancelListener() {
                        @Override
                        public void onCancle() {
                            OMGooglePlayPayActivity.completePay(activity);
                        }
                    });
        } else {
            OMGooglePlayPayActivity.completePay(activity);
        }
    }


    private void showBind() {
        Intent loginIntent = new Intent(activity, OMAccountBindActivity.class);
        // Started for a result with request code 1000, so the bind outcome comes back to the pay
        // activity under that code.
        activity.startActivityForResult(loginIntent, 1000);
    }
}
