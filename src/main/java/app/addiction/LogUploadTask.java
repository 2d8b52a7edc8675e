/*
 * Timer task that, in user debug mode with a logged-in user, takes the cached log text and posts
 * it as log_value to the debug upload endpoint, discarding the reply.
 */
package app.addiction;

import android.text.TextUtils;

import app.sign.DiscardingStringCallback;
import app.sign.SdkApiClient;
import com.meltatec.sdk.config.OMGameConfig;
import sdk.log.LogCache;

import java.util.HashMap;
import java.util.TimerTask;

public class LogUploadTask extends TimerTask {
    @Override
    public void run() {
        if (!OMGameConfig.getInstance().isUserDebug()) {
            // 非用户调试模式
            return;
        }
        if (!OMGameConfig.getInstance().isLogin()) {
            // 用户没有登录
            return;
        }

        // The cache is drained only after both checks pass, so nothing is taken from it while
        // either fails; an empty result sends no request.
        String pending = LogCache.getInstance().drainLogs();
        if (!TextUtils.isEmpty(pending)) {
            SdkApiClient apiClient = SdkApiClient.getInstance();
            HashMap<String, String> params = new HashMap<>();
            params.put("log_value", pending);
            apiClient.httpClient.postForm("/sdk/auth/debug/upload_log", apiClient.signer.signParams(params),
                    apiClient.signer.buildHeaders(), new DiscardingStringCallback());
        }
    }
}
