/*
 * Handles a verify answer for a pending payment and takes no action when the payment is not paid.
 * Only a result with pay status 5 and game status 4 logs success and runs the activity's success
 * handler. Any other result, or a failed request, just ends the check, and only the request
 * failure is logged.
 */
package app.pay;

import app.analytics.event.SdkHelper;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.pay.OMChoseActivity;
import sdk.log.Logger;

public class PayVerifyCallback implements OMHttpResponseCallback {

        /** activity*/
        public final OMChoseActivity activity;

        /**
         * 构造函数
         * @param activity activity
         */
        public PayVerifyCallback(OMChoseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Object object) {
            OMPayResultBean.DataBean result = (OMPayResultBean.DataBean) object;
            if (result.getPay_status() == 5 && result.getPay_game_status() == 4) {
                // 在h5页面支付成功
                SdkHelper.logVerifyResult(activity.order.getExtend(), activity.order.getPurchaseId(), result.getPay_order_number(), "success", result.getOrder_number());
                OMChoseActivity.onVerifySuccess(activity, result.getPay_order_number(), result.getOrder_number());
            }
            // Cleared whether or not the payment is found paid, so an unpaid result simply ends
            // this check with nothing reported.
            activity.isH5Verifying = false;
        }

        @Override
        public void onFail(int code, String message) {
            Logger.info("H5支付服务器验证失败");
            activity.isH5Verifying = false;
        }
    }
