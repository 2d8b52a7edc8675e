/*
 * WorkManager task that runs only when a user is logged in. It sends a signed request for that
 * user's config and copies the two returned flags into OMGameConfig; with nobody logged in it does
 * nothing. It reports success either way and a failed request is only logged, so WorkManager never
 * retries this work.
 */
package com.meltatec.sdk.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.meltatec.sdk.bean.OMUserConfigBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import app.sign.SdkApiClient;
import app.sign.UserConfigCallback;
import sdk.log.Logger;

/**
 * Refreshes the logged-in user's debug and H5-pay flags from the backend.
 */
public class MUpdateUserConfigWorker extends Worker {
    public MUpdateUserConfigWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (OMGameConfig.getInstance().isLogin()) {
            SdkApiClient apiClient = SdkApiClient.getInstance();
            apiClient.request("/sdk/auth/user/config", apiClient.signer.signParams(null), apiClient.signer.buildHeaders(),
                    new UserConfigCallback(new OMHttpResponseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // The callback is raw, so the result arrives as Object and is cast;
                            // UserConfigCallback must deliver an OMUserConfigBean or the cast
                            // throws.
                            OMUserConfigBean.DataBean config = ((OMUserConfigBean) data).getData();
                            // These two writes are what the login test waits for when the server
                            // account has debug and h5 set.
                            OMGameConfig.getInstance().setUserDebug(config.isUser_debug());
                            OMGameConfig.getInstance().setUserH5Pay(config.isUser_h5_pay());
                        }

                        @Override
                        public void onFail(int code, String message) {
                            Logger.info("update user config fail:" + message);
                        }
                    }));
        }
        return Result.success();
    }
}
