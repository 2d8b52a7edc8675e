// Stand-in for Firebase Performance's com.google.firebase.perf.network.FirebasePerfOkHttpClient (not served): enqueue runs the call as is.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
