/*
 * Loads the remote configuration JSON: init first restores the copy cached in OMGameConfig, then
 * requests a fresh one for the app's version name and, on success, replaces the in-memory object
 * and the cached copy. OMGameConfig must already be initialized, because reading the cached copy
 * uses its preferences.
 */
package com.meltatec.sdk.config;

import app.sign.JsonObjectDataCallback;
import app.sign.SdkApiClient;

import android.app.Application;

import com.meltatec.sdk.open.callback.OMDefaultHttpResponseCallback;
import com.meltatec.sdk.utils.AppUtils;

import sdk.log.Logger;

import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class OMRemoteConfig {

    public static Object lock = new Object();
    public static OMRemoteConfig INSTANCE;
    public JSONObject remoteJson = new JSONObject();

    public static OMRemoteConfig getInstance() {
        synchronized (lock) {
            if (INSTANCE == null)
                INSTANCE = new OMRemoteConfig();
            return INSTANCE;
        }
    }

    public OMRemoteConfig() {
    }

    public void init(Application application) {
        try {
            // Seeding from the cache gives callers an object before the request answers; the
            // default {} parses to an empty one.
            remoteJson = new JSONObject(OMGameConfig.getInstance().getRemoteConfig());
            SdkApiClient client = SdkApiClient.getInstance();
            String gameVersion = AppUtils.getAppVersionName(application.getApplicationContext());
            OMDefaultHttpResponseCallback<JSONObject> callback = new OMDefaultHttpResponseCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject result) {
                    // The parent callback runs first, then the result replaces remoteJson and is
                    // saved so the next init starts from it.
                    super.onSuccess(result);
                    remoteJson = result;
                    Logger.info("当前远程配置：" + remoteJson.toString());
                    OMGameConfig.getInstance().setRemoteConfig(result.toString());
                }

            };
            HashMap<String, String> params = new HashMap<>();
            params.put("game_version", gameVersion);
            client.request("/remote_config/game/parames", client.signer.signParams(params), client.signer.buildHeaders(), new JsonObjectDataCallback(callback));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("更新远程配置失败");
        }
    }

}
