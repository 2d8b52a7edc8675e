/*
 * Receives a downloaded event configuration JSON string and installs it as the manager's
 * eventConfig. When it parses to a non-empty object, it also persists both the text and the server
 * update time, so later launches start from it and EventUpdateCallback skips an unchanged version.
 */
package app.analytics.event;

import android.content.SharedPreferences;

import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import org.json.JSONObject;

import sdk.log.Logger;
import app.util.ParamUtils;

public class EventJsonCallback implements OMHttpResponseCallback {

    public final AnalyticsManager manager;
    public final long updateTime;

    public EventJsonCallback(AnalyticsManager analyticsManager, long time) {
        this.manager = analyticsManager;
        this.updateTime = time;
    }

    @Override
    public void onSuccess(Object obj) {
        String json = (String) obj;
        Logger.info("获取到Json");
        if (manager == null) {
            throw null;
        }
        boolean valid = false;
        try {
            // eventConfig is replaced before the emptiness check, so "{}" still becomes the live
            // config but is not persisted; on a parse error the previous config stays.
            manager.eventConfig = new JSONObject(json);
            if (manager.eventConfig.length() > 0) {
                valid = true;
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            StringBuilder builder = ParamUtils.newBuilder("update event json fail:");
            builder.append(msg);
            Logger.error(builder.toString());
        }
        if (valid) {
            try {
                SharedPreferences preferences = manager.context.getSharedPreferences("MELTATEC_SDK_ANALYTICS_PREFERENCE", 0);
                preferences.edit().putString("om_event_json", json).apply();
                // If parsing failed, the stored time is left unchanged, so the next initialize()
                // sees the same updated_at as newer and downloads again.
                preferences.edit().putLong("om_event_last_time", updateTime).apply();
            } catch (Exception e) {
                String msg2 = e.getMessage();
                StringBuilder builder = ParamUtils.newBuilder("om analytics config json file has error:");
                builder.append(msg2);
                Logger.error(builder.toString());
            }
        }
    }

    @Override
    public void onFail(int i, String str) {
        Logger.info("下载埋点json失败");
    }
}
