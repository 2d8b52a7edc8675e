// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics, not served): logs each event with its params and records it in loggedEvents.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    public static final List<Pair<String, Bundle>> loggedEvents = new CopyOnWriteArrayList<>();
    private static FirebaseAnalytics instance;
    private boolean collectionEnabled = true;
    public String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + copy);
        loggedEvents.add(Pair.create(name, copy));
    }

    public void setUserId(String id) {
        // The id is only kept in the public userId field here, while the SDK attaches it to the
        // events it sends.
        userId = id;
    }
}
