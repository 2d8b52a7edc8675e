/*
 * Runs after a successful payment and decides how the payment screen ends. A user for whom isYk()
 * is true sees a confirm dialog offering binding; confirming opens OMAccountBindActivity for a
 * result. Cancelling, or a user with isYk() false, goes straight to
 * OMChoseActivity.finishSuccessFromActivity.
 */
package app.pay;

import android.content.Intent;

import app.analytics.event.SdkHelper;
import app.res.StringIds;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.pay.OMChoseActivity;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

/**
 * Ends a successful payment. When isYk() is true, the user is first offered account binding, and
 * either choice leads on.
 */
public class PaySuccessBindPromptTask implements Runnable {

        public final OMChoseActivity activity;

        public PaySuccessBindPromptTask(OMChoseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The user is read when the task runs, not when it is built. getUser() must return a
            // user here, since isYk() is called on it without a check.
            if (OMGameConfig.getInstance().getUser().isYk()) {
                // The dialog goes through SdkHelper, so back presses and outside taps do not close
                // it; only its two buttons move the flow on.
                SdkHelper.showConfirmDialog(activity, activity.getString(StringIds.m_confirm_title),
                        activity.getString(StringIds.m_pay_unbind_tip),
                        activity.getString(StringIds.m_pay_unbind_tip_ok),
                        activity.getString(StringIds.m_pay_unbind_tip_cancel),
                        new OMConfimDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(activity, OMAccountBindActivity.class);
                                // Request code 1000 is what the returning result from the bind
                                // screen will carry back to this activity.
                                activity.startActivityForResult(intent, 1000);
                            }
                        }, new OMConfimDialog.CancelListener() {
                            @Override
                            public void onCancle() {
                                // Declining binding finishes the same way as a user for whom
                                // isYk() is false.
                                OMChoseActivity.finishSuccessFromActivity(activity);
                            }
                        });
            } else {
                OMChoseActivity.finishSuccessFromActivity(activity);
            }
        }
    }
