/*
 * Runnable that, while WeChat pay is still flagged as in progress, asks the server to verify the
 * order using the prepay id, amount and currency.
 */
package app.pay;

import com.meltatec.sdk.ui.pay.OMChoseActivity;
import sdk.log.Logger;

public class WxPayTimeoutTask implements Runnable {

        public final OMChoseActivity activity;

        public WxPayTimeoutTask(OMChoseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // wxPaying is set by PlaceOrderCallback just before WeChat pay starts; when it is
            // false, the run does nothing.
            if (activity.wxPaying) {
                Logger.info("此时调用了微信支付，未收到微信回调");
                activity.verifyServerOrder(
                        activity.payOrder.getWxPayBean().getPrepayid(),
                        activity.order.getPayAmount(),
                        activity.order.getPayCurrency()
                );
            }
        }
    }
