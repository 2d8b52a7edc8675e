/*
 * Keeps process-wide analytics state and forwards each tracked event to whichever of four tracker
 * plugins ParamRegistry supplies. The state is an event configuration JSON keyed by event name
 * plus cached device facts. initialize() loads the config from saved preferences or, failing that,
 * from a bundled raw resource, fills the device fields, and starts two asynchronous requests whose
 * callbacks later refresh the config and set deviceIp, while PushTokenListener supplies pushToken.
 * trackEvent() acts only on names present in the config, fills missing user and device values into
 * the caller's Bundle, and picks extra recharge events and per-tracker names before dispatching.
 * Fields are public and are written directly by the callback classes.
 */
package app.analytics.event;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.sign.CurrentIpDataCallback;
import app.sign.EventUpdateDataCallback;
import app.sign.SdkApiClient;

import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.utils.AppUtils;
import com.meltatec.sdk.utils.AssetsUtils;
import com.meltatec.sdk.utils.NetworkUtils;
import com.elvishew.xlog.XLog;

import org.json.JSONObject;

import core.bridge.ParamRegistry;
import analytics.spi.AnalyticsPlugin;
import app.plugin.PluginCallback;
import app.tracking.EventTracker;
import app.stats.StatsSender;
import sdk.log.Logger;
import sdk.core.res.Res;
import app.util.ParamUtils;

public class AnalyticsManager {
    /** 统计数据管理器实例 */
    public static AnalyticsManager instance;

    /** 锁对象 */
    public static Object lock = new Object();

    /** 数据上下文 */
    public Context context;

    /** 事件配置对象 */
    public JSONObject eventConfig;

    /** 推送令牌、设备ID、设备品牌、屏幕分辨率、设备型号、内存大小、IP、网络类型 */
    public String pushToken;
    public String deviceId;
    public String brand;
    public String screenResolution;
    public String deviceModel;
    public String totalMemory;
    /**
     * Set asynchronously by CurrentIpCallback, so login events sent before the client_ip response
     * arrives carry no IP.
     */
    public String deviceIp;
    public String netType;

    /** Firebase、Facebook、Adjust、Hio服务 */
    public EventTracker firebaseService;
    public PluginCallback facebookService;
    public AnalyticsPlugin adjustService;
    public StatsSender hioService;

    /** 初始化方法 */
    public void initialize(Application application, boolean debug) {
        this.context = application.getApplicationContext();
        try {
            // A config stored by an earlier download takes priority; the bundled raw resource is
            // read only when nothing is stored, so a saved download keeps being used until a newer
            // one replaces it.
            String json = this.context.getSharedPreferences("MELTATEC_SDK_ANALYTICS_PREFERENCE", 0).getString("om_event_json", "");
            if ("".equals(json)) {
                json = AssetsUtils.getRawData(application.getApplicationContext(), Res.omgsdk_event);
            }
            // If neither source yields JSON, the device fields stay null and neither request is
            // sent, so eventConfig stays null and every trackEvent call stops at the not-found
            // check.
            if (json != null && !json.isEmpty()) {
                // 以调试级别输出事件配置 JSON
                XLog.json(json);
                // A parse failure here jumps to the catch, leaving eventConfig null and skipping
                // the device fields and both requests.
                this.eventConfig = new JSONObject(json);
                this.deviceId = OMGameConfig.getInstance().getUniqueID();
                this.brand = AppUtils.getManufacturer();
                this.screenResolution = AppUtils.getRealScreenRelatedInformation(application.getApplicationContext());
                this.deviceModel = AppUtils.getModel();
                this.totalMemory = AppUtils.getTotalMemory(application.getApplicationContext());
                this.netType = NetworkUtils.getNetType(application.getApplicationContext());
                SdkApiClient apiClient = SdkApiClient.getInstance();
                // Asks for the options record; EventUpdateCallback compares its updated_at with
                // the stored time and may download a newer config.
                apiClient.request("/option/game_app/options/v2", apiClient.signer.signParams(null), apiClient.signer.buildHeaders(), new EventUpdateDataCallback(new EventUpdateCallback(this)));
                apiClient.request("/sdk/tool/client_ip", apiClient.signer.signParams(null), apiClient.signer.buildHeaders(), new CurrentIpDataCallback(new CurrentIpCallback(this)));
            } else {
                Logger.error("om analytics config json file is null");
            }
        } catch (Exception e) {
            String message = e.getMessage();
            StringBuilder builder = ParamUtils.newBuilder("om analytics config json file has error：");
            builder.append(message);
            Logger.error(builder.toString());
        }
        // Tracker lookups run after the try, so they happen even when the config failed to load; a
        // missing key leaves the tracker null and trackEvent skips it, while an object of another
        // type throws ClassCastException out of initialize.
        this.firebaseService = (EventTracker) ParamRegistry.getInstance().cache.get("firebase_service");
        if (this.firebaseService != null) {
            // Push tokens reported later are stored into pushToken through this listener.
            this.firebaseService.setListener(new PushTokenListener(this));
        }
        this.facebookService = (PluginCallback) ParamRegistry.getInstance().cache.get("facebook_service");
        this.adjustService = (AnalyticsPlugin) ParamRegistry.getInstance().cache.get("adjust_service");
        this.hioService = (StatsSender) ParamRegistry.getInstance().cache.get("hio_service");
    }

    /** 获取数据管理器单例 */
    public static AnalyticsManager getInstance() {
        // The lock guards only this lazy creation; the new instance is empty, so initialize() must
        // run before trackEvent or EventUpdateCallback, which read eventConfig and context.
        synchronized (lock) {
            if (instance == null) {
                instance = new AnalyticsManager();
            }
            return instance;
        }
    }

    /** 根据名称获取事件配置对象 */
    public JSONObject getEventObject(String str) {
        try {
            // Returns null when the config is absent or empty, the name is missing, or its value
            // is not a JSON object (getJSONObject throws and the catch swallows it).
            if (this.eventConfig != null && this.eventConfig.length() > 0 && this.eventConfig.has(str)) {
                return this.eventConfig.getJSONObject(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 跟踪事件 */
    public void trackEvent(String eventName, Bundle bundle) {
        // Common fields are added to the caller's Bundle in place, so the caller sees them
        // afterwards; a null bundle or any other exception is logged by the final catch and the
        // remaining trackers are not called.
        try {
            String adjustEventName = eventName;
            JSONObject eventObject = null;
            // Unlike getEventObject, a value that is not a JSON object throws here and ends in the
            // error log rather than the not-found message.
            if (this.eventConfig != null && this.eventConfig.length() > 0 && this.eventConfig.has(eventName)) {
                eventObject = this.eventConfig.getJSONObject(eventName);
            }
            // Only names listed in the config are sent anywhere; unknown events are logged and
            // dropped.
            if (eventObject == null) {
                Logger.info("omevent not found：" + eventName);
                return;
            }
            // Each fill below adds a value only when the caller left the key empty and a cached
            // value exists, so caller-supplied values win.
            if (TextUtils.isEmpty(bundle.getString("omgsdk_user_id")) && OMGameConfig.getInstance().getUser() != null && !TextUtils.isEmpty(OMGameConfig.getInstance().getUser().getUser_id())) {
                bundle.putString("omgsdk_user_id", OMGameConfig.getInstance().getUser().getUser_id());
            }
            if (TextUtils.isEmpty(bundle.getString("omgsdk_device_id")) && !TextUtils.isEmpty(this.deviceId)) {
                bundle.putString("omgsdk_device_id", this.deviceId);
            }
            if (TextUtils.isEmpty(bundle.getString("omgsdk_device_memory")) && !TextUtils.isEmpty(this.totalMemory)) {
                if (this.totalMemory.contains("吉字节")) {
                    // Changes the field itself, so the replacement happens once; e.g. "5.6 吉字节"
                    // becomes "5.6 GB" for this and all later events.
                    this.totalMemory = this.totalMemory.replace("吉字节", "GB");
                }
                bundle.putString("omgsdk_device_memory", this.totalMemory);
            }
            if (TextUtils.isEmpty(bundle.getString("omgsdk_device_resolution")) && !TextUtils.isEmpty(this.screenResolution)) {
                bundle.putString("omgsdk_device_resolution", this.screenResolution);
            }
            if (TextUtils.isEmpty(bundle.getString("omgsdk_device_network")) && !TextUtils.isEmpty(this.netType)) {
                bundle.putString("omgsdk_device_network", this.netType);
            }
            // Always overwritten, in whole seconds: 1700000000999 ms becomes "1700000000".
            bundle.putString("initiative_event_time", String.valueOf(System.currentTimeMillis() / 1000));
            // Push token, IP, brand and model are added only to sdk_login; the SDK version key is
            // set unconditionally there, replacing any caller value.
            if (TextUtils.equals(eventName, "sdk_login")) {
                if (TextUtils.isEmpty(bundle.getString("omgsdk_push_token")) && !TextUtils.isEmpty(this.pushToken)) {
                    bundle.putString("omgsdk_push_token", this.pushToken);
                }
                if (TextUtils.isEmpty(bundle.getString("omgsdk_device_ip")) && !TextUtils.isEmpty(this.deviceIp)) {
                    bundle.putString("omgsdk_device_ip", this.deviceIp);
                }
                bundle.putString("omgsdk_version", "1.3.1");
                if (TextUtils.isEmpty(bundle.getString("omgsdk_device_brand")) && !TextUtils.isEmpty(this.brand)) {
                    bundle.putString("omgsdk_device_brand", this.brand);
                }
                if (TextUtils.isEmpty(bundle.getString("omgsdk_device_sales_name")) && !TextUtils.isEmpty(this.deviceModel)) {
                    bundle.putString("omgsdk_device_sales_name", this.deviceModel);
                }
            }
            if (eventObject.has("re_name")) {
                eventObject.optString("re_name");
            }
            // adjustEventName stays the original event name unless the config entry provides an
            // "adjust" name, which every Adjust call and the hioService log lines then use.
            if (eventObject.has("adjust")) {
                adjustEventName = eventObject.optString("adjust");
            }

            // 充值事件：判断充值是否成功
            boolean isRechargeSuccess = false;
            if ("recharge".equals(eventName)) {
                try {
                    String rechargeStatus = bundle.getString("recharge_status");
                    // recharge_status decides when present, otherwise action: status empty and
                    // action "success" gives true, status "failed" with action "success" gives
                    // false.
                    isRechargeSuccess = "success".equals(TextUtils.isEmpty(rechargeStatus) ? bundle.getString("action") : rechargeStatus);
                } catch (Exception e) {
                    Logger.error("error:" + e.getMessage());
                }
            }

            String rechargeValue;
            String rechargeUnit;
            String orderId;
            String rechargedEvent;
            String rechargedAdjust;
            String statusEvent;
            String statusAdjust;
            // Only a successful recharge reads the amount fields and looks up the extra
            // sdk_recharged and sdk_recharge_<status_id> entries; e.g. status_id "3" uses
            // "sdk_recharge_3" only if the config lists it.
            if (isRechargeSuccess) {
                rechargeValue = bundle.getString("recharge_value");
                rechargeUnit = bundle.getString("recharge_unit");
                orderId = bundle.getString("recharge_order_id");
                JSONObject rechargedObject = getEventObject("sdk_recharged");
                if (rechargedObject != null) {
                    // An entry without an "adjust" field still sets rechargedEvent but leaves
                    // rechargedAdjust empty, so the Adjust purchase branch can differ from the
                    // Facebook one.
                    rechargedAdjust = !TextUtils.isEmpty(rechargedObject.optString("adjust")) ? rechargedObject.optString("adjust") : "";
                    rechargedEvent = "sdk_recharged";
                } else {
                    rechargedAdjust = "";
                    rechargedEvent = "";
                }
                String statusId = bundle.getString("status_id");
                JSONObject statusObject;
                if (!TextUtils.isEmpty(statusId) && (statusObject = getEventObject("sdk_recharge_" + statusId)) != null) {
                    statusAdjust = !TextUtils.isEmpty(statusObject.optString("adjust")) ? statusObject.optString("adjust") : "";
                    statusEvent = "sdk_recharge_" + statusId;
                } else {
                    statusAdjust = "";
                    statusEvent = "";
                }
            } else {
                // Empty strings rather than nulls, so every TextUtils.isEmpty check below treats
                // the extra events as absent.
                statusAdjust = "";
                statusEvent = "";
                rechargedEvent = "";
                orderId = "";
                rechargedAdjust = "";
                rechargeValue = "";
                rechargeUnit = "";
            }

            // On a successful recharge with both entries configured and status_id "3", Firebase
            // receives sdk_recharge_3, sdk_recharged, then recharge, all with the same bundle.
            if (this.firebaseService != null) {
                if (isRechargeSuccess) {
                    if (!TextUtils.isEmpty(statusEvent)) {
                        Logger.info("添加Firebase：" + statusEvent + "事件");
                        this.firebaseService.trackWithParams(statusEvent, bundle);
                    }
                    if (!TextUtils.isEmpty(rechargedEvent)) {
                        Logger.info("添加Firebase：" + rechargedEvent + "事件");
                        this.firebaseService.trackWithParams(rechargedEvent, bundle);
                    }
                }
                Logger.info("添加Firebase：" + eventName + "事件");
                this.firebaseService.trackWithParams(eventName, bundle);
            } else {
                Logger.info("firebase analytics 不可用");
            }

            // Facebook gets the purchase through sendEvent once: under sdk_recharged when that
            // entry exists, after a plain event under the original name, otherwise under the
            // original name.
            if (this.facebookService != null) {
                if (isRechargeSuccess) {
                    if (!TextUtils.isEmpty(statusEvent)) {
                        Logger.info("添加Facebook：" + statusEvent + "事件");
                        this.facebookService.trackEvent(statusEvent, bundle);
                    }
                    if (!TextUtils.isEmpty(rechargedEvent)) {
                        Logger.info("添加Facebook：" + eventName + "事件");
                        this.facebookService.trackEvent(eventName, bundle);
                        Logger.info("添加Facebook：" + rechargedEvent + "购买事件");
                        this.facebookService.sendEvent(rechargedEvent, rechargeValue, rechargeUnit, orderId, bundle);
                    } else {
                        Logger.info("添加Facebook：" + eventName + "购买事件");
                        this.facebookService.sendEvent(eventName, rechargeValue, rechargeUnit, orderId, bundle);
                    }
                } else {
                    Logger.info("添加Facebook：" + eventName + "事件");
                    this.facebookService.trackEvent(eventName, bundle);
                }
            } else {
                Logger.info("facebook analytics 不可用");
            }

            // Adjust mirrors Facebook but branches on rechargedAdjust, so sdk_recharged needs an
            // "adjust" field to take the first purchase path.
            if (this.adjustService != null) {
                if (isRechargeSuccess) {
                    if (!TextUtils.isEmpty(statusAdjust)) {
                        Logger.info("添加Adjust：" + statusAdjust + "事件");
                        this.adjustService.trackEvent(statusAdjust, bundle);
                    }
                    if (!TextUtils.isEmpty(rechargedAdjust)) {
                        Logger.info("添加Adjust：" + adjustEventName + "事件");
                        this.adjustService.trackEvent(adjustEventName, bundle);
                        Logger.info("添加Adjust：" + rechargedAdjust + "购买事件");
                        this.adjustService.trackRevenue(rechargedAdjust, rechargeValue, rechargeUnit, orderId, bundle);
                    } else {
                        Logger.info("添加Adjust：" + adjustEventName + "购买事件");
                        this.adjustService.trackRevenue(adjustEventName, rechargeValue, rechargeUnit, orderId, bundle);
                    }
                } else {
                    Logger.info("添加Adjust：" + adjustEventName + "事件");
                    this.adjustService.trackEvent(adjustEventName, bundle);
                }
            } else {
                Logger.info("adjust analytics 不可用");
            }

            // 登录事件：判断登录是否成功
            boolean isLoginSuccess = false;
            // Login success is read from "status"; since an event name cannot be both sdk_login
            // and recharge, at most one of the two hioService reports below runs per call.
            if ("sdk_login".equals(eventName)) {
                try {
                    isLoginSuccess = "success".equals(bundle.getString("status"));
                } catch (Exception e) {
                    Logger.error("error:" + e.getMessage());
                }
            }
            // hioService reports only while a user is logged in, and this expects getUser() to be
            // non-null whenever isLogin() is true.
            if (this.hioService != null && OMGameConfig.getInstance().isLogin()) {
                String user_id = OMGameConfig.getInstance().getUser().getUser_id();
                if (isLoginSuccess) {
                    Logger.info("添加HIO 登录：" + adjustEventName + "事件");
                    this.hioService.report(user_id, "");
                }
                if (isRechargeSuccess) {
                    Logger.info("添加HIO 支付：" + adjustEventName + "事件");
                    this.hioService.report(user_id, "", orderId, rechargeValue);
                }
            }
        } catch (Exception e2) {
            StringBuilder builder = ParamUtils.newBuilder("om event add has error:");
            builder.append(e2.getMessage());
            Logger.error(builder.toString());
        }
    }
}
