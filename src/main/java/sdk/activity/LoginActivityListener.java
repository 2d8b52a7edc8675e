/*
 * Login contract: one-time setup with the application and debug flag, login from an activity, and
 * forwarding of activity results.
 */
package sdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import sdk.listener.LoginListener;

public interface LoginActivityListener {
    void init(Application app, boolean debug);

    void login(Activity act, String params, String module, String noticeUrl, LoginListener listener);

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
