/*
 * WorkManager task that reads the push token held by AnalyticsManager and registers it with the
 * backend, tagged with the Firebase push type. Nothing is sent when no user is logged in or the
 * token is null or empty. The work always reports success, so it is never retried.
 */
package com.meltatec.sdk.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.contants.OMContants;

import app.analytics.event.AnalyticsManager;
import app.sign.SdkApiClient;
import sdk.log.Logger;

/**
 * Uploads the push token of the logged-in user once the network is connected.
 */
public class MUploadTokenWorker extends Worker {
    public MUploadTokenWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String token = AnalyticsManager.getInstance().pushToken;
        if (OMGameConfig.getInstance().isLogin() && !TextUtils.isEmpty(token)) {
            Logger.info("upload push token");
            SdkApiClient.getInstance().registerToken(OMContants.FIREBASE_PUSH_TYPE, token);
        }
        return Result.success();
    }
}
