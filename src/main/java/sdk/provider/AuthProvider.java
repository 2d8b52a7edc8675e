/*
 * Contract for a third-party login backend: set up with init, checked with isSupported, signs in
 * with signIn reporting to a LoginListener, and torn down with release.
 */
package sdk.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import sdk.listener.LoginListener;

public interface AuthProvider {

    /**
     * 释放操作
     */
    void release();

    /**
     * 是否支持该第三方登录
     */
    boolean isSupported(Context context, String value);

    /**
     * 初始化操作
     */
    void init(Application application, boolean isDebug);

    void signIn(Activity activity, String serverId, String clientToken, LoginListener callback);
}
