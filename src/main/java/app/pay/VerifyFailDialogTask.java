/*
 * Runnable that shows a modal verify-failure dialog naming the current pay order number, then
 * leaves the next step to the dialog's save-order callback. It reads payOrder from the choice
 * activity, so it must only run after an order has been placed; otherwise the message lookup
 * fails.
 */
package app.pay;

import app.res.StringIds;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.meltatec.sdk.ui.pay.OMChoseActivity;
import com.meltatec.sdk.ui.widget.MPayVerifyFailDialog;
import sdk.log.Logger;

public class VerifyFailDialogTask implements Runnable {

        public final OMChoseActivity activity;

        public VerifyFailDialogTask(OMChoseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The pay order number fills the format argument of the verify-fail string.
            String dialogMessage = activity.getResources().getString(
                    StringIds.m_pay_verify_fail_info, activity.payOrder.getPay_order_number()
            );
            Logger.info("提示信息：" + dialogMessage);
            // The save-order callback only carries this task, and through it the activity.
            BasePopupView popupView = new MPayVerifyFailDialog(
                    activity,
                    dialogMessage,
                    new SaveOrderListener()
            );
            // Shown modal, the same options as the H5 dialog in PlaceOrderCallback.
            new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(popupView).show();
        }

        public class SaveOrderListener implements MPayVerifyFailDialog.SaveOrderCallback {
            public final VerifyFailDialogTask outer = VerifyFailDialogTask.this;
        }
    }
