/*
 * Implements the analytics plugin contract on the Adjust SDK. init reads an app token string and
 * an integer secret array from resources. Only when both are non-empty does it build a config,
 * pick sandbox or production and verbose or suppressed logging from isDebug, start Adjust and
 * register the lifecycle callbacks. It keeps the application context and token in public fields
 * that onPushToken and getAppToken read later, so init has to run before them. trackEvent and
 * trackRevenue copy Bundle entries into Adjust callback parameters and hand the event to Adjust.
 */
package analytics.adjust;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import analytics.spi.AnalyticsPlugin;
import sdk.log.Logger;

/**
 * Every tracking call is dropped without notice while Adjust is not initialised.
 */
public class AdjustAnalytics implements AnalyticsPlugin {
    /**
     * Filled from the string resource in init; getAppToken returns null until init has run.
     */
    public String appToken;

    /**
     * The application context rather than an activity, so it can be held for the app's lifetime;
     * onPushToken passes it to Adjust and it is null before init.
     */
    public Context context;

    @Override
    public void init(Application application, boolean isDebug) {
        context = application.getApplicationContext();
        appToken = application.getResources().getString(StringResourceIds.adjust_app_token);
        int[] adjust_secret = application.getResources().getIntArray(AdjustResourceIds.adjust_secret);
        String msg;
        // Both resources must have content; otherwise nothing is configured or registered, and
        // only the failure message is logged.
        if (!appToken.isEmpty() && adjust_secret.length > 0) {
            String environment;
            if (isDebug) {
                environment = "sandbox";
            } else {
                environment = "production";
            }
            Logger.info("Adjust sdkInit environment:" + environment);
            AdjustConfig config = new AdjustConfig(application, appToken, environment);
            // The first five array entries go to setAppSecret in array order, widened from int to
            // long.
            long secretId = adjust_secret[0];
            long info1 = adjust_secret[1];
            long info2 = adjust_secret[2];
            long info3 = adjust_secret[3];
            long info4 = adjust_secret[4];
            // 写入 secret 配置
            config.setAppSecret(secretId, info1, info2, info3, info4);
            LogLevel logLevel;
            if (isDebug) {
                logLevel = LogLevel.VERBOSE;
            } else {
                logLevel = LogLevel.SUPRESS;
            }
            config.setLogLevel(logLevel);
            // 初始化默认实例
            Adjust.onCreate(config);
            // Runs whenever the token and secret checks pass, whether or not Adjust accepted the config.
            application.registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());
            msg = "Adjust init success";
        } else {
            msg = "Adjust init fail";
        }
        Logger.info(msg);
    }

    @Override
    public String getAdjustId() {
        // Returns null unless Adjust is initialised.
        return Adjust.getAdid();
    }

    @Override
    public void trackEvent(String eventName, Bundle param) {
        AdjustEvent event = new AdjustEvent(eventName);
        // A null Bundle still sends the event, just with no callback parameters.
        if (param != null) {
            for (String key : param.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Bundle.getString gives null for a missing or non-String value, so such entries
                // are skipped here, along with empty strings and empty keys.
                String value = param.getString(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                event.addCallbackParameter(key, value);
            }
        }
        Logger.info("adjust add event :" + eventName);
        Adjust.trackEvent(event);
    }

    @Override
    public void trackRevenue(String event, String revenue, String currency, String transactionId, Bundle param) {
        // Any empty argument drops the revenue event with no log or error; only the Bundle may be
        // null.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(revenue) || TextUtils.isEmpty(currency) || TextUtils.isEmpty(transactionId)) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(event);
        if (param != null) {
            // Unlike trackEvent, keys and values are copied without filtering empty or non-String
            // entries.
            for (String key : param.keySet()) {
                adjustEvent.addCallbackParameter(key, param.getString(key));
            }
        }
        adjustEvent.setOrderId(transactionId);
        // revenue must be numeric text such as "1.99"; parseDouble throws NumberFormatException on
        // anything else. A negative amount leaves revenue and currency unset, but the event is
        // still sent below.
        adjustEvent.setRevenue(Double.parseDouble(revenue), currency);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void onPushToken(String token) {
        // Uses the context stored by init, which is null if init has not run.
        Adjust.setPushToken(token, context);
    }

    @Override
    public String getAppToken() {
        return appToken;
    }
}
