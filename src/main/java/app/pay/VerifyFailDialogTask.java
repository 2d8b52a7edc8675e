package app.pay;

import app.res.StringIds;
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
            // The pay order number is formatted into the message, so payOrder must already be set
            // when this runs.
            String dialogMessage = activity.getResources().getString(
                    StringIds.m_pay_verify_fail_info, activity.payOrder.getPay_order_number()
            );
            Logger.info("提示信息：" + dialogMessage);
            // The save-order callback is an empty anonymous class.
            BasePopupView popupView = new MPayVerifyFailDialog(
                    activity,
                    dialogMessage,
                    new MPayVerifyFailDialog.SaveOrderCallback() {
                    }
            );
            d.h.b.h.f_2 popupInfo = new d.h.b.h.f_2();
            popupInfo.b = false;
            popupInfo.a = false;
            popupInfo.s = false;
            popupInfo.t = false;
            d.h.b.i.f_2 popupPosition = d.h.b.i.f_2.Center;
            // The options are assigned before l() is called, the same sequence as the H5 dialog in
            // PlaceOrderCallback.
            popupView.a = popupInfo;
            popupView.l();
        }
    }
