package app.pay.google;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.pay.billing.GooglePayManager;
import app.pay.google.billing.PaymentListener;
import sdk.listener.EventListener;
import sdk.listener.LoginListener;
import sdk.log.Logger;
import model.user.UserInfo;
import app.social.SocialHandler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;

import org.json.JSONObject;

/**
 * Handles Google sign-in and starts the Google Play billing connection. The fields hold the
 * arguments of the last pay call until reset() clears them.
 */
public class GoogleLogin implements SocialHandler {
    public Activity activity;
    public String productId;
    public String accountId;
    public EventListener callback;
    public String payType;

    @Override
    public void initialize(Application application, boolean isDebug) {

    }

    @Override
    public void login(Activity activity, String clientId, String loginType, LoginListener listener) {
        Context context = activity.getApplicationContext();
        // Only a result of 0 counts as available. Any other value fails the request before the
        // client id or loginType are looked at.
        boolean available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        if (!available) {
            Logger.info("google service has error");
            listener.authFailed(loginType);
            return;
        }
        // A null or empty client id fails here because it becomes the server client id below.
        if (clientId == null || TextUtils.isEmpty(clientId)) {
            Logger.info("google login params has error");
            listener.authFailed(loginType);
            return;
        }
        // Only null is rejected. An empty loginType passes and is handed back unchanged in the
        // callbacks.
        if (loginType == null) {
            Logger.info("google login params has error");
            listener.authFailed(loginType);
            return;
        }
        if (listener == null) {
            Logger.info("google login params has error");
            return;
        }
        try {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestId();
            builder.requestEmail();
            // the client id is used as the server client id of the sign-in options
            builder.requestIdToken(clientId);
            GoogleSignInOptions options = builder.build();
            //这里需要给它传入一个GoogleSignInOptions
            Intent intent = GoogleSignIn.getClient(activity, options).getSignInIntent();
            // The request code 1001 must match the check in onActivityResult, or the sign-in
            // result is never read.
            activity.startActivityForResult(intent, 1001);
        } catch (Exception e) {
            // Any exception while building the options or the intent is reported through
            // authFailed with the same loginType.
            Logger.error("google login auth error:" + e.getMessage());
            listener.authFailed(loginType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, String loginType, LoginListener listener) {
        // Results for any other request code are ignored and the listener is not called.
        if (requestCode == 1001) {
            //这里得到的结果就是一个intent 它作为一个参数通过
            try {
                // an unsuccessful sign-in result is turned into an exception by the task
                GoogleSignInAccount signInAccount = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                // A sign-in that returns an account is still treated as failed when the account's
                // id is null.
                if (signInAccount == null || signInAccount.getId() == null) {
                    Logger.info("google login auth fail");
                    listener.authFailed(loginType);
                    return;
                } else {
                    Logger.info("google login auth success");
                }
                UserInfo userInfo = new UserInfo(signInAccount.getIdToken(), signInAccount.getId(), signInAccount.getDisplayName(), signInAccount.getEmail());
                listener.authSuccess(loginType, userInfo);
            } catch (ApiException e) {
                Logger.info("google login auth exception:" + e.getMessage());
                listener.authFailed(loginType);
            }
        }
    }

    @Override
    public void pay(Activity activity, String productId, String accountId, String payType, EventListener callback) {
        this.activity = activity;
        this.productId = productId;
        this.accountId = accountId;
        this.callback = callback;
        this.payType = payType;
        final Context context = activity.getApplicationContext();
        boolean available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        if (!available) {
            Logger.info("google service has error");
            // When the service is unavailable, the failure goes through setUserProperty with
            // false, and no billing client is created.
            this.callback.setUserProperty(payType, "google service has error", false);
            return;
        }
        GooglePayManager manager = GooglePayManager.getInstance();
        Activity payActivity = this.activity;
        PaymentListener paymentListener = new GoogleLogin.PaymentManagerCallback();
        Logger.info("初始化Google支付服务");
        try {
            // reset the purchase state before connecting
            manager.skuDetails = null;
            manager.purchase = null;
            manager.connected = false;
            manager.setupDone = false;
            manager.retryCount = 0;
            manager.maxRetries = 3;
            manager.activity = payActivity;
            manager.productId = this.productId;
            manager.accountId = this.accountId;
            manager.listener = paymentListener;
            Context appContext = payActivity.getApplicationContext();
            PurchasesUpdatedListener updatesListener = manager.purchasesUpdatedListener;
            // A new client is created on every call and replaces the one stored in the manager.
            // Its checks throw into the catch below, which reports the failure through reportFailure.
            manager.billingClient = BillingClient.newBuilder(appContext).setListener(updatesListener)
                    .enablePendingPurchases().build();
            Logger.info("开始连接支付服务");
            manager.startConnection();
        } catch (Exception e) {
            manager.reportFailure("google pay servie 连接失败：" + e.getMessage(), false);
        }
    }

    @Override
    public void reset() {
        this.activity = null;
        this.productId = null;
        this.accountId = null;
        this.callback = null;
        this.payType = null;
    }

    /**
     * Reads the outer callback and payType at the time a purchase completes, not when this
     * object was created.
     */
    public class PaymentManagerCallback implements PaymentListener {
        public final GoogleLogin owner = GoogleLogin.this;

        public void onSuccess(String signature, String message, String orderId, String price, String currency) {
            Logger.info("google billing success");
            Logger.info("originalJson:" + message);
            Logger.info("originalSign:" + signature);
            Logger.info("orderId:" + orderId);
            Logger.info("price:" + price);
            Logger.info("currency:" + currency);
            try {
                JSONObject jsonObject = new JSONObject();
                // Payload sent to logEvent has the form {"dataSignature": ..., "purchaseData":
                // ...}.
                jsonObject.put("dataSignature", signature);
                jsonObject.put("purchaseData", message);
                if (callback != null) {
                    callback.logEvent(jsonObject.toString(), orderId, price, currency, payType);
                }

            } catch (Exception e) {
                // If building the JSON fails, the error message is reported through
                // setUserProperty with false.
                Logger.info("google billing exception:" + e.getMessage());
                if (callback != null) {
                    callback.setUserProperty(payType, e.getMessage(), false);
                }
            }
        }
    }
}
