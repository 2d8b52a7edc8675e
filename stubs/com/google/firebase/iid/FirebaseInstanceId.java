// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (not served): id and token generated once per install and kept in SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return Tasks.forException(new IllegalStateException("FirebaseApp is not initialized"));
        }
        SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.appid", 0);
        // Unlike the SDK, nothing is fetched from a server: the token is built locally from the
        // id, package name and a random UUID.
        final String id = stored(prefs, "iid", UUID.randomUUID().toString().replace("-", "").substring(0, 22));
        final String token = stored(prefs, "token", id + ":" + app.getPackageName() + ":" + UUID.randomUUID());
        return Tasks.forResult(new InstanceIdResult() {
            public String getId() {
                return id;
            }

            public String getToken() {
                return token;
            }
        });
    }

    private static synchronized String stored(SharedPreferences prefs, String key, String fresh) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = fresh;
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }
}
