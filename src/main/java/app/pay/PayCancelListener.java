/*
 * Cancel listener for a confirm dialog. On cancel it logs a failed verify result with the current
 * pay order number, then reports an H5 payment failure through the choice activity with the
 * generic pay-fail tip.
 */
package app.pay;

import app.analytics.event.SdkHelper;
import app.res.StringIds;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.pay.OMChoseActivity;

public class PayCancelListener implements OMConfimDialog.CancelListener {

        public final OMChoseActivity activity;

        public PayCancelListener(OMChoseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancle() {
            // Reads activity.payOrder, so an order must already have been placed when the dialog
            // is cancelled.
            SdkHelper.logVerifyResult(
                    activity.order.getExtend(),
                    activity.order.getPurchaseId(), activity.payOrder.getPay_order_number(),
                    "failure", ""
            );
            activity.reportPayFail(
                    activity.getResources().getString(StringIds.m_pay_fail_tip),
                    "H5支付失败",
                    false);
        }
    }
