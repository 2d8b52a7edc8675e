// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (sign-in service): logs each event and purchase and records it in loggedEvents.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    public static final List<Pair<String, Bundle>> loggedEvents = new CopyOnWriteArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        // The context is ignored and nothing is sent to Facebook, unlike the SDK; every logger
        // feeds the static loggedEvents.
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        Log.i("AppEventsLogger", "logEvent " + eventName + " " + copy);
        loggedEvents.add(Pair.create(eventName, copy));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle params = new Bundle();
        params.putString("fb_currency", currency.getCurrencyCode());
        params.putDouble("_valueToSum", purchaseAmount.doubleValue());
        logEvent("fb_mobile_purchase", params);
    }
}
