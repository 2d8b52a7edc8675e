/*
 * Handles the server's answer when an H5 payment is checked for the choice activity. A result
 * counts as paid only when pay status is 5 and game status is 4; then the verify result is logged
 * and the activity's success handler runs. Any other result, and any request failure, goes by
 * finishOnFail: either the cancel confirmation is shown, or a failure is logged and reported.
 * Every path ends by clearing isH5Verifying.
 */
package app.pay;

import app.analytics.event.SdkHelper;
import app.res.StringIds;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.pay.OMChoseActivity;
import sdk.log.Logger;

public class H5VerifyCallback implements OMHttpResponseCallback {

    /** activity*/
    public final OMChoseActivity activity;
    /**
     * When true, a check that does not find a paid order shows the cancel confirmation instead of
     * logging and reporting a failure.
     */
    public final boolean finishOnFail;

    /**
     * 构造函数
     * @param activity activity
     */
    public H5VerifyCallback(OMChoseActivity activity, boolean finishOnFail) {
        this.activity = activity;
        this.finishOnFail = finishOnFail;
    }

    @Override
    public void onSuccess(Object object) {
        OMPayResultBean.DataBean result = (OMPayResultBean.DataBean) object;
        // Both values must match; for example, pay status 5 with game status 3 is not treated as
        // paid and falls to the failure branch.
        if (result.getPay_status() == 5 && result.getPay_game_status() == 4) {
            // 在h5页面支付成功
            SdkHelper.logVerifyResult(activity.order.getExtend(), activity.order.getPurchaseId(), result.getPay_order_number(), "success", result.getOrder_number());
            OMChoseActivity.onVerifySuccess(activity, result.getPay_order_number(), result.getOrder_number());
        } else {
            if (finishOnFail) {
                OMChoseActivity.showCancelConfirm(activity);
            } else {
                // The failure log takes its number from the stored payOrder, not from the result.
                SdkHelper.logVerifyResult(activity.order.getExtend(), activity.order.getPurchaseId(), activity.payOrder.getPay_order_number(), "failure", "");
                Logger.info("H5支付服务器验证失败");
                activity.reportPayFail(
                        activity.getResources().getString(StringIds.m_pay_fail_tip),
                        "H5支付服务器验证失败",
                        false);
            }
        }
        // Cleared after either branch, success or not, which ends the verifying state.
        activity.isH5Verifying = false;
    }

    @Override
    public void onFail(int code, String message) {
        Logger.info("H5支付服务器验证失败");
        if (finishOnFail) {
            OMChoseActivity.showCancelConfirm(activity);
        } else {
            SdkHelper.logVerifyResult(activity.order.getExtend(), activity.order.getPurchaseId(), activity.payOrder.getPay_order_number(), "failure", "");
            activity.reportPayFail(
                    activity.getResources().getString(StringIds.m_pay_fail_tip),
                    "H5支付服务器验证失败",
                    false);
        }
        activity.isH5Verifying = false;
    }
}
