/*
 * Consume callback that ends a purchase flow. Whatever the result code, it hands the owner's
 * stored purchase and product details to the owner's listener when all three are set, and
 * otherwise reports a failure. After either branch it closes the billing connection.
 */
package app.pay.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import sdk.log.Logger;

public class PurchaseResultListener implements ConsumeResponseListener {
    public final GooglePayManager owner;

    public PurchaseResultListener(GooglePayManager instance) {
        this.owner = instance;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String debugMessage) {
        Logger.info("确认购买完成");
        // The response code is only logged here, so a failed consume still reaches the success
        // branch below when the shared state is set.
        switch (result.getResponseCode()) {
            case 0:
                Logger.info("确认购买成功");
                break;
            default:
                Logger.info("确认购买失败");
                break;
        }
        // These three fields live on the manager and are read here, not passed in; any one being
        // null sends the flow to reportFailure instead.
        if (this.owner.listener != null && this.owner.purchase != null && this.owner.skuDetails != null) {
            Logger.info("detail:" + this.owner.skuDetails.getOriginalJson());
            double val = this.owner.skuDetails.getPriceAmountMicros();
            // Micros become units by dividing by one million: 4990000 gives 4.99, sent as "4.99",
            // and 1000000 gives "1.0".
            double price = val / 1000000.0;
            String currency = this.owner.skuDetails.getPriceCurrencyCode();
            String orderId = this.owner.purchase.getOrderId();
            String dataSignature = this.owner.purchase.getSignature();
            String purchaseData = this.owner.purchase.getOriginalJson();
            this.owner.listener.onSuccess(dataSignature, purchaseData, orderId, String.valueOf(price), currency);
        } else {
            this.owner.reportFailure("支付结果异常", false);
        }

        // Reached after both branches.
        this.owner.endConnection();
    }
}
