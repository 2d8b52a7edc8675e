/*
 * Login contract: one-time setup with the application and debug flag, a login per request code,
 * and activity results passed along with a request code and listener.
 */
package sdk.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import sdk.listener.LoginListener;

public interface LoginModule {
    void init(Application application, boolean isDebug);

    void login(Activity activity, String reqCode, String params, LoginListener listener);

    void handleActivityResult(int requestCode, int resultCode, Intent data, String reqCode, LoginListener listener);
}
