/*
 * Immutable holder that pairs the two values: both public final fields are assigned once in the
 * constructor, which accepts null for either without checks and adds no other behavior.
 */
package app.analytics;

import sdk.callback.CallbackRegistry;
import sdk.game.auth.AuthManager;

/**
 * 服务绑定类
 * 该类实现了 CallbackRegistry.Callback 接口, 保存一个登录结果回调及其对应的字符串键。
 */
public class ServiceBinding implements CallbackRegistry.Callback {
    /** 登录结果回调 */
    public final AuthManager.LoginResultCallback listener;

    /** 与回调关联的字符串键 */
    public final String key;

    public ServiceBinding(AuthManager.LoginResultCallback callback, String key) {
        this.listener = callback;
        this.key = key;
    }
}
