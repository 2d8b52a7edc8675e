package app.social;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import sdk.listener.EventListener;
import sdk.listener.LoginListener;

/**
 * onActivityResult takes the platform and listener again, so callers must keep them until the
 * result arrives.
 */
public interface SocialHandler {
    void initialize(Application application, boolean isDebug);

    void login(Activity context, String platform, String appId, LoginListener listener);

    void shareContent(Activity context, String title, String url, String subject, EventListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data, String platform, LoginListener listener);

    void reset();
}
