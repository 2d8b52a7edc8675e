// Stand-in for the Adjust SDK's com.adjust.sdk.Adjust (not served): logs events and revenue once initialised and records tracked events.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();
    private static AdjustConfig config;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig == null || !adjustConfig.isValid()) {
            Log.e("Adjust", "AdjustConfig not initialized correctly");
        } else if (config != null) {
            Log.e("Adjust", "Adjust already initialized");
        } else {
            config = adjustConfig;
        }
    }

    /**
     * Empty here, while the real Adjust SDK uses onResume and onPause to track sessions.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            return;
        }
        Log.i("Adjust", "trackEvent " + event.eventToken + " revenue " + event.revenue + " " + event.currency
                + " order " + event.orderId + " " + event.callbackParameters);
        trackedEvents.add(event);
    }

    public static String getAdid() {
        // Here it is a random id kept in shared preferences, while the real SDK returns the id its
        // servers assigned, or null before that.
        return config == null ? null : stored(config.context, "adid", UUID.randomUUID().toString().replace("-", ""));
    }

    public static void setPushToken(String token, Context context) {
        if (context != null) {
            prefs(context).edit().putString("push_token", token).apply();
        }
    }

    private static synchronized String stored(Context context, String key, String fresh) {
        SharedPreferences prefs = prefs(context);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = fresh;
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("adjust_preferences", 0);
    }
}
