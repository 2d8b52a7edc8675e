/*
 * Runnable that reads the H5 payment URL from the activity's payOrder and, if it is not empty,
 * starts an ACTION_VIEW Intent for it.
 */
package app.pay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meltatec.sdk.ui.pay.OMChoseActivity;
import sdk.log.Logger;

/**
 * Opens the order's H5 payment page in the browser; the page comes back through the deep link.
 */
public class H5PayDelayTask implements Runnable {

    public final OMChoseActivity activity;

    public H5PayDelayTask(OMChoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String payUrl = activity.payOrder.getOrderInfo();
        Logger.info("打开H5支付页面：" + payUrl);
        // A null or empty URL is only logged, and nothing is opened.
        if (!TextUtils.isEmpty(payUrl)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
        }
    }
}
