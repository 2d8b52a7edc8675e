/*
 * Consume callback that, when the billing result code is 0 (the billing library's OK code), asks
 * the owning GooglePayManager to query and launch a purchase, and otherwise reports a failure
 * through it.
 */
package app.pay.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import sdk.log.Logger;

public class PurchaseAckListener implements ConsumeResponseListener {
    public final GooglePayManager owner;

    public PurchaseAckListener(GooglePayManager instance) {
        this.owner = instance;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String debugMessage) {
        Logger.info("确认购买完成");
        switch (result.getResponseCode()) {
            // Only code 0 continues the flow; every other code, negative ones included, falls to
            // default.
            case 0:
                Logger.info("确认购买成功");
                this.owner.queryAndLaunchPurchase();
                break;
            default:
                this.owner.reportFailure("确认交易失败", false);
                break;
        }

    }
}
