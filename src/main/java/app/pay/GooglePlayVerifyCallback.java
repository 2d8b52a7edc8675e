/*
 * Receives the server's check of a Google Play purchase for OMGooglePlayPayActivity. It reads the
 * order from the activity's orderBean and payOrder and reports the result through
 * SdkHelper.logVerifyResult. On success it writes the returned numbers back onto the activity,
 * then posts BindPromptRunnable; failures post CopyOrderRunnable instead.
 */
package app.pay;

import app.analytics.event.SdkHelper;
import app.executor.TaskExecutor;
import sdk.log.Logger;

import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.pay.OMGooglePlayPayActivity;

/**
 * Handles the server's verification reply for a Google Play purchase. Both outcomes hand their
 * dialogs to the main-thread handler, so they run on the UI thread whichever thread delivers the
 * reply.
 */
public class GooglePlayVerifyCallback implements OMHttpResponseCallback {

    public final OMGooglePlayPayActivity activity;

    public GooglePlayVerifyCallback(OMGooglePlayPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        final OMPayResultBean.DataBean data = (OMPayResultBean.DataBean) result;
        // any status pair other than 5 / 4 counts as a failed verification
        if ((data.getPay_status() != 5)
                || data.getPay_game_status() != 4) {
            // On failure the pay order number comes from activity.payOrder, and an empty string is
            // reported as the order number.
            SdkHelper.logVerifyResult(activity.orderBean.getExtend(), activity.orderBean.getPurchaseId(), activity.payOrder.getPay_order_number(), "failure", "");
            Logger.info("服务器验证失败");
            // No activity field changes on this path, so paying keeps whatever value it had.
            TaskExecutor.getInstance().mainThreadExecutor.handler.post(new CopyOrderRunnable(activity));
        } else {
            // On success the numbers come from the server's reply, not from activity.payOrder.
            SdkHelper.logVerifyResult(activity.orderBean.getExtend(), activity.orderBean.getPurchaseId(), data.getPay_order_number(), "success", data.getOrder_number());
            // These fields are set before the bind prompt is posted, so they are in place by the
            // time it runs.
            activity.paying = false;
            activity.payOrderNumber = data.getPay_order_number();
            activity.orderNumber = data.getOrder_number();
            TaskExecutor.getInstance().mainThreadExecutor.handler.post(new BindPromptRunnable(activity));
        }
    }

    @Override
    public void onFail(int errorCode, String msg) {
        Logger.info("服务器验证失败");
        // This is the same report and runnable as the failed-status branch of onSuccess, so a
        // request error and a rejected purchase look alike to analytics and to the user.
        SdkHelper.logVerifyResult(activity.orderBean.getExtend(), activity.orderBean.getPurchaseId(), activity.payOrder.getPay_order_number(), "failure", "");
        TaskExecutor.getInstance().mainThreadExecutor.handler.post(new CopyOrderRunnable(activity));
    }
}
