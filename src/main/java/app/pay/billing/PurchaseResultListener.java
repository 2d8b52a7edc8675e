package app.pay.billing;

import d.b.a.a.BillingResult;
import d.b.a.a.ConsumeResponseListener;
import sdk.log.Logger;

/**
 * Final consume callback. It reports the purchase and then closes the billing connection.
 */
public class PurchaseResultListener implements ConsumeResponseListener {
    public final GooglePayManager owner;

    public PurchaseResultListener(GooglePayManager instance) {
        this.owner = instance;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String debugMessage) {
        Logger.info("确认购买完成");
        // A failed consume is only logged. The purchase is still reported below if the details are
        // present.
        switch (result.a) {
            case 0:
                Logger.info("确认购买成功");
                break;
            default:
                Logger.info("确认购买失败");
                break;
        }
        if (this.owner.listener != null && this.owner.purchase != null && this.owner.skuDetails != null) {
            Logger.info("detail:" + this.owner.skuDetails.a);
            double val = this.owner.skuDetails.b.optLong("price_amount_micros");
            // The price arrives in micros, for example 1990000 / 1000000.0 = 1.99, sent as "1.99".
            // A missing field reads as 0, which gives "0.0".
            double price = val / 1000000.0;
            String currency = this.owner.skuDetails.b.optString("price_currency_code");
            String orderId = this.owner.purchase.c.optString("orderId");
            String dataSignature = this.owner.purchase.b;
            String purchaseData = this.owner.purchase.a;
            this.owner.listener.onSuccess(dataSignature, purchaseData, orderId, String.valueOf(price), currency);
        } else {
            this.owner.reportFailure("支付结果异常", false);
        }

        // The connection is ended on every path, whether the result was reported or a failure was.
        this.owner.endConnection();
    }
}
