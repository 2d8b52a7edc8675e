// Stand-in for the Adjust SDK's com.adjust.sdk.AdjustConfig (not served): app token, environment, app secret and log level.
package com.adjust.sdk;

import android.content.Context;
import android.text.TextUtils;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";
    final Context context;
    final String appToken;
    final String environment;
    String secretId;
    String appSecret;
    LogLevel logLevel;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        this.secretId = String.valueOf(secretId);
        this.appSecret = "" + info1 + info2 + info3 + info4;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Any non-empty app token passes here; the real SDK also rejects tokens of the wrong length.
     */
    boolean isValid() {
        return context != null && !TextUtils.isEmpty(appToken)
                && (ENVIRONMENT_SANDBOX.equals(environment) || ENVIRONMENT_PRODUCTION.equals(environment));
    }
}
