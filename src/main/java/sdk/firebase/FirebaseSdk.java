package sdk.firebase;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import d.f.a.d.j.j.h_2;
import d.f.a.d.j.j.o;
import d.f.a.d.j.j.p;
import d.f.a.d.o.f0;
import d.f.a.d.o.i_2;
import d.f.a.d.o.k_2;
import d.f.c.c_2;
import d.f.c.i.d_2;
import d.f.c.i.e.k.a1;
import d.f.c.i.e.k.n;
import d.f.c.i.e.k.u;
import d.f.c.n.r;

import app.tracking.EventTracker;
import app.tracking.MessageListener;

public class FirebaseSdk implements EventTracker {
    public FirebaseAnalytics analytics;

    @Override
    public void setListener(MessageListener listener) {
        // A null listener returns without requesting the token.
        if(listener == null){
            return;
        }
        i_2<r> task = FirebaseInstanceId.i().c();
        InstanceIdCallback callback = new InstanceIdCallback(listener);
        f0<r> taskImpl = (f0<r>) task;
        // The callback runs once the instance-ID task completes, successfully or not.
        taskImpl.a(k_2.a, callback);
    }

    public FirebaseSdk(){ }

    @Override
    public void initialize(Application application, boolean isDebug) {
        // track and trackWithParams read analytics, so initialize must run before them.
        analytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
        // Enable analytics collection
        h_2 measurement = analytics.a;
        Boolean enabled = true;
        p collectionTask = new p(measurement, enabled);
        measurement.c.execute(collectionTask);
    }

    @Override
    public void trackWithParams(String event, Bundle bundle){
        // Unlike track, an empty event name is not filtered out here.
        analytics.a.a(null, event, bundle, false, true, null);
    }

    @Override
    public void track(String event) {
        // Null or empty events are ignored before anything reaches analytics or Crashlytics.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        h_2 measurement = analytics.a;
        o userIdTask = new o(measurement, event);
        measurement.c.execute(userIdTask);

        c_2 app = c_2.f();
        app.a();
        d_2 crashlytics = app.d_5.a(d_2.class);
        // When this throws, the analytics task has already been queued.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        u crashlyticsCore = crashlytics.a.g;
        // Crashlytics gets the same event string before its write is queued.
        crashlyticsCore.d_5.a(event);
        a1 userMetadata = crashlyticsCore.d_5;
        n callable = new n(crashlyticsCore, userMetadata);
        crashlyticsCore.e.a(callable);
    }

}
