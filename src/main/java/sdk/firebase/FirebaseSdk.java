/*
 * Wraps Firebase Analytics and Crashlytics behind the app's EventTracker contract. initialize must
 * run first, since it creates the analytics instance that every other method uses except
 * setListener. setListener instead starts an asynchronous instance-id fetch and hands the token to
 * the listener through InstanceIdCallback.
 */
package sdk.firebase;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import app.tracking.EventTracker;
import app.tracking.MessageListener;

public class FirebaseSdk implements EventTracker {
    public FirebaseAnalytics analytics;

    @Override
    public void setListener(MessageListener listener) {
        // A null listener starts no fetch.
        if(listener == null){
            return;
        }
        InstanceIdCallback callback = new InstanceIdCallback(listener);
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(callback);
    }

    public FirebaseSdk(){ }

    @Override
    public void initialize(Application application, boolean isDebug) {
        analytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
        // Enable analytics collection
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public void trackWithParams(String event, Bundle bundle){
        analytics.logEvent(event, bundle);
    }

    @Override
    public void track(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // The given string is set as the analytics user id rather than logged as an event; empty
        // strings are ignored.
        analytics.setUserId(event);
        // Crashlytics gets the same string as its user id.
        FirebaseCrashlytics.getInstance().setUserId(event);
    }

}
