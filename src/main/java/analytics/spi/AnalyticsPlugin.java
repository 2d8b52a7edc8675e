/*
 * Contract for an analytics backend that takes named events, revenue events and push tokens;
 * AdjustAnalytics sets up its state in init.
 */
package analytics.spi;

import android.app.Application;
import android.os.Bundle;

public interface AnalyticsPlugin {
    void init(Application application, boolean isDebug);

    String getAdjustId();

    void trackEvent(String eventName, Bundle param);

    void trackRevenue(String event, String revenue, String currency, String transactionId, Bundle param);

    void onPushToken(String token);

    String getAppToken();
}
