/*
 * Stores each non-empty push token into AnalyticsManager.pushToken, which trackEvent adds only to
 * sdk_login events; a null or empty token leaves the previous value in place.
 */
package app.analytics.event;

import android.text.TextUtils;

import app.tracking.MessageListener;

/**
 * 监听推送令牌，并将推送令牌保存到 `AnalyticsManager` 中
 * 该类实现了 `MessageListener` 接口，用以处理推送令牌的更新操作。
 */
public class PushTokenListener implements MessageListener {

    /** 分析管理器对象实例，用于存储新的推送令牌 */
    public final AnalyticsManager manager;

    /** 推送令牌监听器构造函数 */
    public PushTokenListener(AnalyticsManager analyticsManager) {
        manager = analyticsManager;
    }

    /**
     * 通知推送令牌
     *
     * @param token 推送令牌
     */
    @Override
    public void notify(String token) {
        if (token != null && !TextUtils.isEmpty(token)) {
            manager.pushToken = token;
        }
    }
}
