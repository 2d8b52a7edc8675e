/*
 * Holds the SDK's process-wide settings in one lazily created instance. init stores the context
 * and option, opens the private preferences file and parses the bundled encrypted config asset
 * into fields such as credentials, host and per-provider login switches and keys. Most other
 * accessors either return those parsed fields or read and write one key in the preferences file,
 * so init must run first or they hit a null preferences or option reference. The signed-in user is
 * cached in memory and mirrored as JSON in preferences, with isLogin tracking the login state
 * beside it.
 */
package com.meltatec.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.meltatec.sdk.bean.OMSdkConfigBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.bean.OMSdkOption;
import com.meltatec.sdk.utils.AssetsUtils;

import com.google.gson.Gson;
import sdk.log.Logger;
import sdk.core.res.Res;

import java.util.UUID;

/**
 * Process-wide SDK settings. Build-time values come from the encrypted sdk_config asset;
 * per-install state lives in the MELTATEC_SDK_PREFERENCE preferences.
 */
public class OMGameConfig {

    /**
     * Names of the private preferences file and of the keys stored in it; each key is read and
     * written through the getter and setter pair below that uses it.
     */
    public static final String PREFERENCES_NAME = "MELTATEC_SDK_PREFERENCE";
    public static final String PREFERENCES_FIRST_LOGIN_TIME = "M_FIRST_LOGIN_TIME";
    public static final String PREFERENCES_UNIQUE_ID = "M_UNIQUE_ID";
    public static final String PREFERENCES_REMOTE_CONFIG = "M_REMOTE_CONFIG";
    public static final String PREFERENCES_REAL_NAME = "M_REAL_NAME";
    public static final String PREFERENCES_REAL_CARD = "M_REAL_CARD";
    public static final String PREFERENCES_ALI_PAY = "M_ALI_PAY";
    public static final String PREFERENCES_WX_APP_PAY = "M_WX_APP_PAY";
    public static final String PREFERENCES_GOOGLE_PAY = "M_GOOGLE_PAY";
    public static final String PREFERENCES_YK_TIP_LAST_TIME = "M_YK_TIP_LAST_TIME";
    public static final String PREFERENCES_YK_TIP_TIME = "M_YK_TIP_TIME";
    public static final String PREFERENCES_USER_INFO = "M_USER_INFO";
    public static final String PREFERENCES_AUTIADDICTION_CONFIG = "M_AUTIADDICTION_CONFIG";
    public static final String PREFERENCES_USER_DEBUG_CONFIG = "M_USER_DEBUG_CONFIG";
    public static final String PREFERENCES_USER_H5_PAY_CONFIG = "M_USER_H5_PAY_CONFIG";

    /**
     * Monitor for getInstance, so concurrent first calls create a single shared instance.
     */
    public static Object lock = new Object();
    public Context context;
    public SharedPreferences preferences;
    public OMSdkOption sdkOption;
    public OMUserBean user;
    // SDK是否初始化
    public boolean init = false;
    // 判断当前用户是否已登录
    public boolean isLogin = false;
    public String sdkHost = "";
    public String httpToken = "";
    public String appId = "";
    public String appSecret = "";
    public String gameId = "";
    public String appCustomer = "";
    public boolean isAutiAddiction = false;
    public String judgeUrl = "";
    public boolean isFacebookLogin = false;
    public boolean isGoogleLogin = false;
    public boolean isTwitterLogin = false;
    public boolean isLineLogin = false;
    public boolean isWxLogin = false;
    public boolean isAliyunLogin = false;
    public boolean isYKLogin = false;
    public boolean isAccountLogin = false;
    public boolean isDeviceLogin = false;
    public String facebookAppId = "";
    public String googleClientId = "";
    public String twitterKey = "";
    public String twitterSecret = "";
    public String lineChannelId = "";
    public String wxAppId = "";
    public String aliyunSecret = "";

    public static OMGameConfig INSTANCE;
    public static OMGameConfig getInstance() {
        synchronized (lock) {
            if (INSTANCE == null)
                INSTANCE = new OMGameConfig();
            return INSTANCE;
        }
    }

    public OMGameConfig() {
    }

    /**
     * Decrypts the sdk_config asset to JSON and copies its values into fields; gameId keeps the
     * string form of the bean's value, and the Autiaddiction flag is true only when the status
     * equals 1. Each entry in the third list is matched by its type string and sets that
     * provider's switch plus any keys from its param. Unknown types are ignored, and a later entry
     * of the same type overwrites an earlier one. Types other than account, yk and device_id need
     * a non-null param, or reading its key throws.
     */
    private void initSdkConfig() {
        String config = AssetsUtils.getRawDataEncrypt(context, Res.sdk_config);
        OMSdkConfigBean configBean = new Gson().fromJson(config, OMSdkConfigBean.class);
        this.appId = configBean.getAppId();
        this.appSecret = configBean.getSecret();
        this.httpToken = configBean.getHttpToken();
        this.sdkHost = configBean.getSdkHost();
        this.gameId = String.valueOf(configBean.getGameId());
        this.appCustomer = configBean.getAppCustomer();
        this.judgeUrl = configBean.getJudgeUrl();
        this.isAutiAddiction = configBean.getAutiAddictionStatus() == 1;
        // An absent or empty list leaves every login switch false and every key an empty string.
        if (configBean.getThird() != null && configBean.getThird().size() > 0) {
            for (OMSdkConfigBean.ThirdBean bean : configBean.getThird()) {
                if (bean.getType().equals("account")) {
                    this.isAccountLogin = bean.isStatus();
                } else if (bean.getType().equals("gp")) {
                    this.isGoogleLogin = bean.isStatus();
                    this.googleClientId = bean.getParam().getGoocleClientId();
                } else if (bean.getType().equals("fc")) {
                    this.isFacebookLogin = bean.isStatus();
                    this.facebookAppId = bean.getParam().getFacebookAppId();
                } else if (bean.getType().equals("tw")) {
                    this.isTwitterLogin = bean.isStatus();
                    this.twitterKey = bean.getParam().getTwitterKey();
                    this.twitterSecret = bean.getParam().getTwitterSecret();
                } else if (bean.getType().equals("ln")) {
                    this.isLineLogin = bean.isStatus();
                    this.lineChannelId = bean.getParam().getLineChannelId();
                } else if (bean.getType().equals("wx")) {
                    this.isWxLogin = bean.isStatus();
                    this.wxAppId = bean.getParam().getWxAppId();
                } else if (bean.getType().equals("ali_phone")) {
                    this.isAliyunLogin = bean.isStatus();
                    this.aliyunSecret = bean.getParam().getAliyunSercet();
                } else if (bean.getType().equals("yk")) {
                    this.isYKLogin = bean.isStatus();
                } else if (bean.getType().equals("device_id")) {
                    this.isDeviceLogin = bean.isStatus();
                }
            }
        }
    }

    /**
     * Runs once: a second call returns at once and keeps the first context and option, even if
     * they differ. The flag is set before the asset is parsed, so if parsing throws, later calls
     * still return early.
     */
    public void init(Context context, OMSdkOption sdkOption) {
        if (init) return;
        init = true;
        this.context = context;
        this.sdkOption = sdkOption;
        // Every preference getter and setter in this class reads this reference, so none can be
        // used before init.
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        initSdkConfig();
    }

    /**
     * Returns the cached user, or on first use loads it from the JSON under PREFERENCES_USER_INFO;
     * returns null before init or when nothing is stored. If the stored JSON fails to parse, the
     * entry is cleared, so later calls return null instead of failing again.
     */
    public OMUserBean getUser() {
        if (!init) {
            Logger.info("wei初始化");
            return null;
        }
        if (user == null) {
            try {
                String userJsonString = preferences.getString(PREFERENCES_USER_INFO, "");
                if (!TextUtils.isEmpty(userJsonString)) {
                    user = new Gson().fromJson(userJsonString, OMUserBean.class);
                }
            } catch (Exception e) {
                Logger.info("用户数据解析失败");
                preferences.edit().putString(PREFERENCES_USER_INFO, "").apply();
            }
        }
        return user;
    }

    /**
     * Keeps the in-memory user, the stored JSON and isLogin in step: null clears the stored entry
     * and marks logged out, any other user is serialized and marks logged in.
     */
    public void setUser(OMUserBean user) {
        this.user = user;
        if (user == null) {
            preferences.edit().putString(PREFERENCES_USER_INFO, "").apply();
            isLogin = false;
        } else {
            isLogin = true;
            String userJsonString = new Gson().toJson(user, OMUserBean.class);
            preferences.edit().putString(PREFERENCES_USER_INFO, userJsonString).apply();
        }
    }

    /**
     * isDebug, getLoginUIType and isVerifyUserBeforeLogin delegate to the option passed to init
     * and need it to be non-null.
     */
    public boolean isDebug() {
        return sdkOption.isDebug();
    }

    public MLoginUIType getLoginUIType() {
        return sdkOption.getLoginUIType();
    }

    public boolean isVerifyUserBeforeLogin() {
        return sdkOption.isVerifyUserBeforeLogin();
    }

    /**
     * True only when the flag is set and a user can be loaded, so a user restored from preferences
     * does not count as logged in until setUser or setLogin(true) runs in this process.
     */
    public boolean isLogin() {
        return isLogin && getUser() != null;
    }

    /**
     * Changes only the flag; the stored user is left as it is.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getSdkHost() {
        return sdkHost;
    }

    public String getHttpToken() {
        return httpToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAppCustomer() {
        return appCustomer;
    }

    /**
     * Reads the flag from preferences on each call and overwrites the field, so the value parsed
     * from the config asset at init is replaced by the stored one, false if none was saved.
     */
    public boolean isAutiAddiction() {
        isAutiAddiction = preferences.getBoolean(PREFERENCES_AUTIADDICTION_CONFIG,false);
        return isAutiAddiction;
    }

    /**
     * Updates both the field and the stored value that isAutiAddiction reads back.
     */
    public void setIsAutiAddiction(boolean autiAddiction) {
        isAutiAddiction = autiAddiction;
        preferences.edit().putBoolean(PREFERENCES_AUTIADDICTION_CONFIG,autiAddiction).apply();
    }

    public String getJudgeUrl() {
        return judgeUrl;
    }

    public boolean isFacebookLogin() {
        return isFacebookLogin;
    }

    public boolean isGoogleLogin() {
        return isGoogleLogin;
    }

    public boolean isTwitterLogin() {
        return isTwitterLogin;
    }

    public boolean isLineLogin() {
        return isLineLogin;
    }

    public boolean isWxLogin() {
        return isWxLogin;
    }

    public boolean isAliyunLogin() {
        return isAliyunLogin;
    }

    public boolean isYKLogin() {
        return isYKLogin;
    }

    public boolean isAccountLogin() {
        return isAccountLogin;
    }

    public boolean isDeviceLogin() {
        return isDeviceLogin;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getAliyunSecret() {
        return aliyunSecret;
    }

    /**
     * getFirstLoginTime returns 0 when nothing has been saved.
     */
    public void setFirstLoginTime(long time) {
        preferences.edit().putLong(PREFERENCES_FIRST_LOGIN_TIME, time).apply();
    }

    public long getFirstLoginTime() {
        return preferences.getLong(PREFERENCES_FIRST_LOGIN_TIME, 0);
    }

    /**
     * Returns the stored id, creating and saving one on first call; this uses context, so it also
     * needs init first. A non-empty ANDROID_ID other than one fixed value becomes a UUID built
     * from its hashCode, so the same id yields the same UUID if the stored entry is lost;
     * otherwise a random UUID is used and lasts only as long as the preferences entry.
     */
    public String getUniqueID() {
        String result = preferences.getString(PREFERENCES_UNIQUE_ID, "");
        if (result == null || TextUtils.isEmpty(result)) {
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId) && !TextUtils.equals("9774d56d682e549c", androidId)) {
                // Both halves come from one 32-bit hash: the high half takes it sign-extended, the
                // low half takes it shifted left by 32, leaving its low 32 bits zero. With a hash
                // of 1 the result is 00000000-0000-0001-0000-000100000000.
                result = new UUID(androidId.hashCode(), ((long) androidId.hashCode() << 32)).toString();
            } else {
                result = UUID.randomUUID().toString();
            }
            preferences.edit().putString(PREFERENCES_UNIQUE_ID, result).apply();
        }
        return result;
    }

    /**
     * getRemoteConfig returns {} until something is saved, so the default parses as an empty JSON
     * object.
     */
    public void setRemoteConfig(String json) {
        preferences.edit().putString(PREFERENCES_REMOTE_CONFIG, json).apply();
    }

    public String getRemoteConfig() {
        return preferences.getString(PREFERENCES_REMOTE_CONFIG, "{}");
    }

    /**
     * Real name and card are kept as strings in preferences and read back as empty when unset.
     */
    public void setRealName(String realName) {
        preferences.edit().putString(PREFERENCES_REAL_NAME, realName).apply();
    }

    public String getRealName() {
        return preferences.getString(PREFERENCES_REAL_NAME, "");
    }

    public void setRealCard(String realCard) {
        preferences.edit().putString(PREFERENCES_REAL_CARD, realCard).apply();
    }

    public String getRealCard() {
        return preferences.getString(PREFERENCES_REAL_CARD, "");
    }

    /**
     * Payment switches read false until a setter stores a value.
     */
    public boolean isAliPay() {
        return preferences.getBoolean(PREFERENCES_ALI_PAY, false);
    }

    public void setAliPay(boolean isAliPay) {
        preferences.edit().putBoolean(PREFERENCES_ALI_PAY, isAliPay).apply();
    }

    public boolean isGooglePay() {
        return preferences.getBoolean(PREFERENCES_GOOGLE_PAY, false);
    }

    public void setGooglePay(boolean isGooglePay) {
        preferences.edit().putBoolean(PREFERENCES_GOOGLE_PAY, isGooglePay).apply();
    }

    public boolean isWxAppPay() {
        return preferences.getBoolean(PREFERENCES_WX_APP_PAY, false);
    }

    public void setWxAppPay(boolean isWxAppPay) {
        preferences.edit().putBoolean(PREFERENCES_WX_APP_PAY, isWxAppPay).apply();
    }

    /**
     * Both tip values read 0 when unset.
     */
    public long getYkTipLastTime() {
        return preferences.getLong(PREFERENCES_YK_TIP_LAST_TIME, 0);
    }

    public void setYkTipLastTime(long time) {
        preferences.edit().putLong(PREFERENCES_YK_TIP_LAST_TIME, time).apply();
    }

    public int getYkTipTime() {
        return preferences.getInt(PREFERENCES_YK_TIP_TIME, 0);
    }

    public void setYkTipTime(int time) {
        preferences.edit().putInt(PREFERENCES_YK_TIP_TIME, time).apply();
    }

    /**
     * Stored debug and H5 pay switches are kept apart from sdkOption.isDebug and read false when
     * unset.
     */
    public boolean isUserDebug() {
        return preferences.getBoolean(PREFERENCES_USER_DEBUG_CONFIG, false);
    }

    public void setUserDebug(boolean isDebug) {
        preferences.edit().putBoolean(PREFERENCES_USER_DEBUG_CONFIG, isDebug).apply();
    }

    public boolean isUserH5Pay() {
        return preferences.getBoolean(PREFERENCES_USER_H5_PAY_CONFIG, false);
    }

    public void setUserH5Pay(boolean isH5Pay) {
        preferences.edit().putBoolean(PREFERENCES_USER_H5_PAY_CONFIG, isH5Pay).apply();
    }

}
