/*
 * Builds and sends the SDK's server requests. Each public endpoint method puts its arguments into
 * a map, runs it through signer.signParams and signer.buildHeaders, and passes it to request
 * together with a matching callback. When signEnabled is true, request adds the common device and
 * game fields and signs the sorted non-empty values with an MD5 that appends the app secret. It
 * then passes the JSON through OmgJniTool.method1 to get a text/plain POST body and enqueues the
 * call on the OkHttp client; when signEnabled is false it posts a plain form through ApiClient.
 * Each nested callback gives Gson the bean type to parse into and reports to the caller's
 * OMHttpResponseCallback: success when the parsed code is 1 (and, for some endpoints, data is
 * present), failure otherwise.
 */
package app.sign;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.reflect.TypeToken;
import com.meltatec.omgbase.OmgJniTool;
import com.meltatec.sdk.bean.OMCommonBean;
import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMSystemConfigBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import app.network.ApiClient;
import app.network.callback.JsonResponseCallback;
import app.network.callback.ResponseCallback;
import app.network.interceptor.DebugInterceptor;
import app.util.ParamUtils;
import sdk.log.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Sdk接口请求
 */
public class SdkApiClient {
    /**
     * Monitor held by getInstance, so two threads calling it at the same moment cannot each create
     * an instance.
     */
    public static Object lock = new Object();
    public static SdkApiClient instance;
    /**
     * Creates the shared client lazily on the first call. The constructor reads OMGameConfig at
     * that moment, so the debug flags and SDK host in effect then are the ones applied to the
     * ApiClient.
     */
    public static SdkApiClient getInstance(){
        synchronized (lock){
            if(instance == null){
                instance = new SdkApiClient();
            }
            return instance;
        }
    }
    // 是否对请求参数签名并加密
    public boolean signEnabled;
    /**
     * Obtained from ApiClient.getInstance(). The constructor overwrites its okHttpClient and
     * baseUrl, and request later uses its resolveUrl, okHttpClient and postForm.
     */
    public ApiClient httpClient;
    /**
     * Supplies the common field values that request copies into every signed body, and the
     * signParams and buildHeaders steps each endpoint applies before calling request.
     */
    public RequestSigner signer;

    /**
     * Signing starts switched on. Both branches build OkHttp clients with the same 20-second
     * connect and read timeouts; they differ only in whether a DebugInterceptor is added.
     */
    public SdkApiClient(){
        signEnabled = true;
        this.httpClient = ApiClient.getInstance();
        // Either debug flag in OMGameConfig turns on the interceptor.
        boolean isDebug = OMGameConfig.getInstance().isDebug() || OMGameConfig.getInstance().isUserDebug();
        if(isDebug) {
            DebugInterceptor interceptor = new DebugInterceptor();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            builder.addInterceptor(interceptor);
            // Replaces the client held by the ApiClient, so later calls through it use these
            // timeouts until something else replaces the client.
            this.httpClient.okHttpClient = builder.build();
        }else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            this.httpClient.okHttpClient = builder.build();
        }
        // Endpoint methods pass only paths such as /sdk/user/yk_account, and request hands those
        // paths to client.resolveUrl after this base has been set.
        this.httpClient.baseUrl = OMGameConfig.getInstance().getSdkHost();
        this.signer = new RequestSigner();
    }


    /**
     * Sends one POST and reports the outcome through callback. With signing on, it adds the common
     * fields, builds and signs the JSON, turns it into the body, adds auth headers and enqueues
     * the call. If building or enqueuing throws, it calls callback.onError(400, message)
     * synchronously. With signing off, it delegates unchanged to httpClient.postForm.
     */
    public final void request(final String url, final Map<String, String> params, final Map<String, String> headers, final ResponseCallback callback){
        // These assignments alias the caller's maps. When params or headers is non-null, the
        // fields added below are written into those same map objects.
        Map<String, String> signedParams = params;
        Map<String, String> requestHeaders = headers;
        String body = "";
        if(signEnabled) {
            ApiClient client = this.httpClient;
            try {
                // Called on every signed request, before signer.langId and the other signer fields
                // are copied in, so the map receives whatever values they hold after it runs.
                signer.fillDefaults();
                if(params == null) {
                    signedParams = new HashMap<>();
                }
                // Removes any md5_sign the caller passed, so its old value is never concatenated
                // into the string being signed.
                signedParams.remove("md5_sign");
                signedParams.put("lang_id", signer.langId);
                signedParams.put("game_id", signer.gameId);
                signedParams.put("app_id", signer.appId);
                signedParams.put("sdk_version", signer.sdkVersion);
                signedParams.put("time_zone", signer.timeZone);
                signedParams.put("os_type", "android");
                signedParams.put("phone_model", signer.phoneModel);
                signedParams.put("phone_ram", signer.phoneRam);
                signedParams.put("phone_resolution", signer.phoneResolution);
                signedParams.put("phone_system_version", signer.systemVersion);
                // security_sign goes into the body fields here and is also sent as a header below,
                // with the same value.
                signedParams.put("security_sign", "base64");
                // 排序后拼接非空参数值做签名，再由原生库加密请求体
                ArrayList<Map.Entry<String, String>> entries = new ArrayList<>(signedParams.entrySet());
                // The order of values in the signature follows ParamKeyComparator, so changing the
                // comparator changes every md5_sign. The common fields are already in the map
                // here, so they are signed too.
                Collections.sort(entries, new ParamKeyComparator());
                // Receives only the entries that pass the check in the loop; md5_sign is added
                // after the loop, so it is never part of its own input.
                JSONObject json = new JSONObject();
                String values = "";
                // Walks the entries in comparator order, filling the JSON and appending each kept
                // value to values in that same order.
                for(Map.Entry<String, String> entry : entries) {
                    // Only the key is trimmed. The value goes into the JSON and into values
                    // exactly as given, so spaces inside a value are signed; only spaces at the
                    // very start and end of the whole string are dropped, by the trim at signing
                    // time.
                    String key = entry.getKey().trim();
                    String value = entry.getValue();
                    // Skips entries whose trimmed key is empty or whose value is null or empty.
                    // For example, entries sorted as a=1, b=(empty), c=3 give the JSON {a:1,c:3}
                    // and values "13".
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        json.put(key, value);
                        values = values + entry.getValue();
                    }
                }
                // The signature is the MD5 of the trimmed concatenated values followed directly by
                // the app secret, with no separator; for values "13" it is md5("13" + secret).
                // Keys are not in the signed string, only their order.
                json.put("md5_sign", RequestSigner.md5(values.trim() + OMGameConfig.getInstance().getAppSecret()));
                // getBytes() uses the default charset, which is UTF-8 on Android.
                byte[] bytes = json.toString().getBytes();
                try {
                    // The String returned by OmgJniTool.method1 is used as the whole request body.
                    body = OmgJniTool.method1(bytes);
                }catch (Exception e) {
                    Logger.error("d1 has error");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // From here on requestHeaders is never null, so the header loop below can iterate it.
            if(headers == null) {
                requestHeaders = new HashMap<>();
            }
            // These puts overwrite any caller-supplied headers with the same names, because put
            // replaces existing values.
            requestHeaders.put("http-token", OMGameConfig.getInstance().getHttpToken());
            requestHeaders.put("platform", "android");
            requestHeaders.put("security_sign", "base64");
            // user-token is sent only when OMGameConfig holds a user whose token is non-empty;
            // requests made before login go out without it.
            OMUserBean user = OMGameConfig.getInstance().getUser();
            String userToken;
            if(user != null) {
                userToken = user.getUser_token();
            }else {
                userToken = null;
            }
            if(!TextUtils.isEmpty(userToken)) {
                requestHeaders.put("user-token", userToken);
            }
            try {
                // resolveUrl combines the relative path with the configured base; if it throws,
                // the catch below reports the 400 error.
                String fullUrl = client.resolveUrl(url);
                Request.Builder builder = new Request.Builder();
                builder.url(fullUrl);
                // The content type is text/plain, and the body is the string from method1, not the
                // JSON built above.
                builder.method("POST", RequestBody.create(MediaType.parse("text/plain"), body));
                // header() replaces any earlier value for a name, so each header name ends up with
                // a single value.
                for(Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
                // FirebasePerfOkHttpClient.enqueue wraps OkHttp's asynchronous enqueue so Firebase
                // Performance Monitoring records the call. The callback receives the response or
                // the failure later, on an OkHttp dispatcher thread.
                FirebasePerfOkHttpClient.enqueue(client.okHttpClient.newCall(builder.build()), callback);
            }catch (Exception e) {
                e.printStackTrace();
                // 400 is a local code for a request that could not be built or enqueued; it is not
                // an HTTP status from the server.
                callback.onError(400, e.getMessage());
            }
        }else {
            // Unsigned path: the original params and headers go to postForm with no common fields,
            // md5_sign or auth headers added here.
            this.httpClient.postForm(url, params, headers, callback);
        }
    }


    /**
     * Gives Gson the generic Type through getType. Because onSuccess casts the result to the same
     * bean class, the token and the cast must name the same type.
     */
    public class SystemConfigTypeToken extends TypeToken<OMSystemConfigBean> {}
    /**
     * getSystemConfig 获取系统配置
     * */
    public void getSystemConfig(OMHttpResponseCallback<OMSystemConfigBean> callback) {
        String url = "/sdk/system_config/list";

        // Passes null to signParams, so the body carries only what signParams returns plus the
        // common fields that request adds.
        request(url, signer.signParams(null), signer.buildHeaders(), new SystemConfigCallback(callback));
    }
    /**
     * Reports the parsed configuration to the caller. Unlike the login and pay callbacks, it does
     * not require getData to be non-null.
     */
    private class SystemConfigCallback extends JsonResponseCallback {
        final OMHttpResponseCallback callback;
        public SystemConfigCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }
        @Override
        public Type getType() {
            return new SystemConfigTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMSystemConfigBean systemConfigBean = (OMSystemConfigBean) result;
            // These defaults are reported only when parsing produced null: onFail gets code 0 and
            // the fixed message.
            int code = 0;
            String message = "数据解析异常";
            if(systemConfigBean == null) {
                callback.onFail(code, message);
                return;
            }
            code = systemConfigBean.getCode();
            message = systemConfigBean.getMessage();

            // Code 1 is the only success value; any other server code is passed with its message
            // to onFail unchanged.
            if(code != 1){
                callback.onFail(code, message);
                return;
            }
            callback.onSuccess(systemConfigBean);
        }
        @Override
        public void onError(int code, String message) {
            // Errors delivered to this callback, including request's local 400, are forwarded with
            // their code and message.
            callback.onFail(code, message);
        }
    }



    public class ThirdAuthLoginTypeToken extends TypeToken<OMLoginUserBean> {}
    /**
     * thirdAuthLogin 以账号方式登录
     */
    public void thirdAuthLogin(String userName, String identificationNumber, String email, String password, OMHttpResponseCallback<OMLoginUserBean> callback) {
        String url = "/sdk/user/third_auth_login";
        // mapOf builds the first two pairs. login_type is fixed to account, which separates this
        // call from thirdAuthLoginByOpenId, which posts to the same path.
        HashMap<String, String> hashMap = ParamUtils.mapOf("email", email, "password", password);
        hashMap.put("login_type", "account");
        hashMap.put("identification_number", identificationNumber);
        hashMap.put("user_name", userName);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new ThirdAuthLoginCallback(callback));
    }
    /**
     * On success it passes the whole OMLoginUserBean, but only after checking that getData is
     * non-null.
     */
    private class ThirdAuthLoginCallback extends JsonResponseCallback{
        final OMHttpResponseCallback callback;
        public ThirdAuthLoginCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new ThirdAuthLoginTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMLoginUserBean loginUserBean = (OMLoginUserBean) result;
            int code = 0;
            String message = "数据解析异常";
            if(loginUserBean == null){
                callback.onFail(code, message);
                return;
            }
            code = loginUserBean.getCode();
            message = loginUserBean.getMessage();
            // A code of 1 with null data still counts as failure and reports the server's code and
            // message.
            if(code != 1 || loginUserBean.getData() == null){
                callback.onFail(code, message);
                return;
            }
            callback.onSuccess(loginUserBean);
        }

        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }


    public class OpenIdLoginTypeToken extends TypeToken<OMLoginUserBean> {}
    /**
     * thirdAuthLoginByOpenId 三方授权登录
     * */
    public void thirdAuthLoginByOpenId(String clientName, String identificationNumber, String openId, String loginType, OMHttpResponseCallback<OMUserBean> callback) {
        // Same path as thirdAuthLogin. The caller's open_id and loginType replace the account
        // fields, and clientName is sent as user_name.
        String url = "/sdk/user/third_auth_login";
        HashMap<String, String> hashMap = ParamUtils.mapOf("open_id", openId, "login_type", loginType);
        hashMap.put("identification_number", identificationNumber);
        hashMap.put("user_name", clientName);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new OpenIdLoginCallback(callback));
    }
    /**
     * Parses the same OMLoginUserBean as account login, but gives the caller only getData(), which
     * matches its OMHttpResponseCallback<OMUserBean> type.
     */
    private class OpenIdLoginCallback extends JsonResponseCallback{
        final OMHttpResponseCallback callback;
        public OpenIdLoginCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new OpenIdLoginTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMLoginUserBean loginUserBean = (OMLoginUserBean) result;
            int code = 0;
            String message = "数据解析异常";
            if(loginUserBean == null){
                callback.onFail(code, message);
                return;
            }
            code = loginUserBean.getCode();
            message = loginUserBean.getMessage();
            if(code != 1 || loginUserBean.getData() == null){
                callback.onFail(code, message);
                return;
            }
            // Only the nested user data reaches the caller; the outer code and message are dropped
            // on success.
            callback.onSuccess(loginUserBean.getData());
        }

        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }


    public class AgeVerifiedV2TypeToken extends TypeToken<OMVerifiedBean> {}
    /**
     * ageVerifiedV2 用户年龄认证（v2）
     * */
    public void ageVerifiedV2(String identificationNumber, String clientName, String deviceId, OMHttpResponseCallback<OMVerifiedBean> callback) {
        // Differs from ageVerified only in its path and the extra device_id field.
        String url = "/sdk/v2/age_verified";
        HashMap<String, String> hashMap = ParamUtils.mapOf("identification_number", identificationNumber, "user_name", clientName);
        hashMap.put("device_id", deviceId);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new AgeVerifiedV2Callback(callback));
    }
    /**
     * Success needs only code 1. Data is not checked, and the whole OMVerifiedBean is passed on.
     */
    private class AgeVerifiedV2Callback extends JsonResponseCallback{
        final OMHttpResponseCallback callback;
        public AgeVerifiedV2Callback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new AgeVerifiedV2TypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMVerifiedBean verifiedBean = (OMVerifiedBean) result;
            int code = 0;
            String message = "数据解析异常";
            if(verifiedBean == null) {
                callback.onFail(code, message);
                return;
            }
            code = verifiedBean.getCode();
            message = verifiedBean.getMessage();

            if(code != 1){
                callback.onFail(code, message);
                return;
            }
            callback.onSuccess(verifiedBean);
        }
        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }



    /**
     * ageVerified 用户年龄认证
     * */
    public void ageVerified(String identificationNumber, String clientName, OMHttpResponseCallback<OMVerifiedBean> callback) {
        // Posts to the /sdk/auth/user path with just identity number and user name; there is no
        // device_id.
        String url = "/sdk/auth/user/age_verified";
        HashMap<String, String> hashMap = ParamUtils.mapOf("identification_number", identificationNumber, "user_name", clientName);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new AgeVerifiedCallback(callback));
    }
    /**
     * Private, unlike the other type tokens, but used the same way through getType.
     */
    private class AgeVerifiedTypeToken extends TypeToken<OMVerifiedBean>{}
    private class AgeVerifiedCallback extends JsonResponseCallback{
        final OMHttpResponseCallback callback;
        public AgeVerifiedCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new AgeVerifiedTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMVerifiedBean verifiedBean = (OMVerifiedBean) result;
            int code = 0;
            String message = "数据解析异常";
            if(verifiedBean == null){
                callback.onFail(code, message);
                return;
            }
            code = verifiedBean.getCode();
            message = verifiedBean.getMessage();
            if(code != 1){
                callback.onFail(code, message);
                return;
            }
            callback.onSuccess(verifiedBean);
        }
        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }

    public class OpenPayTypeToken extends TypeToken<OMPayOrderBean>{}
    /**
     * openPay 创建支付订单
     * */
    public void openPay(String serverId, String gamePlayId, String propsName, String productId, String payType, String amount, String currency, String extend, OMHttpResponseCallback<OMPayOrderBean.DataBean> callback) {
        String url = "/sdk/pay/user/open_pay";
        // Amount and currency are strings, signed exactly as given, so the same price written
        // differently (9.99 versus 9.990) produces a different md5_sign.
        HashMap<String, String> hashMap = ParamUtils.mapOf("server_id", serverId, "game_play_id", gamePlayId);
        hashMap.put("props_name", propsName);//商品名称
        hashMap.put("props_id", productId);//商品id
        hashMap.put("pay_way", payType);
        hashMap.put("pay_amount", amount);
        hashMap.put("pay_currency", currency);
        // A null or empty extend is left out of the body and the signature by request's
        // empty-value check.
        hashMap.put("extend", extend);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new OpenPayCallback(callback));
    }
    /**
     * Gives the caller only the order's DataBean, after requiring code 1 and non-null data.
     */
    private class OpenPayCallback extends JsonResponseCallback{
        final OMHttpResponseCallback callback;
        public OpenPayCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new OpenPayTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMPayOrderBean payOrderBean = (OMPayOrderBean) result;
            int code = 0;
            String message = "数据解析异常";
            if(payOrderBean == null){
                callback.onFail(code, message);
                return;
            }
            code = payOrderBean.getCode();
            message = payOrderBean.getMessage();
            if(code != 1 || payOrderBean.getData() == null){
                callback.onFail(code, message);
                return;
            }
            callback.onSuccess(payOrderBean.getData());
        }

        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }


    /**
     * Used by verifyPay. Its handling matches VerifyH5PayCallback, and only the OMPayResultBean
     * data is returned.
     */
    public class VerifyPayCallback extends JsonResponseCallback {
        final OMHttpResponseCallback callback;
        public VerifyPayCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new VerifyPayTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMPayResultBean payResultBean = (OMPayResultBean) result;
            int code = 0;
            String message = "数据解析异常";
            if(payResultBean == null){
                callback.onFail(code, message);
                return;
            }
            code = payResultBean.getCode();
            message = payResultBean.getMessage();
            if(code != 1 || payResultBean.getData() == null){
                callback.onFail(code, message);
                return;
            }
            callback.onSuccess(payResultBean.getData());
        }

        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }
    public class VerifyPayTypeToken extends TypeToken<OMPayResultBean> {}

    /**
     * Used by verifyH5Pay. It has the same checks as VerifyPayCallback but is paired with its own
     * type token.
     */
    public class VerifyH5PayCallback extends JsonResponseCallback {
        final OMHttpResponseCallback callback;
        public VerifyH5PayCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new VerifyH5PayTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMPayResultBean payResultBean = (OMPayResultBean) result;
            int code = 0;
            String message = "数据解析异常";
            if(payResultBean == null){
                callback.onFail(code, message);
                return;
            }
            code = payResultBean.getCode();
            message = payResultBean.getMessage();
            if(code != 1 || payResultBean.getData() == null){
                callback.onFail(code, message);
                return;
            }
            callback.onSuccess(payResultBean.getData());
        }

        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }
    public class VerifyH5PayTypeToken extends TypeToken<OMPayResultBean> {}
    /**
     * verifyH5Pay H5支付校验
     *
     * @param payOrderNumber   平台订单号
     * */
    public void verifyH5Pay(String payOrderNumber, OMHttpResponseCallback<OMPayResultBean.DataBean> callback) {
        // Only the platform order number is sent; verifyPay adds the receipt and the real amount
        // and currency.
        String url = "/sdk/pay/user/h5_verify_pay";
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("pay_order_number", payOrderNumber);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new VerifyH5PayCallback(callback));
    }
    /**
     * verifyPay 支付校验
     *
     * @param payOrderNumber   平台订单号
     * @param receipt 支付凭据
     * @param payRealAmount 实际支付金额
     * @param payRealCurrency 实际支付币种
     * */
    public void verifyPay(String payOrderNumber, String receipt, String payRealAmount, String payRealCurrency, OMHttpResponseCallback<OMPayResultBean.DataBean> callback) {
        String url = "/sdk/pay/user/verify_pay";
        // The receipt and real payment values are signed as given, so any change in their text
        // changes md5_sign.
        HashMap<String, String> hashMap = ParamUtils.mapOf("pay_order_number", payOrderNumber, "receipt", receipt);
        hashMap.put("pay_real_amount", payRealAmount);
        hashMap.put("pay_real_currency", payRealCurrency);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new VerifyPayCallback(callback));
    }

    public class YkAccountTypeToken extends TypeToken<OMLoginUserBean> {}
    /**
     * ykAccount 游客登录
     * */
    public void ykAccount(String clientName, String identificationNumber, OMHttpResponseCallback<OMUserBean> callback) {
        String url = "/sdk/user/yk_account";
        // Sends only identity number and user name, with no email or password.
        HashMap<String, String> hashMap = ParamUtils.mapOf("identification_number", identificationNumber, "user_name", clientName);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new YkAccountCallback(callback));
    }
    /**
     * Unwraps getData after the usual code and null-data checks, like the open-id login.
     */
    private class YkAccountCallback extends JsonResponseCallback{
        final OMHttpResponseCallback callback;
        public YkAccountCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new YkAccountTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMLoginUserBean loginUserBean = (OMLoginUserBean) result;
            int code = 0;
            String message = "数据解析异常";
            if(loginUserBean == null){
                callback.onFail(code, message);
                return;
            }
            code = loginUserBean.getCode();
            message = loginUserBean.getMessage();
            if(code != 1 || loginUserBean.getData() == null){
                callback.onFail(code, message);
                return;
            }
            //获取用户信息
            OMUserBean userBean = loginUserBean.getData();
            callback.onSuccess(userBean);
        }

        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }


    public class YkRegisterTypeToken extends TypeToken<OMLoginUserBean> {}
    /**
     * ykRegister 游客注册
     *
     * @param callback                网络请求结果回调
     */
    public void ykRegister(String clientName, String identificationNumber, String email, String password, OMHttpResponseCallback<OMLoginUserBean> callback) {
        String url = "/sdk/user/yk_register";
        // Sends the same email, password, identity and user-name fields as account login, but to
        // the register path and without login_type.
        HashMap<String, String> hashMap = ParamUtils.mapOf("email", email, "password", password);
        hashMap.put("identification_number", identificationNumber);
        hashMap.put("user_name", clientName);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new YkRegisterCallback(callback));
    }
    /**
     * Returns the whole OMLoginUserBean, as thirdAuthLogin does, not just the nested user.
     */
    private class YkRegisterCallback extends JsonResponseCallback{
        final OMHttpResponseCallback callback;
        public YkRegisterCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new YkRegisterTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMLoginUserBean loginUserBean = (OMLoginUserBean) result;
            int code = 0;
            String message = "数据解析异常";
            if(loginUserBean == null){
                callback.onFail(code, message);
                return;
            }
            code = loginUserBean.getCode();
            message = loginUserBean.getMessage();
            if(code != 1 || loginUserBean.getData() == null){
                callback.onFail(code, message);
                return;
            }
            callback.onSuccess(loginUserBean);
        }

        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }


    public class RegisterTokenTypeToken extends TypeToken<OMCommonBean>{}
    /**
     * registerToken 注册令牌
     */
    public void registerToken(String pushType, String token) {
        String url = "/sdk/auth/user/register_token";
        // The push type and token string are sent as type_id and token_str; no caller callback is
        // taken.
        HashMap<String, String> hashMap = ParamUtils.mapOf("type_id", pushType, "token_str", token);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new RegisterTokenCallback());
    }
    /**
     * Both outcomes are ignored, so the caller of registerToken never learns whether the
     * registration succeeded.
     */
    private class RegisterTokenCallback extends JsonResponseCallback{
        @Override
        public Type getType() {
            return new RegisterTokenTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onError(int code, String message) {

        }
    }



    public class FindPasswordTypeToken extends TypeToken<OMCommonBean>{}
    /**
     * findPassword 找回密码
     * */
    public void findPassword(String email, OMHttpResponseCallback<OMCommonBean> callback) {
        String url = "/sdk/user/find_password";
        // Only the email is sent; an empty email is dropped from the body by request's empty-value
        // check.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("email", email);

        request(url, signer.signParams(hashMap), signer.buildHeaders(), new FindPasswordCallback(callback));
    }
    /**
     * Success needs only code 1, and the OMCommonBean itself is passed on, so the caller reads the
     * server message from it.
     */
    private class FindPasswordCallback extends JsonResponseCallback{
        final OMHttpResponseCallback callback;
        public FindPasswordCallback(OMHttpResponseCallback callback){
            this.callback = callback;
        }

        @Override
        public Type getType() {
            return new FindPasswordTypeToken().getType();
        }

        @Override
        public void onSuccess(Object result) {
            OMCommonBean commonBean = (OMCommonBean)result;
            int code = 0;
            String message = "数据解析异常";
            if(commonBean == null) {
                callback.onFail(code, message);
                return;
            }
            code = commonBean.getCode();
            message = commonBean.getMessage();
            if(code != 1){
                callback.onFail(code, message);
                return;
            }
            callback.onSuccess(commonBean);
        }

        @Override
        public void onError(int code, String message) {
            callback.onFail(code, message);
        }
    }



}
