/*
 * Builds signed request parameters and HTTP headers for the SDK's server calls. signParams first
 * fills any empty device and app fields through fillDefaults and adds them to the caller's
 * parameters. It keeps only entries with a non-empty key and value, then signs them: it joins the
 * kept values in key order, appends the app secret from OMGameConfig and hashes the result with
 * md5. buildHeaders reads the HTTP token and the current user from the same OMGameConfig
 * singleton.
 */
package app.sign;

import android.text.TextUtils;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.utils.AppUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RequestSigner {

    /**
     * Returns the MD5 of the message's UTF-8 bytes as 32 lowercase hex digits. If any exception
     * occurs, the stack trace is printed and the initial empty string is returned.
     */
    public static String md5(String message) {
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(message.getBytes("UTF-8"));

            StringBuilder sb = new StringBuilder(b.length * 2);
            for (byte aB : b) {
                // Masking turns the signed byte into 0..255, and values under 16 get a leading
                // zero so every byte takes two digits: byte 0x0A gives "0a", and byte -1 gives
                // "ff".
                int v = aB & 0xFF;
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            digest = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * These device and app fields go into every signed request. fillDefaults fills the empty ones,
     * and the filled values stay on this instance for later calls, so a value set before the first
     * call is kept.
     */
    public String langId;

    public String gameId;

    public String appId;

    public String sdkVersion;

    public String timeZone;

    public String phoneModel;

    public String phoneRam;

    public String systemVersion;

    public String phoneResolution;

    public Map<String, String> signParams(Map<String, String> params) {
        // Runs first so the fixed fields below carry values wherever a default can be found; any
        // that are still empty are dropped by the loop.
        fillDefaults();

        Map<String, String> reqMap = new HashMap<>();
        String paramsValues = "";

        if (params == null) {
            params = new HashMap<>();
        }
        // These puts write into the caller's map when one is given and overwrite any caller entry
        // with the same key.
        params.put("lang_id", langId);
        params.put("game_id", gameId);
        params.put("app_id", appId);
        params.put("sdk_version", sdkVersion);
        params.put("time_zone", timeZone);
        params.put("os_type", "android");
        params.put("phone_model", phoneModel);
        params.put("phone_ram", phoneRam);
        params.put("phone_resolution", phoneResolution);
        params.put("phone_system_version", systemVersion);

        // Sorting by key fixes the order in which values are joined. For example, with caller
        // entries "amount"="5" and "zone"="3", "amount" sorts before "app_id" and "zone" sorts
        // after "time_zone", so "5" starts the value string and "3" ends it.
        ArrayList<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        Collections.sort(entryList, new ParamKeyComparator());
        for (Map.Entry<String, String> e : entryList) {
            String key = e.getKey().trim();
            String value = e.getValue();
            // An entry with an empty key or value is left out of both the returned map and the
            // signature, so the returned map holds exactly the entries whose values were signed.
            // The key is trimmed before this check, but the value is not.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                reqMap.put(key, value);
                paramsValues += e.getValue();
            }
        }

        // Values are joined without separators, whitespace at both ends is trimmed, and the app
        // secret is appended before hashing; the secret itself never goes into the returned map.
        String signSource = paramsValues.trim() + OMGameConfig.getInstance().getAppSecret();
        String md5_sign = RequestSigner.md5(signSource);
        reqMap.put("md5_sign", md5_sign);

        return reqMap;
    }

    /**
     * Each field is computed only when empty, using the SDK context and OMGameConfig, so both must
     * be set up before the first signParams call.
     */
    public final void fillDefaults() {
        langId = TextUtils.isEmpty(langId) ? String.valueOf(AppUtils.getLanguageId(MeltatecGameSdk.getInstance().getContext())) : langId;
        gameId = TextUtils.isEmpty(gameId) ? OMGameConfig.getInstance().getGameId() : gameId;
        appId = TextUtils.isEmpty(appId) ? OMGameConfig.getInstance().getAppId() : appId;
        sdkVersion = TextUtils.isEmpty(sdkVersion) ? "1.3.1" : sdkVersion;
        timeZone = TextUtils.isEmpty(timeZone) ? AppUtils.getCurrentTimeZone() : timeZone;
        phoneModel = TextUtils.isEmpty(phoneModel) ? AppUtils.getModel() : phoneModel;
        phoneRam = TextUtils.isEmpty(phoneRam) ? AppUtils.getTotalMemory(MeltatecGameSdk.getInstance().getContext()) : phoneRam;
        systemVersion = TextUtils.isEmpty(systemVersion) ? AppUtils.getSystemVersion() : systemVersion;
        phoneResolution = TextUtils.isEmpty(phoneResolution) ? AppUtils.getRealScreenRelatedInformation(MeltatecGameSdk.getInstance().getContext()) : phoneResolution;
    }

    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("http-token", OMGameConfig.getInstance().getHttpToken());
        headers.put("platform", "android");
        OMUserBean userBean = OMGameConfig.getInstance().getUser();
        // The user-token header is added only when a user is stored and its token is non-empty,
        // while http-token and platform are always set.
        String user_token = userBean != null ? userBean.getUser_token() : null;
        if (!TextUtils.isEmpty(user_token)) {
            headers.put("user-token", user_token);
        }
        return headers;
    }

}
