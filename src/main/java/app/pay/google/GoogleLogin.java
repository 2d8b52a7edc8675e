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
import c.x.e0;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import d.b.a.a.BillingClientImpl;
import d.b.a.a.PurchasesUpdatedListener;
import d.f.a.d.c.a.d.c.h_2;
import d.f.a.d.g.e_2;
import d.f.a.d.g.f_2;
import d.f.a.d.g.p.n;

import org.json.JSONObject;

/**
 * Handles Google sign-in and starts the Google Play billing connection. The fields hold the
 * arguments of the last shareContent call until reset() clears them.
 */
public class GoogleLogin implements SocialHandler {
    public Activity activity;
    public String appSecret;
    public String appKey;
    public EventListener callback;
    public String requestId;

    @Override
    public void initialize(Application application, boolean isDebug) {

    }

    @Override
    public void login(Activity activity, String key, String requestId, LoginListener listener) {
        Context context = activity.getApplicationContext();
        // Only a result of 0 counts as available. Any other value fails the request before the key
        // or requestId are looked at.
        boolean available = e_2.d_5.a(context, f_2.a) == 0;
        if (!available) {
            Logger.info("google service has error");
            listener.authFailed(requestId);
            return;
        }
        // A null or empty key fails here because the key becomes the server client id below.
        if (key == null || TextUtils.isEmpty(key)) {
            Logger.info("google login params has error");
            listener.authFailed(requestId);
            return;
        }
        // Only null is rejected. An empty requestId passes and is handed back unchanged in the
        // callbacks.
        if (requestId == null) {
            Logger.info("google login params has error");
            listener.authFailed(requestId);
            return;
        }
        if (listener == null) {
            Logger.info("google login params has error");
            listener.authFailed(requestId);
            return;
        }
        try {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.p);
            builder.b();
            builder.a.add(GoogleSignInOptions.l);
            builder.d_5 = true;
            // the key is used as the server client id of the sign-in options
            n.b(key);
            String serverClientId = builder.e;
            // This passes only when the builder has no server client id yet or already holds the
            // same key. Otherwise it throws, and the catch below reports that as authFailed.
            n.a(serverClientId == null || serverClientId.equals(key), "two different server client ids provided");
            builder.e = key;
            GoogleSignInOptions options = builder.a();
            n.a(options);
            //这里需要给它传入一个GoogleSignInOptions
            Intent intent = new d.f.a.d.c.a.d.a_2(activity, options).b();
            // The request code 1001 must match the check in onActivityResult, or the sign-in
            // result is never read.
            activity.startActivityForResult(intent, 1001);
        } catch (Exception e) {
            // Any exception while building the options or the intent is reported through
            // authFailed with the same requestId.
            Logger.error("google login auth error:" + e.getMessage());
            listener.authFailed(requestId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, String requestId, LoginListener listener) {
        // Results for any other request code are ignored and the listener is not called.
        if (requestCode == 1001) {
            //这里得到的结果就是一个intent 它作为一个参数通过
            try {
                d.f.a.d.c.a.d.b_2 signInResult = h_2.a(data);
                GoogleSignInAccount resultAccount = signInResult.b;
                // an unsuccessful sign-in result is turned into an exception by the task
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) (signInResult.a.D() && resultAccount != null
                        ? d.f.a.d.g.t.f_2.b(resultAccount)
                        : d.f.a.d.g.t.f_2.a(e0.a(signInResult.a))).a(d.f.a.d.g.m.b_2.class);
                // A sign-in that returns an account is still treated as failed when the account's
                // b field is null.
                if (signInAccount == null || signInAccount.b == null) {
                    Logger.info("google login auth fail");
                    listener.authFailed(requestId);
                    return;
                } else {
                    Logger.info("google login auth success");
                }
                UserInfo userInfo = new UserInfo(signInAccount.c_4, signInAccount.b, signInAccount.e, signInAccount.d_5);
                listener.authSuccess(requestId, userInfo);
            } catch (d.f.a.d.g.m.b_2 e) {
                Logger.info("google login auth exception:" + e.getMessage());
                listener.authFailed(requestId);
            }
        }
    }

    @Override
    public void shareContent(Activity activity, String appSecret, String appKey, String requestId, EventListener callback) {
        this.activity = activity;
        this.appSecret = appSecret;
        this.appKey = appKey;
        this.callback = callback;
        this.requestId = requestId;
        final Context context = activity.getApplicationContext();
        boolean available = e_2.d_5.a(context, f_2.a) == 0;
        if (!available) {
            Logger.info("google service has error");
            // When the service is unavailable, the failure goes through setUserProperty with
            // false, and no billing client is created.
            this.callback.setUserProperty(requestId, "google service has error", false);
            return;
        }
        GooglePayManager manager = GooglePayManager.getInstance();
        Activity payActivity = this.activity;
        String secret = this.appSecret;
        String key = this.appKey;
        PaymentListener paymentListener = new GoogleLogin.PaymentManagerCallback();
        Logger.info("初始化Google支付服务");
        try {
            // reset the purchase state before connecting
            manager.skuDetails = null;
            manager.purchase = null;
            manager.connected = false;
            manager.purchasing = false;
            manager.retryCount = 0;
            manager.maxRetry = 3;
            manager.activity = payActivity;
            manager.appSecret = secret;
            manager.appKey = key;
            manager.listener = paymentListener;
            Context appContext = payActivity.getApplicationContext();
            PurchasesUpdatedListener updatesListener = manager.purchasesUpdatedListener;
            // Both checks throw into the catch below, which reports the failure through
            // reportFailure instead of the callback.
            if (appContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (updatesListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            // A new client is created on every call and replaces the one stored in the manager.
            manager.billingClient = new BillingClientImpl(true, appContext, updatesListener);
            Logger.info("开始连接支付服务");
            manager.startConnection();
        } catch (Exception e) {
            manager.reportFailure("google pay servie 连接失败：" + e.getMessage(), false);
        }
    }

    @Override
    public void reset() {
        this.activity = null;
        this.appSecret = null;
        this.appKey = null;
        this.callback = null;
        this.requestId = null;
    }

    /**
     * Reads the outer callback and requestId at the time a purchase completes, not when this
     * object was created.
     */
    private class PaymentManagerCallback implements PaymentListener {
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
                    callback.logEvent(jsonObject.toString(), orderId, price, currency, requestId);
                }

            } catch (Exception e) {
                // If building the JSON fails, the error message is reported through
                // setUserProperty with false.
                Logger.info("google billing exception:" + e.getMessage());
                if (callback != null) {
                    callback.setUserProperty(requestId, e.getMessage(), false);
                }
            }
        }
    }
}
