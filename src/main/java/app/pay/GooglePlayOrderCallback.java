package app.pay;

import app.analytics.event.SdkHelper;
import app.res.StringIds;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.pay.OMGooglePlayPayActivity;
import com.meltatec.sdk.utils.AppUtils;
import sdk.log.Logger;

// 下单回调
public class GooglePlayOrderCallback implements OMHttpResponseCallback {

    /**
     * Place-order callback for the Google Play screen. Only Google payment is started here.
     */
    public final OMGooglePlayPayActivity activity;

    public GooglePlayOrderCallback(OMGooglePlayPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        OMPayOrderBean.DataBean dataBean = (OMPayOrderBean.DataBean) object;
        Logger.info("下单成功，等待支付");
        activity.payOrder = dataBean;
        SdkHelper.reportPayOrder(activity.orderBean.getExtend(), activity.orderBean.getPurchaseId(), activity.payOrder.getPay_order_number(), "success");

        // 开始谷歌支付
        Logger.info("开始google支付商品：" + activity.orderBean.getPurchaseId());
        // paying is set before the call. A further order success while it is set starts no second
        // purchase.
        if (activity.googleService != null && !activity.paying) {
            activity.paying = true;
            activity.googleService.pay(
                    activity,
                    activity.orderBean.getPurchaseId(),
                    AppUtils.md5(OMGameConfig.getInstance().getUser().getUser_id()),
                    "googlepay",
                    activity);
        }
    }

    @Override
    public void onFail(int code, final String message) {
        Logger.info("下单失败:" + message);
        final String failMessage = activity.getResources().getString(StringIds.m_pay_fail_tip);
        SdkHelper.reportPayOrder(
                activity.orderBean.getExtend(),
                activity.orderBean.getPurchaseId(), "", "failure");
        // Codes 30023 to 30029 show the server message, and on confirm fail the payment with that
        // message. In PlaceOrderCallback, 30029 leads to verification instead.
        if (code == 30023 || code == 30024 || code == 30025 || code == 30026 ||
                code == 30027 || code == 30028 || code == 30029) {
            SdkHelper.showConfirmDialog(
                    activity,
                    activity.getString(StringIds.m_confirm_title),
                    message,
                    activity.getString(StringIds.m_verified_tip13),
                    new OMConfimDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            OMGooglePlayPayActivity.failPay(activity, message);
                        }
                    });
        } else {
            // Other codes skip the dialog and fail the payment at once with the generic tip.
            OMGooglePlayPayActivity.failPay(activity, failMessage);
        }
    }
}
