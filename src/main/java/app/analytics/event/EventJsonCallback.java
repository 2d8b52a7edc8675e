package app.analytics.event;

import android.content.SharedPreferences;

import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import org.json.JSONObject;

import sdk.log.Logger;
import app.util.ParamUtils;

/**
 * Receives the downloaded event JSON and persists it together with the update time it was fetched
 * for.
 */
public class EventJsonCallback implements OMHttpResponseCallback {

    public final AnalyticsManager manager;
    public final long updateTime;

    public EventJsonCallback(AnalyticsManager iAnalyticsManager, long time) {
        this.manager = iAnalyticsManager;
        this.updateTime = time;
    }

    @Override
    public void onSuccess(Object obj) {
        String json = (String) obj;
        Logger.info("获取到Json");
        AnalyticsManager iAnalyticsManager = this.manager;
        long updatedAt = this.updateTime;
        if (iAnalyticsManager == null) {
            throw null;
        }
        boolean valid = false;
        try {
            // The in-memory config is replaced as soon as parsing succeeds, even by an empty
            // object. Only non-empty JSON is saved, and on a parse error eventConfig keeps its
            // previous value.
            iAnalyticsManager.eventConfig = new JSONObject(json);
            if (iAnalyticsManager.eventConfig.length() > 0) {
                valid = true;
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            StringBuilder of = ParamUtils.newBuilder("update event json fail:");
            of.append(msg);
            Logger.error(of.toString());
        }
        if (valid) {
            try {
                SharedPreferences preferences = iAnalyticsManager.context.getSharedPreferences("MELTATEC_SDK_ANALYTICS_PREFERENCE", 0);
                // The JSON is written before its timestamp, in two separate asynchronous edits.
                preferences.edit().putString("om_event_json", json).apply();
                preferences.edit().putLong("om_event_last_time", updatedAt).apply();
            } catch (Exception e) {
                String msg2 = e.getMessage();
                StringBuilder of2 = ParamUtils.newBuilder("om analytics config json file has error:");
                of2.append(msg2);
                Logger.error(of2.toString());
            }
        }
    }

    @Override
    public void onFail(int i, String str) {
        Logger.info("下载埋点json失败");
    }
}
