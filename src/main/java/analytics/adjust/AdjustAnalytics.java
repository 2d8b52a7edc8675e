package analytics.adjust;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import c.x.e0;

import d.a.a.c0;
import d.a.a.d0;
import d.a.a.f0;
import d.a.a.g0;
import d.a.a.g2;
import d.a.a.i1;
import d.a.a.y;
import d.a.a.z;

import analytics.spi.AnalyticsPlugin;
import sdk.log.Logger;

/**
 * Every tracking call is dropped without notice when instance.a() is false.
 */
public class AdjustAnalytics implements AnalyticsPlugin {
    public String appToken;

    public Context context;

    @Override
    public void init(Application application, boolean isDebug) {
        context = application.getApplicationContext();
        appToken = application.getResources().getString(StringResourceIds.adjust_app_token);
        int[] adjust_secret = application.getResources().getIntArray(AdjustResourceIds.adjust_secret);
        String msg;
        // Setup needs a non-empty app token and a non-empty secret array; otherwise only the
        // failure message is logged.
        if (!appToken.isEmpty() && adjust_secret.length > 0) {
            String environment;
            if (isDebug) {
                environment = "sandbox";
            } else {
                environment = "production";
            }
            Logger.info("Adjust sdkInit environment:" + environment);
            y config = new y(application, appToken, environment);
            // Indexes 0 through 4 are read, so the array needs at least five entries.
            long secretId = adjust_secret[0];
            long info1 = adjust_secret[1];
            long info2 = adjust_secret[2];
            long info3 = adjust_secret[3];
            long info4 = adjust_secret[4];
            // 写入 secret 配置
            config.A = g2.a("%d", secretId);
            config.B = g2.a("%d%d%d%d", info1, info2, info3, info4);
            i1 logLevel;
            if (isDebug) {
                logLevel = i1.VERBOSE;
            } else {
                logLevel = i1.SUPRESS;
            }
            // The second argument is true only when config.f equals "production".
            config.v.a(logLevel, "production".equals(config.f));
            // 初始化默认实例
            g0 instance = e0.a();
            // Checks run in this order: an invalid config is rejected first, then a second init is
            // refused while instance.c is set.
            if (!config.a()) {
                c0.c().c("AdjustConfig not initialized correctly");
            } else if (instance.c != null) {
                c0.c().c("Adjust already initialized");
            } else {
                config.u = null;
                config.x = null;
                config.y = instance.a;
                config.z = instance.b;
                config.a = null;
                config.b = null;
                config.c = null;
                instance.c = c0.a(config);
                g2.a(new d0(instance, config.d_5));
            }
            // Runs whenever the token and secret checks pass, whichever branch above was taken.
            application.registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());
            msg = "Adjust init success";
        } else {
            msg = "Adjust init fail";
        }
        Logger.info(msg);
    }

    @Override
    public String getAdjustId() {
        g0 instance = e0.a();
        // Returns null unless instance.a() is true.
        return !instance.a() ? null : instance.c.g();
    }

    /**
     * Empty keys and empty or non-string values are skipped; Bundle.getString gives null for
     * non-string entries.
     */
    @Override
    public void trackEvent(String eventName, Bundle param) {
        z event = new z(eventName);
        if (param != null) {
            for (String key : param.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = param.getString(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                event.a(key, value);
            }
        }
        Logger.info("adjust add event :" + eventName);
        g0 instance = e0.a();
        if (instance.a()) {
            instance.c.a(event);
        }
    }

    @Override
    public void trackRevenue(String event, String revenue, String currency, String transactionId, Bundle param) {
        // All four strings must be non-empty, or nothing is tracked.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(revenue) || TextUtils.isEmpty(currency) || TextUtils.isEmpty(transactionId)) {
            return;
        }
        z adjustEvent = new z(event);
        if (param != null) {
            // Unlike trackEvent, parameters are added without skipping empty keys or values.
            for (String key : param.keySet()) {
                adjustEvent.a(key, param.getString(key));
            }
        }
        adjustEvent.f = transactionId;
        boolean isValid = true;
        // revenue must be numeric text such as "1.99"; parseDouble throws NumberFormatException on
        // anything else.
        Double revenueValue = Double.parseDouble(revenue);
        if (revenueValue != null) {
            // A negative amount leaves revenue and currency unset, but the event is still sent
            // below.
            if (revenueValue < 0.0) {
                z.h.c("Invalid amount %.5f", revenueValue);
                isValid = false;
            } else if (currency == null) {
                z.h.c("Currency must be set with revenue");
                isValid = false;
            } else if (currency.equals("")) {
                z.h.c("Currency is empty");
                isValid = false;
            }
        } else if (currency != null) {
            z.h.c("Revenue must be set with currency");
            isValid = false;
        }
        if (isValid) {
            adjustEvent.b = revenueValue;
            adjustEvent.c = currency;
        }
        g0 instance = e0.a();
        if (instance.a()) {
            instance.c.a(adjustEvent);
        }
    }

    @Override
    public void onPushToken(String token) {
        // The context stored by init; it is null if init has not run.
        Context context = this.context;
        g0 instance = e0.a();
        // g2.a is called before the check below, whether or not the direct call follows.
        g2.a(new f0(instance, context, token));
        if (instance.a("push token") && instance.c.isEnabled()) {
            instance.c.a(token, true);
        }
    }

    @Override
    public String getAppToken() {
        return appToken;
    }
}
