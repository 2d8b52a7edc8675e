/*
 * Gathers the SDK's shared constants: login-type and pay-type strings, push-type codes, activity
 * request and result codes, intent extra keys, HTTP header names and server response codes. All of
 * them are static final compile-time constants, so Java inlines their values into the code that
 * uses them, and changing one requires rebuilding those callers.
 */
package com.meltatec.sdk.open.contants;

public class OMContants {

    public static final String LOG_TAG = "MeltatecGameSdk";

    //账号登录相关的参数
    public static final String ALIYUN_PHONE_LOGIN_TYPE = "ali_phone";//阿里云手机号登录
    public static final String ACCOUNT_LOGIN_TYPE = "account";//账号登录
    public static final String DEVICEID_LOGIN_TYPE = "device_id";//deviceId登录
    public static final String INVITE_LOGIN_TYPE = "ver_code";//邀请码登录
    public static final String TOKEN_LOGIN_TYPE = "auto";//token登录
    public static final String VISITOR_LOGIN_TYPE = "yk";//游客或快速登录
    public static final String FACEBOOK_LOGIN_TYPE = "fc";//facebook登录
    public static final String GOOGLE_LOGIN_TYPE = "gp";//google登录
    public static final String WX_LOGIN_TYPE = "wx";//微信登录
    public static final String LINE_LOGIN_TYPE = "ln";//line登录
    public static final String TWITTER_LOGIN_TYPE = "tw";//twitter登录

    //支付相关
    public static final String H5_PAY = "h5";//h5支付
    public static final String ALI_PAY = "zfb";//支付宝支付
    public static final String WX_APP_PAY = "wx(app)";//微信原生支付
    public static final String GOOGLE_PAY = "googlepay";

    //推送相关的参数
    public static final String FIREBASE_PUSH_TYPE = "1";
    public static final String JIGUANG_PUSH_TYPE = "2";

    /**
     * This request code and result code are used together for the account-bind activity exchange.
     */
    public static final int REQUEST_CODE_ACCOUNT_BIND = 2003;
    public static final int RESPONSE_CODE_ACCOUNT_BIND_SUCCESS = 2004;

    public static final String IS_CHANAGE_ACCOUNT = "IS_CHANGE_ACCOUNT";
    public static final String IS_QUICK_YK_LOGIN = "IS_QUICK_YK_LOGIN";
    /**
     * MDeeplinkActivity compares an incoming deep link's host with this value using an exact,
     * case-sensitive equals() to route the link to the payment chooser.
     */
    public static final String HOST_PAY_COM = "sdk.pay.com";

    /**
     * These are names of HTTP headers; the values sent under them come from callers.
     */
    public static final String HEADER_HTTP_TOKEN = "http-token";
    public static final String HEADER_USER_TOKEN = "user-token";
    public static final String HEADER_USER_PLATFORM = "platform";

    /**
     * A request/result code pair plus the intent extra keys for input type, hint, id and message.
     * ARGS_INPUT_TPYT keeps its spelling, and the key string "inputType" is what sender and
     * receiver must share.
     */
    public static final int REQUEST_INPUT_CODE = 1000;
    public static final int RESULT_INPUT_CODE = 1001;
    public static final String ARGS_INPUT_TPYT = "inputType";
    public static final String ARGS_INPUT_HINT = "inputHint";
    public static final String ARGS_INPUT_ID = "inputId";
    public static final String ARGS_INPUT_MESSAGE = "inputMessage";

    /**
     * Response codes are plain ints, and each must stay distinct from the others so that a
     * comparison against one constant picks out a single case.
     */
    public static final int RESPONSE_CODE_GET_AUTH_ERROR = 3000;
    public static final int RESPONSE_CODE_ALIYUN_ENV_ERROR = 3001;
    public static final int RESPONSE_CODE_REGISTER_EXIST = 20003;
    public static final int RESPONSE_CODE_ACCOUNT_NO_EXIST = 20005;
    public static final int RESPONSE_CODE_ACCOUNT_PASSWD_ERROR = 20006;
    public static final int RESPONSE_CODE_ACCOUNT_BIND_EXIST_EMAIL = 20025;//账号已经绑定邮箱
    public static final int RESPONSE_CODE_ACCOUNT_CLOSE_ERROR = 10012;
    public static final int RESPONSE_CODE_ACCOUNT_VERIFY_ERROR = 10013;
    public static final int RESPONSE_CODE_ACCOUNT_UNAVAILABLE_ERROR = 10015;
}
