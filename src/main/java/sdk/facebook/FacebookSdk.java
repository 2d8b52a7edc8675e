/*
 * Bridges the app's plugin callbacks to the Facebook SDK for event logging and login. initialize
 * must run first, since it creates the event logger that trackEvent and sendEvent use. login
 * stores the request code, listener and a fresh callback manager in public fields that
 * LoginResultCallback reads when the result arrives. onActivityResult forwards results only while
 * that manager is set, and reset clears all three so that later results are ignored.
 */
package sdk.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import app.plugin.PluginCallback;

import sdk.listener.LoginListener;
import sdk.log.Logger;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

public class FacebookSdk implements PluginCallback {
    public LoginListener listener;
    public String tag;
    public CallbackManager callbackManager;
    public AppEventsLogger eventLogger;

    public FacebookSdk(){ }

    @Override
    public void initialize(Application application, boolean isDebug) {
        eventLogger = AppEventsLogger.newLogger(application.getApplicationContext());
        if(isDebug) {
            Logger.info("facebook debug is open");
            com.facebook.FacebookSdk.setIsDebugEnabled(true);
            com.facebook.FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        Logger.info("facebook init success");
    }


    @Override
    public void trackEvent(String event, Bundle bundle){
        // A successful recharge first logs a purchase; every event, recharge or not, is then
        // logged as a plain event below.
        if("recharge".equals(event)){

            try {
                String action = bundle.getString("recharge_status");
                // recharge_status takes priority; action is read only when that key is missing or
                // empty.
                if (TextUtils.isEmpty(action)) {
                    action = bundle.getString("action");
                }
                if (action != null && "success".equals(action)) {
                    String priceString = bundle.getString("recharge_value");
                    String unit = bundle.getString("recharge_unit");
                    // E.g. recharge_value "4.99" with recharge_unit "USD" logs a purchase of 4.99
                    // USD. A missing or non-numeric value, or an unknown currency code, throws
                    // into the catch, which skips the purchase but not the event.
                    BigDecimal price = BigDecimal.valueOf(Double.parseDouble(priceString));

                    eventLogger.logPurchase(price,Currency.getInstance(unit));
                    Logger.info("facebook add purchase :" + event + "  price:" + priceString + "unit:" + unit);
                }

            }catch (Exception e){
                Logger.error("facebook add purchase fail:" + e.getMessage());
            }

        }
        Logger.info("facebook add event" +  event);
        eventLogger.logEvent(event, bundle);
    }

    @Override
    public void sendEvent(String event, String price, String unit, String val, Bundle bundle){
        // All four strings must be non-empty or nothing is logged; val is checked but not sent,
        // and parse errors here are not caught.
        if(!TextUtils.isEmpty(event) && !TextUtils.isEmpty(price)
                && !TextUtils.isEmpty(unit) && !TextUtils.isEmpty(val)){
            BigDecimal realPrice = BigDecimal.valueOf(Double.parseDouble(price));
            Currency currency = Currency.getInstance(unit);

            eventLogger.logPurchase(realPrice,currency);

            eventLogger.logEvent(event, bundle);
        }
    }

    @Override
    public void reset() {
        this.tag = null;
        this.listener = null;
        this.callbackManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(this.callbackManager!=null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void login(Activity activity, String reqCode, LoginListener requestListener) {
        // Null arguments leave the previous login state untouched.
        if (reqCode == null || requestListener == null) {
            Logger.info("facebook params unavailable");
            return;
        }
        this.tag = reqCode;
        this.listener = requestListener;
        // Each login replaces any earlier callback manager, so only the latest request receives
        // results.
        this.callbackManager = CallbackManager.Factory.create();
        LoginResultCallback loginResultCallback = new LoginResultCallback(this);

        // Register the login result callback with the callback manager
        LoginManager.getInstance().registerCallback(this.callbackManager, loginResultCallback);

        // Log in with read permissions
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
