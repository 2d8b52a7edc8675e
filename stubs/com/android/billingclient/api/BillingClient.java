// Stand-in for Google Play Billing Library 3.0 (com.android.billingclient:billing): BillingClient, answering as the Play billing service would; a purchase flow ends user-cancelled unless a test sets the next purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    /** Test hook: purchases the user owns and has not consumed. */
    public static final List<Purchase> ownedPurchases = Collections.synchronizedList(new ArrayList<Purchase>());
    private static final Map<String, JSONObject> prices = new HashMap<>();
    private static String[] nextPurchase;

    /** Test hook: the next purchase flow ends paid with this order id, token and signature. */
    public static synchronized void setNextPurchase(String orderId, String purchaseToken, String signature) {
        nextPurchase = new String[]{orderId, purchaseToken, signature};
    }

    /** Test hook: the price the store lists for a product. */
    public static synchronized void setProductPrice(String sku, long priceAmountMicros, String currencyCode) {
        try {
            prices.put(sku, new JSONObject().put("price_amount_micros", priceAmountMicros)
                    .put("price_currency_code", currencyCode));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static final int DISCONNECTED = 0, CONNECTED = 2, CLOSED = 3;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int state = DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(final BillingClientStateListener listener) {
        if (isReady()) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        } else if (state == CLOSED) {
            listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused."));
        } else {
            // Connects at once, so isReady is already true before the posted OK runs. With Google
            // Play the client is ready only after the service binds, and it can report a failed or
            // lost connection, which never happens here.
            state = CONNECTED;
            mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
        }
    }

    public void endConnection() {
        state = CLOSED;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        try {
            // Every requested product gets details here, with its id as title and a price only if
            // a test set one; Google Play leaves out products it does not list.
            for (String sku : params.getSkusList()) {
                JSONObject json;
                synchronized (BillingClient.class) {
                    json = prices.containsKey(sku) ? new JSONObject(prices.get(sku).toString()) : new JSONObject();
                }
                json.put("productId", sku).put("type", params.getSkuType()).put("title", sku);
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.ERROR, e.getMessage()), null));
            return;
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * Unlike Google Play, which opens its purchase screen, this shows nothing and posts the
     * outcome to the listener on the main looper.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            final BillingResult failed = disconnected();
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(failed, null));
            return failed;
        }
        String[] next;
        synchronized (BillingClient.class) {
            next = nextPurchase;
            nextPurchase = null;
        }
        if (next == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
            return result(BillingResponseCode.OK, "");
        }
        try {
            JSONObject json = new JSONObject().put("orderId", next[0]).put("packageName", activity.getPackageName())
                    .put("productId", params.getSkuDetails().getSku()).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("purchaseToken", next[1]).put("acknowledged", false);
            if (params.getObfuscatedAccountId() != null) {
                json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            }
            final Purchase purchase = new Purchase(json.toString(), next[2]);
            ownedPurchases.add(purchase);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
            return result(BillingResponseCode.OK, "");
        } catch (JSONException e) {
            final BillingResult failed = result(BillingResponseCode.ERROR, e.getMessage());
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(failed, null));
            return failed;
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<>(ownedPurchases));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult consumed;
        if (!isReady()) {
            consumed = disconnected();
        } else {
            boolean owned = false;
            synchronized (ownedPurchases) {
                for (Iterator<Purchase> it = ownedPurchases.iterator(); it.hasNext(); ) {
                    if (token.equals(it.next().getPurchaseToken())) {
                        it.remove();
                        owned = true;
                        break;
                    }
                }
            }
            consumed = owned ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        }
        mainHandler.post(() -> listener.onConsumeResponse(consumed, token));
    }
}
