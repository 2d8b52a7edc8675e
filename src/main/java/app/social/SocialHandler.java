package app.social;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import sdk.listener.EventListener;
import sdk.listener.LoginListener;

/**
 * Google sign-in and Google Play payment. onActivityResult takes the login type and listener
 * again, so callers must keep them until the result arrives.
 */
public interface SocialHandler {
    void initialize(Application application, boolean isDebug);

    void login(Activity context, String clientId, String loginType, LoginListener listener);

    void pay(Activity context, String productId, String accountId, String payType, EventListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data, String loginType, LoginListener listener);

    void reset();
}
