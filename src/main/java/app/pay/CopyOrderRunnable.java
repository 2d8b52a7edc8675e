/*
 * After a failed verification, a one-button dialog lets the user copy a JSON summary of the order,
 * and the payment is then failed. The summary holds the order number from the activity's payOrder,
 * the stored user's ID and, when present, the payToken under the receipt key. It is placed on the
 * clipboard as plain text, and a copy without the receipt is logged.
 */
package app.pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.analytics.event.SdkHelper;
import sdk.log.Logger;
import app.res.StringIds;

import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.pay.OMGooglePlayPayActivity;

import org.json.JSONObject;

/**
 * Shown after verification fails. It is a one-button dialog that copies the order details to the
 * clipboard and then fails the payment.
 */
public class CopyOrderRunnable implements Runnable {

    public final OMGooglePlayPayActivity activity;

    public CopyOrderRunnable(OMGooglePlayPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SdkHelper.showConfirmDialog(activity, activity.getString(StringIds.m_confirm_title), activity.getString(StringIds.m_pay_success_tip_message),
                activity.getString(StringIds.m_pay_success_verify_fail_ok),
                new OMConfimDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //复制
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Example shape: {"omOrderId":...,"userId":...,"receipt":...}; the
                            // receipt key is left out entirely when payToken is null or empty.
                            jsonObject.put("omOrderId", activity.payOrder.getPay_order_number());
                            jsonObject.put("userId", OMGameConfig.getInstance().getUser().getUser_id());
                            if (!TextUtils.isEmpty(activity.payToken)) {
                                jsonObject.put("receipt", activity.payToken);
                            }
                            // The string is taken here, before remove() below, which is what lets
                            // the clipboard text and the logged text differ.
                            String copyMessage = jsonObject.toString();
                            // the purchase receipt is copied but kept out of the log
                            jsonObject.remove("receipt");
                            Logger.info("订单信息：" + jsonObject.toString());
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Label", copyMessage);
                            clipboard.setPrimaryClip(clip);
                        } catch (Exception e) {
                            Logger.info("订单信息提取失败");
                        }
                        // Called whether or not the copy succeeded, with a null message, so
                        // pressing the button leads to failPay in every case.
                        OMGooglePlayPayActivity.failPay(activity, null);
                    }
                });

    }
}
