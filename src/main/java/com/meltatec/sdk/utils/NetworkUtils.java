/*
 * Both public checks read the active network from ConnectivityManager. They treat a missing
 * service, no active network and a network that is not connected alike, as offline.
 */
package com.meltatec.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE", "ETHERNET" or another transport name; "NONE" when offline.
     */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // String.valueOf turns a null type name into the text null, which becomes NULL after
        // upper-casing; the case change uses the default locale.
        return String.valueOf(info.getTypeName()).toUpperCase();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
