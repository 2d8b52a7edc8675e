package sdk.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookActivity;

import d.e.f_2;
import d.e.h0.h_2;
import d.e.j_2;
import d.e.k0.b0;
import d.e.k0.d_2;
import d.e.l0.p;
import d.e.l0.r;
import d.e.l0.s;
import d.e.l0.u;
import d.e.l0.v;
import d.e.n;
import d.e.y;

import app.plugin.PluginCallback;

import sdk.listener.LoginListener;
import sdk.log.Logger;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges login and event tracking to the Facebook SDK; holds the state of one login at a time.
 */
public class FacebookSdk implements PluginCallback {
    public LoginListener listener;
    public String tag;
    public f_2 callbackManager;
    public h_2 eventLogger;

    public FacebookSdk(){ }

    @Override
    public void initialize(Application application, boolean isDebug) {
        // trackEvent and sendEvent use eventLogger, so initialize must run before them.
        eventLogger = h_2.b(application.getApplicationContext());
        if(isDebug) {
            Logger.info("facebook debug is open");
            n.i = true;
            n.a(y.APP_EVENTS);
        }
        Logger.info("facebook init success");
    }


    @Override
    public void trackEvent(String event, Bundle bundle){
        // A recharge event also records a purchase, but only when its status is "success".
        if("recharge".equals(event)){

            try {
                String action = bundle.getString("recharge_status");
                // A missing or empty recharge_status falls back to the "action" key.
                if (TextUtils.isEmpty(action)) {
                    action = bundle.getString("action");
                }
                if (action != null && "success".equals(action)) {
                    String priceString = bundle.getString("recharge_value");
                    String unit = bundle.getString("recharge_unit");
                    // A null or non-numeric value, or an invalid currency code, throws into the
                    // catch below; "9.99" becomes 9.99.
                    BigDecimal price = BigDecimal.valueOf(Double.parseDouble(priceString));

                    eventLogger.a(price,Currency.getInstance(unit));
                    Logger.info("facebook add purchase :" + event + "  price:" + priceString + "unit:" + unit);
                }

            }catch (Exception e){
                Logger.error("facebook add purchase fail:" + e.getMessage());
            }

        }
        // Every event, recharge or not and whatever the purchase outcome, is also logged once by
        // name.
        Logger.info("facebook add event" +  event);
        eventLogger.a.a(event, bundle);
    }

    @Override
    public void sendEvent(String event, String price, String unit, String val, Bundle bundle){
        // Nothing is sent unless event, price, unit and val are all non-empty.
        if(!TextUtils.isEmpty(event) && !TextUtils.isEmpty(price)
                && !TextUtils.isEmpty(unit) && !TextUtils.isEmpty(val)){
            // Not wrapped in try: a bad price or currency code throws to the caller.
            BigDecimal realPrice = BigDecimal.valueOf(Double.parseDouble(price));
            Currency currency = Currency.getInstance(unit);

            eventLogger.a(realPrice,currency);

            eventLogger.a.a(event, bundle);
        }
    }

    @Override
    public void reset() {
        // After reset, onActivityResult ignores results because callbackManager is null.
        this.tag = null;
        this.listener = null;
        this.callbackManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(this.callbackManager!=null) {
            // A callback registered on this manager wins over the static one for the same request
            // code.
            d_2.a_2 callback = ((d_2)this.callbackManager).a.get(requestCode);
            if (callback != null) {
                callback.a(resultCode, data);
            } else {
                // Fall back to the statically registered callback for this request code
                d_2.a_2 staticCallback = d_2.a(Integer.valueOf(requestCode));
                if (staticCallback != null) {
                    staticCallback.a(resultCode, data);
                }
            }
        }
    }

    @Override
    public void login(Activity activity, String reqCode, LoginListener requestListener) {
        // Missing arguments end the call without notifying the listener.
        if (reqCode == null || requestListener == null) {
            Logger.info("facebook params unavailable");
            return;
        }
        this.tag = reqCode;
        this.listener = requestListener;
        // A fresh manager per login drops any callback left from an earlier attempt.
        this.callbackManager = new d_2();
        LoginResultCallback loginResultCallback = new LoginResultCallback(this);

        // Register the login result callback with the callback manager
        v loginManager = v.a();
        f_2 manager = this.callbackManager;
        if (!(manager instanceof d_2)) {
            throw new j_2("Unexpected CallbackManager, please use the provided Factory.");
        }
        d_2 callbackManagerImpl = (d_2) manager;
        int loginRequestCode = d_2.b_2.Login.a();
        s loginCallback = new s(loginManager, loginResultCallback);
        b0.a(loginCallback, "callback");
        // Registered under the Login request code so onActivityResult can route the result here.
        callbackManagerImpl.a.put(loginRequestCode, loginCallback);

        // Log in with read permissions
        v readManager = v.a();
        Collection<String> permissions = Arrays.asList("public_profile", "email");
        boolean started = false;
        if (permissions != null) {
            for (String permission : permissions) {
                // Only read permissions are accepted; a publish or manage one throws before
                // anything starts.
                if (v.a(permission)) {
                    throw new j_2(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                            permission));
                }
            }
        }
        // Each request gets a new random UUID.
        p.d_2 request = new p.d_2(readManager.a,
                Collections.unmodifiableSet(permissions != null ? new HashSet<String>(permissions) : new HashSet<String>()),
                readManager.b, readManager.d_5, n.c(), UUID.randomUUID().toString());
        request.f = d.e.a_2.d();
        b0.a((Object) activity, "activity");
        r loginLogger = v.a_2.a(activity);
        if (loginLogger != null && !d.e.k0.f0.i.a_2.a(loginLogger)) {
            try {
                Bundle startBundle = r.a(request.e);
                try {
                    JSONObject extras = new JSONObject();
                    extras.put("login_behavior", request.a.toString());
                    extras.put("request_code", p.g());
                    extras.put("permissions", TextUtils.join(",", request.b));
                    extras.put("default_audience", request.c.toString());
                    extras.put("isReauthorize", request.f);
                    if (loginLogger.c != null) {
                        extras.put("facebookVersion", loginLogger.c);
                    }
                    // A JSONException leaves the bundle without extras, but the start event is
                    // still logged.
                    startBundle.putString("6_extras", extras.toString());
                } catch (JSONException e) {}
                d.e.h0.p appEventsLogger = loginLogger.a;
                if (n.e()) {
                    appEventsLogger.a.a("fb_mobile_login_start", null, startBundle);
                }
            } catch (Throwable e) {
                d.e.k0.f0.i.a_2.a(e, loginLogger);
            }
        }
        // Static callback for the Login code, used by onActivityResult when this manager has none.
        d_2.a(d_2.b_2.Login.a(), new u(readManager));
        Intent intent = new Intent();
        intent.setClass(n.b(), FacebookActivity.class);
        intent.setAction(request.a.toString());
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("request", request);
        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
        // Resolving first means a missing FacebookActivity is reported as an error instead of
        // crashing.
        if (n.b().getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                activity.startActivityForResult(intent, p.g());
                started = true;
            } catch (ActivityNotFoundException e) {}
        }
        // On failure the error is reported through readManager and then thrown to the caller as
        // well.
        if (!started) {
            j_2 error = new j_2("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
            readManager.a(activity, p.e_2.b_2.ERROR, null, error, false, request);
            throw error;
        }
    }
}
