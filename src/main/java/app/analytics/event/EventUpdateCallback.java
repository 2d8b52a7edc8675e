/*
 * Handles the options response by comparing the server's updated_at with the last stored
 * event-config time. Only when the server value is strictly newer does it download the JSON at
 * json_url with a signed GET, and the body goes through ForwardingStringCallback to
 * EventJsonCallback. The preferences are read through AnalyticsManager.getInstance() rather than
 * the analytics field, so the singleton's context must already be set by initialize().
 */
package app.analytics.event;

import android.content.SharedPreferences;

import app.sign.SdkApiClient;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.meltatec.sdk.bean.OMEventUpdateBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import okhttp3.Request;

import java.util.HashMap;
import java.util.Map;

import sdk.log.Logger;
import app.network.ApiClient;
import app.network.callback.ResponseCallback;

/**
 * 该类实现了 OMHttpResponseCallback 接口，专门用于处理事件数据更新的回调操作。
 * - 成功时：当事件更新时间大于上次保存的时间时，会触发获取新的 Event JSON。
 * - 失败时：会记录请求失败的日志信息。
 * 具体处理逻辑如下：
 * 1. onSuccess(Object data)：
 *    - 解析更新的事件数据。
 *    - 判断更新时间是否大于上次保存时间，若是则触发获取新的Event JSON。
 * 2. onFail(int errorCode, String errorMessage)：
 *    - 记录请求失败的日志信息。
 */
public class EventUpdateCallback implements OMHttpResponseCallback {
    public final AnalyticsManager analytics;

    /**
     * 构造函数：初始化 EventUpdateCallback
     * @param analyticsManager 分析管理器实例
     */
    public EventUpdateCallback(AnalyticsManager analyticsManager) {
        analytics = analyticsManager;
    }

    /**
     * @param data 事件更新数据。
     */
    @Override
    public void onSuccess(Object data) {
        OMEventUpdateBean.DataBean bean = (OMEventUpdateBean.DataBean) data;
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        SharedPreferences sharedPreferences = analyticsManager.context.getSharedPreferences("MELTATEC_SDK_ANALYTICS_PREFERENCE", 0);
        // A missing time reads as 0, so on first run any positive updated_at triggers a download;
        // e.g. stored 100 with server 100 gives no update, server 101 downloads.
        long event_last_time = sharedPreferences.getLong("om_event_last_time", 0L);
        boolean isUpdated = bean.getUpdated_at() > event_last_time;
        if (isUpdated) {
            Logger.info("event data has update");
            String jsonUrl = bean.getJson_url();
            long updatedAt = bean.getUpdated_at();
            if (analytics == null) {
                throw null;
            }
            SdkApiClient sdkApiClient = SdkApiClient.getInstance();
            // The server time is handed on so it is saved only after the downloaded JSON parses to
            // a non-empty object.
            EventJsonCallback jsonCallback = new EventJsonCallback(analytics, updatedAt);
            ApiClient apiClient = sdkApiClient.httpClient;
            Map<String, String> params = sdkApiClient.signer.signParams(null);
            Map<String, String> headers = sdkApiClient.signer.buildHeaders();
            ResponseCallback<String> callback = new app.sign.ForwardingStringCallback(jsonCallback);
            if (apiClient == null) {
                throw null;
            }
            // 下载最新的埋点 JSON
            try {
                HashMap<String, String> paramMap = apiClient.copyParams(params);
                HashMap<String, String> headerMap = apiClient.copyHeaders(headers);
                // The signed parameters go onto the query string of the resolved json_url, and the
                // signed headers are copied onto the request below.
                String url = apiClient.appendQueryParams(apiClient.resolveUrl(jsonUrl), paramMap);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.method("GET", null);
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
                // Enqueued asynchronously through the Firebase performance wrapper around OkHttp,
                // so onSuccess returns before the download finishes.
                FirebasePerfOkHttpClient.enqueue(apiClient.okHttpClient.newCall(builder.build()), callback);
            } catch (Exception e) {
                // Failures while building or enqueueing the request reach the same callback as
                // code 400 instead of propagating to the caller.
                callback.onError(400, e.getMessage());
            }
        } else {
            Logger.info("event data no update");
        }
    }

    /**
     * 失败回调方法，当请求失败时触发。
     *
     * @param errorCode   错误代码。
     * @param errorMessage 错误消息。
     */
    @Override
    public void onFail(int errorCode, String errorMessage) {
        Logger.info("请求埋点数据更新失败");
    }
}
