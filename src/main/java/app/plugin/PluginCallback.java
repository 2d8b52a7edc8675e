/*
 * Contract for a plugin that is set up with the application, logs in through a LoginListener,
 * takes activity results, resets, and records events, some with price, currency and order id.
 */
package app.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import sdk.listener.LoginListener;

public interface PluginCallback {
    void initialize(Application application, boolean isDebug);

    void login(Activity context, String loginType, LoginListener listener);

    void reset();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void trackEvent(String event, Bundle params);

    void sendEvent(String event, String price, String currency, String orderId, Bundle params);
}
