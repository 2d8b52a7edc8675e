/*
 * Starts the actual payment after the server has created an order for the method chosen in the
 * choice activity. On success it stores the returned order as payOrder and reports it. Then, by
 * payType, it starts WeChat, Alipay or Google Play pay through the matching service, or opens the
 * H5 payment dialog and schedules H5PayDelayTask; any other payType starts nothing. On failure it
 * reports the order failure, then by code either sends the user to verification, shows the server
 * message before failing, or reports a generic failure. payType is fixed at construction, so each
 * order needs its own callback.
 */
package app.pay;

import android.content.Intent;

import app.analytics.event.SdkHelper;
import app.executor.TaskExecutor;
import app.res.StringIds;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMWxPayBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.pay.OMChoseActivity;
import com.meltatec.sdk.ui.person.OMVerifiedUserActivity;
import com.meltatec.sdk.ui.widget.MPayH5Dialog;
import com.meltatec.sdk.utils.AppUtils;
import sdk.log.Logger;

// 支付下单回调
public class PlaceOrderCallback implements OMHttpResponseCallback {

        /** 当前activity*/
        public final OMChoseActivity activity;
        /** 当前支付方式*/
        public final String payType;

        public PlaceOrderCallback(OMChoseActivity activity, String payType) {
            this.activity = activity;
            this.payType = payType;
        }

        @Override
        public void onSuccess(Object object) {
            // The cast expects the order request to deliver an OMPayOrderBean.DataBean; any other
            // type throws ClassCastException.
            OMPayOrderBean.DataBean dataBean = (OMPayOrderBean.DataBean) object;
            Logger.info("下单成功，等待支付");
            // Stored before the pay step because later tasks, such as WxPayTimeoutTask and
            // VerifyFailDialogTask, read payOrder from the activity.
            activity.payOrder = dataBean;
            // Reported as success here even when the pay step below is then skipped or fails.
            SdkHelper.reportPayOrder(activity.order.getExtend(), activity.order.getPurchaseId(), activity.payOrder.getPay_order_number(), "success");

            // 微信
            if ("wx(app)".equals(payType)) {
                // 开始微信支付
                Logger.info("开始微信支付商品：" + activity.order.getPurchaseId());
                OMWxPayBean wxPay = activity.payOrder.getWxPayBean();
                // If the service or the WeChat pay data is missing, nothing starts and no failure
                // is reported.
                if (activity.wxService != null && wxPay != null) {
                    // When WeChat is not installed, the activity records this through
                    // setUserProperty and the method returns before wxPaying is set.
                    if (!activity.wxService.isWxInstalled(activity, OMGameConfig.getInstance().getAppId())) {
                        activity.setUserProperty(
                                "wx(app)",
                                "未安装微信",
                                false);
                        return;
                    }
                    // Set before pay, so that WxPayTimeoutTask asks the server to verify the order
                    // if it runs while the flag is still true.
                    activity.wxPaying = true;
                    activity.wxService.pay(
                            activity,
                            activity.order.getPayAmount(),
                            activity.order.getPayCurrency(),
                            wxPay.getPartnerid(),
                            wxPay.getPrepayid(),
                            wxPay.getPackageValue(),
                            wxPay.getNoncestr(),
                            String.valueOf(wxPay.getTimestamp()),
                            wxPay.getSign(),
                            OMGameConfig.getInstance().getWxAppId(),
                            "wx(app)",
                            activity);
                }
            } else if ("zfb".equals(payType)) {
                // 开始支付宝支付
                Logger.info("开始支付宝支付商品：" + activity.order.getPurchaseId());
                // Alipay is started through the service's share method, passing the server's order
                // info and pay order number; a missing service starts nothing.
                if (activity.aliService != null) {
                    activity.aliService.share(
                            activity,
                            activity.payOrder.getOrderInfo(),
                            activity.payOrder.getPay_order_number(),
                            activity.order.getPayAmount(),
                            activity.order.getPayCurrency(),
                            "zfb",
                            activity);
                }
            } else if ("googlepay".equals(payType)) {
                // 开始谷歌支付
                Logger.info("开始google支付商品：" + activity.order.getPurchaseId());
                // Unlike WeChat and Alipay, a missing Google service is reported as a payment
                // failure.
                if (activity.googleService != null) {
                    activity.googleService.pay(
                            activity,
                            activity.order.getPurchaseId(),
                            AppUtils.md5(OMGameConfig.getInstance().getUser().getUser_id()),
                            "googlepay",
                            activity);
                } else {
                    activity.reportPayFail(
                            activity.getResources().getString(StringIds.m_pay_fail_tip),
                            "google service is null",
                            false);
                }
            }
            else if ("h5".equals(payType)) {
                // H5支付
                BasePopupView popupView = new MPayH5Dialog(
                        activity, activity.order.getPurchaseName(),
                        activity.order.getPayCurrency() + " " + activity.order.getPayAmount(),
                        activity.payOrder.getPay_order_number(),
                        new H5DialogListener(activity),
                        new H5DialogDismissListener(activity)
                );
                // Shown modal, the same options as in VerifyFailDialogTask.
                new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asCustom(popupView).show();

                // Runs H5PayDelayTask 300 ms later on the main thread, after the modal dialog has
                // been shown.
                TaskExecutor.getInstance().mainThreadExecutor.handler.postDelayed(new H5PayDelayTask(activity), 300L);
            }
        }

        @Override
        public void onFail(int code, String message) {
            // The code is logged because it alone picks one of the three branches below.
            Logger.info("下单失败:code" + code + "  message:" + message);
            String failMessage = activity.getResources().getString(StringIds.m_pay_fail_tip);
            SdkHelper.reportPayOrder(
                    activity.order.getExtend(),
                    activity.order.getPurchaseId(), "", "failure");
            // 未验证
            if (code == 40009 || code == 30029) {
                // Codes 40009 and 30029 lead to verification. After the server message is shown,
                // confirm fails the payment, opens OMVerifiedUserActivity and finishes this
                // screen.
                SdkHelper.showConfirmDialog(
                        activity,
                        activity.getString(StringIds.m_confirm_title),
                        message,
                        activity.getString(StringIds.m_verified_tip9),
                        new OMConfimDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // failPay runs first with no message, then the verification screen
                                // is started, and only then does finish close this screen.
                                OMChoseActivity.failPay(activity, null);
                                activity.startActivity(new Intent(activity, OMVerifiedUserActivity.class));
                                activity.finish();
                            }
                        });
            } else if (code == 30023 || code == 30024 || code == 30025
                    || code == 30026 || code == 30027 || code == 30028) {
                // 其他
                SdkHelper.showConfirmDialog(
                        activity,
                        activity.getString(StringIds.m_confirm_title),
                        message,
                        activity.getString(StringIds.m_verified_tip13),
                        new OMConfimDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Fails with no message, while GooglePlayOrderCallback passes the
                                // server message for the same codes.
                                OMChoseActivity.failPay(activity, null);
                            }
                        });
            } else {
                // Any other code, 0 included, reports the generic tip as both the user message and
                // the reason.
                activity.reportPayFail(failMessage, failMessage, false);
            }
        }
    }
