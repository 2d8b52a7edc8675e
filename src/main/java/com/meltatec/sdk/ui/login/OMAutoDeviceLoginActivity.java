/*
 * Runs the whole SDK login screen inside one activity, switching between five ViewStub panes
 * (progress, login, register, forgot password, real-name verify) by visibility and binding each
 * pane's widgets only the first time it is shown. onCreate shows the progress pane and requests
 * the system config; startLoginFlow then opens the login pane, the verify pane or token login. The
 * device-id, token-fallback and third-party routes shown here end in dispatchLoginSuccess or
 * handleLoginFailure. Success runs the guest bind reminder, then checkRealNameVerification,
 * checkMinorAlert and finally notifySdkLoginSuccess. State is shared through the OMGameConfig
 * singleton (user, real name and card, reminder counters), plus isChangeAccount and
 * loginRetryCount on the activity.
 */
package com.meltatec.sdk.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.utils.CheckDoubleClickUtil;
import com.meltatec.sdk.utils.KeybordUtils;
import com.meltatec.sdk.utils.RegexUtils;

import app.util.ParamUtils;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;
import core.bridge.ParamRegistry;
import sdk.provider.AuthProvider;
import app.plugin.PluginCallback;
import app.tracking.EventTracker;
import app.social.SocialHandler;
import sdk.login.LoginModule;
import sdk.listener.LoginListener;
import sdk.log.Logger;
import model.user.UserInfo;
import sdk.activity.LoginActivityListener;
import core.bridge.wx.WxService;
import ext.platform.android.app.common.util.SignatureChecker;
import app.addiction.AddictionScheduler;
import app.sign.LoggingLoginUserDataCallback;
import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.login.callback.AutoDeviceAccountLoginCallback;
import app.login.callback.AutoDeviceFindPasswordCallback;
import app.login.callback.AutoDeviceCancelListener;
import app.login.callback.AutoDeviceConfigCallback;
import app.login.callback.AutoDeviceRealNameCallback;
import app.login.callback.AutoDeviceRealNameStatusCallback;
import app.login.callback.AutoDeviceRegisterCallback;
import app.login.callback.AutoDeviceTokenLoginCallback;
import app.login.callback.BindPromptListener;
import app.login.callback.ExitGameConfirmListener;
import app.login.callback.AutoDeviceGuestLoginCallback;
import app.analytics.event.SdkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 设备号登录的界面
 */
public class OMAutoDeviceLoginActivity extends BaseSdkActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginListener {

    /**
     * Forgot-password pane widgets; they stay null until showForgetPasswordView first runs, and
     * forgetPasswdLayout being null is what tells that method to bind them.
     */
    public LinearLayout forgetPasswdLayout;
    public Button findPasswdButton;
    public Button backLoginButton;
    public EditText forgetEmailEdit;

    /**
     * Login pane widgets, bound once by showLoginView; loginLayout doubles as the "already bound"
     * marker, so resetting it to null would make the next showLoginView bind and attach listeners
     * again.
     */
    public RelativeLayout loginLayout;
    public LinearLayout toRegisterLayout;
    public AppCompatCheckBox showLoginPasswdCheckBox;
    public EditText loginEmailEdit;
    public EditText loginPasswdEdit;
    public TextView forgetPasswdText;
    public Button loginButton;
    public LinearLayout visitorLoginButton;
    public LinearLayout facebookLoginButton;
    public LinearLayout googleLoginButton;
    public LinearLayout deviceLoginButton;
    public LinearLayout twitterLoginButton;
    public LinearLayout lineLoginButton;
    public LinearLayout wxLoginButton;
    public LinearLayout aliyunLoginButton;
    public LinearLayout userLoginProtocolLayout;
    public LinearLayout closeImageLayout;

    /**
     * Register pane widgets, bound lazily by showRegisterView with registerLayout as the marker.
     */
    public LinearLayout registerLayout;
    public LinearLayout toLoginLayout;
    public AppCompatCheckBox showRegisterPasswdCheckBox;
    public EditText registerEmailEdit;
    public EditText registerPasswdEdit;
    public Button registerButton;

    //用来加载loading 界面
    public LinearLayout progressLayout;

    /**
     * Real-name verify pane widgets, bound lazily by showVerifyView; onClick reads verifyNameEdit
     * and verifyCardNumberEdit only after that pane has been shown.
     */
    public LinearLayout verifiedLayout;
    public EditText verifyNameEdit;
    public EditText verifyCardNumberEdit;
    public TextView verifiedTitleText;
    public Button verifiedSubmitButton;
    public TextView verifyCancelText;

    /**
     * contentLayout is hidden only while the progress pane shows; each show method sets exactly
     * one of the five stubs VISIBLE and the other four GONE, and setting a stub VISIBLE inflates
     * its layout the first time, so the lookups that follow in each show method can find the
     * pane's views.
     */
    public FrameLayout contentLayout;
    public ViewStub progressViewStub;
    public ViewStub loginViewStub;
    public ViewStub registerViewStub;
    public ViewStub forgetPasswdViewStub;
    public ViewStub verifyViewStub;

    /**
     * Login and tracking providers read from the ParamRegistry cache in onCreate; any of them may
     * be null when not registered, so every use is null-checked and a null provider also hides its
     * button in showLoginView.
     */
    public SocialHandler googleService;
    public PluginCallback facebookService;
    public LoginActivityListener twitterService;
    public LoginModule lineService;
    public WxService wxService;
    public AuthProvider aliyunService;
    public EventTracker firebaseService;

    /**
     * Read from the launching intent; true means the screen was opened to switch accounts, which
     * shows the login pane directly, shows the close button, makes failures toast and return to
     * the login pane, and reports success through changeAccountSuccess instead of loginSuccess.
     */
    public boolean isChangeAccount;

    /**
     * Counts retries taken from the quick-login failure dialog in handleLoginFailure; it is raised
     * by each retry and reset to 0 whenever the user chooses to log in again by hand.
     */
    public int loginRetryCount = 0;

    /**
     * Decides the first screen: an invalid app signature shows a dialog that exits the game, a
     * change-account launch resets login state and shows the login pane, and otherwise either the
     * verify pane or token login starts.
     */
    public static void startLoginFlow(OMAutoDeviceLoginActivity self) {
        if (SignatureChecker.isSignatureValid(self)) {
            if (self.isChangeAccount) {
                SdkHelper.resetLoginState();
                //切换账号打开登录界面
                self.showLoginView();
            } else {//判断当前用户是否实名验证，还有开启了实名验证的话就需要弹出验证用户页面
                // The verify pane comes first only when anti-addiction is on, verification is
                // required before login, and the stored real name or card is empty; for example
                // with both flags on, a stored name and an empty card, the verify pane opens,
                // while with either flag off token login starts whatever is stored.
                if (OMGameConfig.getInstance().isAutiAddiction() && OMGameConfig.getInstance().isVerifyUserBeforeLogin() && (TextUtils.isEmpty(OMGameConfig.getInstance().getRealName()) || TextUtils.isEmpty(OMGameConfig.getInstance().getRealCard()))) {
                    //进入实名校验
                    self.showVerifyView();
                } else {
                    self.loginWithToken();
                }
            }
        } else {//签名验证错误提示点击之后会关闭游戏
            // The only button of this dialog is wired to ExitGameConfirmListener, so dismissing it
            // by confirming leaves the game instead of continuing login.
            SdkHelper.showConfirmDialog(self, self.getString(StringIds.m_confirm_title), self.getString(StringIds.m_sign_tip), self.getString(StringIds.m_confirm_ok_text), new ExitGameConfirmListener());
        }
    }

    /**
     * This and the other one-line toast helpers below ignore self and only show the text through
     * SdkHelper.
     */
    public static void showWarning(OMAutoDeviceLoginActivity self, String info) {
        SdkHelper.showToast(info);
    }

    /**
     * Static entry that forwards to handleLoginFailure on the given activity, so callbacks holding
     * the activity can report failures.
     */
    public static void dispatchLoginFailure(OMAutoDeviceLoginActivity self, String loginType, int code, String msg) {
        self.handleLoginFailure(loginType, code, msg);
    }

    /**
     * Success path shared by the login routes: it tracks the user id when a tracker exists, stores
     * the user in OMGameConfig, records the result, schedules the addiction workers, and then
     * either shows the guest bind prompt or goes on to the real-name check.
     */
    public static void dispatchLoginSuccess(OMAutoDeviceLoginActivity self, String loginType, OMUserBean baseUser) {
        //发送登录成功事件
        EventTracker firebaseService = self.firebaseService;
        if (firebaseService != null) {
            firebaseService.track(baseUser.getUser_id());
        }
        Logger.info(ParamUtils.newBuilder("用户登录成功id:").append(baseUser.getUser_id()).toString());
        // Must run before the guest check below, which reads the user back from OMGameConfig
        // rather than from baseUser.
        OMGameConfig.getInstance().setUser(baseUser);
        SdkHelper.trackLoginResult(loginType, "success", baseUser.isRegister());
        AddictionScheduler.getInstance().scheduleWorkers(self.getApplicationContext());
        boolean needShowUnbindDialog = false;
        //如果账户是游客，则判断是否是绑定账户弹框
        if (OMGameConfig.getInstance().getUser().isYk()) {
            Logger.info("当前用户是游客，提示绑定账户");
            long firstLoginTime = OMGameConfig.getInstance().getFirstLoginTime();
            //首次登录不弹出
            if (firstLoginTime <= 0L) {
                // A stored first-login time of zero or less means none was recorded yet, so this
                // login only records the current time and no reminder is shown.
                OMGameConfig.getInstance().setFirstLoginTime(System.currentTimeMillis());
                Logger.info("首次登录成功,不提示");
                Logger.info("当前用户是游客，检查实名认证");
            } else {
                Logger.info("当前用户是游客，不是首次登录");
                // 604800000 ms is 7 × 24 × 60 × 60 × 1000, seven days; a guest whose first login
                // was eight days ago passes this check, one whose first login was six days ago
                // does not.
                if (System.currentTimeMillis() - firstLoginTime > 604800000L) {
                    Logger.info("当前用户是游客，距离首次登录大于7天");
                    //检查今天是否已经提醒过
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    long lastTime = OMGameConfig.getInstance().getYkTipLastTime();
                    Date lastTipDate = new Date(lastTime);
                    Date curTipDate = new Date(System.currentTimeMillis());
                    String lastTipDateStr = sdf.format(lastTipDate);
                    String curTipDateStr = sdf.format(curTipDate);
                    Logger.info("lastTipDateStr:" + lastTipDateStr);
                    Logger.info("currentDateStr:" + curTipDateStr);
                    if (!curTipDateStr.equals(lastTipDateStr)) {
                        int ykTipTime = OMGameConfig.getInstance().getYkTipTime();
                        // The counter is checked before it is raised: values 0, 1 and 2 show a
                        // reminder and move to 1, 2 and 3, so a count of 3 stops further
                        // reminders.
                        if (ykTipTime < 3) {
                            // The count and the time are saved before the dialog appears, so a
                            // reminder counts as given even if the user dismisses it at once.
                            OMGameConfig.getInstance().setYkTipTime(ykTipTime + 1);
                            OMGameConfig.getInstance().setYkTipLastTime(System.currentTimeMillis());
                            needShowUnbindDialog = true;
                            Logger.info("当前用户是游客，显示提醒");
                        } else {
                            Logger.info("当前用户是游客，提醒次数已经大于三次了");
                        }
                    } else {
                        Logger.info("当前用户是游客，今天已经提醒过了");
                    }
                } else {
                    Logger.info("当前用户是游客，距离首次登录小于7天");
                }
            }
        } else {
            Logger.info("当前用户是不是游客，检查实名认证");
        }
        // On the reminder branch the real-name check is not called here; the dialog's listeners
        // receive the activity instead, and onActivityResult calls checkRealNameVerification when
        // request code 2000 returns.
        if (needShowUnbindDialog) {
            //显示绑定游客提示
            SdkHelper.showConfirmDialog(self, self.getString(StringIds.m_confirm_title), self.getString(StringIds.m_pay_unbind_tip), self.getString(StringIds.m_pay_unbind_tip_ok), self.getString(StringIds.m_pay_unbind_tip_cancel), new BindPromptListener(self), new AutoDeviceCancelListener(self));
        } else {
            //检查实名认证
            self.checkRealNameVerification();
        }
    }

    /**
     * Static forwarders like this one let callbacks that hold the activity switch panes or
     * continue the flow without calling the instance methods directly.
     */
    public static void openRegisterView(OMAutoDeviceLoginActivity self) {
        self.showRegisterView();
    }

    public static void showNotice(OMAutoDeviceLoginActivity self, String info) {
        SdkHelper.showToast(info);
    }

    public static void backToLogin(OMAutoDeviceLoginActivity self) {
        self.showLoginView();
    }

    public static void showMessage(OMAutoDeviceLoginActivity self, String info) {
        SdkHelper.showToast(info);
    }

    public static void openForgetPassword(OMAutoDeviceLoginActivity self) {
        self.showForgetPasswordView();
    }

    public static void showTip(OMAutoDeviceLoginActivity self, String info) {
        SdkHelper.showToast(info);
    }

    /**
     * Entry to the real-name check for callbacks outside this class; it leads to the verify pane
     * or to checkMinorAlert.
     */
    public static void checkRealNameOnLogin(OMAutoDeviceLoginActivity self) {
        self.checkRealNameVerification();
    }

    public static void showError(OMAutoDeviceLoginActivity self, String info) {
        SdkHelper.showToast(info);
    }

    /**
     * Used by the minor warning dialog in checkMinorAlert to finish login after the user confirms.
     */
    public static void finishLoginDone(OMAutoDeviceLoginActivity self) {
        self.notifySdkLoginSuccess();
    }

    public static void triggerTokenLogin(OMAutoDeviceLoginActivity self) {
        self.loginWithToken();
    }

    /**
     * Token login needs both a stored user and a non-null token; without them it falls back to
     * device-id login, so a fresh install goes straight to loginWithDeviceId.
     */
    public final void loginWithToken() {
        //本地存在token时刷新token登录，否则调用设备号登录
        if (OMGameConfig.getInstance().getUser() != null && OMGameConfig.getInstance().getUser().getUser_token() != null) {
            Logger.info("开始token自动登录");
            // The progress pane covers the screen while the request runs; a failure later replaces
            // it with the login pane or a dialog through handleLoginFailure.
            showProgressView();
            //调用刷新token的接口
            String uniqueId = OMGameConfig.getInstance().getUniqueID();
            SdkApiClient apiClient = SdkApiClient.getInstance();
            AutoDeviceTokenLoginCallback callback = new AutoDeviceTokenLoginCallback(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("device_id", uniqueId);
            // The device_id map is signed by the client's signer and sent with its headers; the
            // reply reaches AutoDeviceTokenLoginCallback through LoggingLoginUserDataCallback,
            // which wraps it.
            apiClient.request("/sdk/auth/user/token_refresh_v2", apiClient.signer.signParams(params), apiClient.signer.buildHeaders(), new LoggingLoginUserDataCallback(callback));
        } else {
            //调用设备号登录
            loginWithDeviceId();
        }

    }

    /**
     * Called by a third-party provider once it has a user token: the token and the same type tag
     * are sent to thirdAuthLoginByOpenId with the stored real name and card, and the result goes
     * to dispatchLoginSuccess or dispatchLoginFailure under that tag.
     */
    @Override
    public void authSuccess(final String loginType, UserInfo info) {
        Logger.info("登录成功:" + loginType);
        showProgressView();
        String realName = OMGameConfig.getInstance().getRealName();
        String realCard = OMGameConfig.getInstance().getRealCard();
        SdkApiClient.getInstance().thirdAuthLoginByOpenId(realName, realCard, info.userToken, loginType, new OMHttpResponseCallback() {
            @Override
            public void onFail(int code, String msg) {
                OMAutoDeviceLoginActivity.dispatchLoginFailure(OMAutoDeviceLoginActivity.this, loginType, code, msg);
            }

            @Override
            public void onSuccess(Object data) {
                OMUserBean baseUser = (OMUserBean) data;
                OMAutoDeviceLoginActivity.dispatchLoginSuccess(OMAutoDeviceLoginActivity.this, loginType, baseUser);
            }
        });
    }

    /**
     * Provider failure is mapped to RESPONSE_CODE_GET_AUTH_ERROR, so the user sees the
     * m_login_fail_tip3 toast rather than the fixed message passed here, and the login pane is
     * shown again.
     */
    @Override
    public void authFailed(String method) {
        Logger.info("登录失败:" + method);
        handleLoginFailure(method, OMContants.RESPONSE_CODE_GET_AUTH_ERROR, "获取授权失败");
    }

    /**
     * Records the failure, then takes one of three routes: change-account mode toasts and shows
     * the login pane; "auto" and "device_id" failures show a retry dialog and keep the current
     * pane; any other type toasts and shows the login pane, except an unavailable account, which
     * shows an exit dialog.
     */
    public final void handleLoginFailure(String loginType, final int code, String msg) {
        SdkHelper.trackLoginResult(loginType, "failure", code);
        if (isChangeAccount) {
            switch (code) {
                case OMContants.RESPONSE_CODE_ACCOUNT_CLOSE_ERROR:
                case OMContants.RESPONSE_CODE_ACCOUNT_VERIFY_ERROR:
                    SdkHelper.showToast(msg);
                    break;
                case OMContants.RESPONSE_CODE_GET_AUTH_ERROR:
                    SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip3));
                    break;
                case OMContants.RESPONSE_CODE_ACCOUNT_NO_EXIST:
                    SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip1));
                    break;
                case OMContants.RESPONSE_CODE_ACCOUNT_PASSWD_ERROR:
                    SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip2));
                    break;
                // An unlisted code shows the server message when there is one and the generic
                // m_login_fail_tip text when the message is null or empty.
                default:
                    if(!TextUtils.isEmpty(msg)){
                        SdkHelper.showToast(msg);
                    }else {
                        SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip));
                    }
                    break;
            }
        } else {
            // Quick-login tags get dialogs instead of toasts because no login pane is behind them;
            // the user must pick retry or manual login.
            if (TextUtils.equals(loginType, "auto") || TextUtils.equals(loginType, "device_id")) {
                // Code 402 offers only the relogin button, which resets the retry count and opens
                // the login pane; no retry is offered for it.
                if (code == 402) {
                    SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title), getResources().getString(StringIds.m_token_error_tip_code, code), getResources().getString(StringIds.m_quick_login_relogin), new OMConfimDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SdkHelper.trackLoginAction("relogin", "device_id", "failure", code);
                            loginRetryCount = 0;
                            showLoginView();
                        }
                    });
                } else if (loginRetryCount > 5) {
                    SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title), getResources().getString(StringIds.m_quick_login_fail_tip, code), getResources().getString(StringIds.m_quick_login_try), getResources().getString(StringIds.m_quick_login_relogin), new OMConfimDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SdkHelper.trackLoginAction("retry", "device_id", "failure", code);
                            // Each retry raises the count before calling loginWithToken, which
                            // starts the token or device-id request again.
                            loginRetryCount++;
                            loginWithToken();
                        }
                    }, new OMConfimDialog.CancelListener() {
                        @Override
                        public void onCancle() {
                            SdkHelper.trackLoginAction("relogin", "device_id", "failure", code);
                            loginRetryCount = 0;
                            showLoginView();
                        }
                    });

                } else {
                    SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title), getResources().getString(StringIds.m_quick_login_fail_tip, code), getResources().getString(StringIds.m_quick_login_try), new OMConfimDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SdkHelper.trackLoginAction("retry", "device_id", "failure", code);
                            loginRetryCount++;
                            loginWithToken();
                        }
                    });
                }
                // Returning here skips showLoginView at the end, so the pane stays as it was
                // behind the dialog until the user chooses.
                return;
            } else {
                switch (code) {
                    case OMContants.RESPONSE_CODE_ACCOUNT_CLOSE_ERROR:
                    case OMContants.RESPONSE_CODE_ACCOUNT_VERIFY_ERROR:
                        SdkHelper.showToast(msg);
                        break;
                    case OMContants.RESPONSE_CODE_GET_AUTH_ERROR:
                        SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip3));
                        break;
                    case OMContants.RESPONSE_CODE_ACCOUNT_NO_EXIST:
                        SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip1));
                        break;
                    case OMContants.RESPONSE_CODE_ACCOUNT_PASSWD_ERROR:
                        SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip2));
                        break;
                    // An unavailable account gets an exit dialog wired to ExitGameListener, and
                    // the return keeps the login pane from being shown behind it.
                    case OMContants.RESPONSE_CODE_ACCOUNT_UNAVAILABLE_ERROR:
                        SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title), getResources().getString(StringIds.m_login_fail_tip4), getString(StringIds.m_confirm_ok_text), new ExitGameListener());
                        return;
                    default:
                        SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip));
                        break;
                }
            }
        }
        // Reached by every branch that did not return above: change-account failures and the toast
        // cases for other login types.
        this.showLoginView();
    }

    /**
     * Order matters here: the providers and the change-account flag are set first, the stubs must
     * be looked up before showProgressView because it changes their visibility, and only then is
     * the config request started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_auto_device_login);

        //注册登录模块
        googleService = (SocialHandler) ParamRegistry.getInstance().cache.get("google_service");
        //facebook
        facebookService = (PluginCallback) ParamRegistry.getInstance().cache.get("facebook_service");
        //twitter
        twitterService = (LoginActivityListener) ParamRegistry.getInstance().cache.get("twitter_service");
        //line
        lineService = (LoginModule) ParamRegistry.getInstance().cache.get("line_service");
        //wx 微信
        wxService = (WxService) ParamRegistry.getInstance().cache.get("wx_service");
        //ali 一键登录
        aliyunService = (AuthProvider) ParamRegistry.getInstance().cache.get("aliyun_service");
        //firebase
        firebaseService = (EventTracker) ParamRegistry.getInstance().cache.get("firebase_service");
        //是否是切换账号
        isChangeAccount = getIntent().getBooleanExtra(OMContants.IS_CHANAGE_ACCOUNT, false);

        contentLayout = findViewById(IdRes.content_layout);
        progressViewStub = findViewById(IdRes.progress_view_sub);
        loginViewStub = findViewById(IdRes.login_view_sub);
        registerViewStub = findViewById(IdRes.register_view_sub);
        forgetPasswdViewStub = findViewById(IdRes.forget_passwd_view_sub);
        verifyViewStub = findViewById(IdRes.verify_view_sub);

        //展示loading界面
        showProgressView();
        //拉取系统设置
        SdkApiClient.getInstance().getSystemConfig(new AutoDeviceConfigCallback(this));
    }

    /**
     * Every result is passed to each registered provider with its type tag so that provider
     * sign-in flows can finish; request codes 2000 and 2001 are then handled on top of that.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (googleService != null) {
            googleService.onActivityResult(requestCode, resultCode, data, "gp", this);
        }
        if (facebookService != null) {
            facebookService.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterService != null) {
            twitterService.handleActivityResult(requestCode, resultCode, data);
        }
        if (lineService != null) {
            lineService.handleActivityResult(requestCode, resultCode, data, "ln", this);
        }
        // Request 2000 is logged as the bind page finishing and resumes the flow at the real-name
        // check.
        if (requestCode == 2000) {
            Logger.info("绑定页面完成，检查实名认证");
            checkRealNameVerification();
        }
        // Request 2001 is logged as real-name verification finishing and goes straight to the
        // minor warning check and then login completion.
        if (requestCode == 2001) {
            Logger.info("实名认证完成，关闭登录页面");
            //检查是否需要警告未成年人
            checkMinorAlert();
        }
    }

    /**
     * Unchecked masks the password with PasswordTransformationMethod, and checked shows plain text
     * through HideReturnsTransformationMethod; the two panes are told apart by the checkbox id.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == IdRes.show_login_passwd_checkbox) {
            Logger.info("显示关闭登录密码");
            loginPasswdEdit.setTransformationMethod((!isChecked) ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        } else if (buttonView.getId() == IdRes.show_register_passwd_checkbox) {
            Logger.info("显示关闭注册密码");
            registerPasswdEdit.setTransformationMethod((!isChecked) ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Every click, including taps on input fields, first passes the network check and the
     * double-click guard and is dropped if either fails; after that the view id picks the action.
     */
    @Override
    public void onClick(View v) {

        Logger.info(ParamUtils.newBuilder("onClick id:").append(v.getId()).toString());
        if (!checkNetwork()) {
            Logger.info("net has error");
            return;
        }
        if (CheckDoubleClickUtil.isFastDoubleClick()) {
            Logger.info("fast double click");
            return;
        }
        if (v.getId() == IdRes.to_register_layout) {
            Logger.info("to register view");
            showRegisterView();

        } else if (v.getId() == IdRes.close_image_layout) { //登录界面取消按钮点击之后的结果，就是finish这个登录界面
            Logger.info("close page");
            finish();

        } else if (v.getId() == IdRes.user_login_protocol_layout || v.getId() == IdRes.user_register_protocol_layout) {
            Logger.info("open url");
            String url = OMGameConfig.getInstance().getJudgeUrl();
            SdkHelper.openWebPage(this,url, getString(StringIds.m_user_protocol_text));
        } else if (v.getId() == IdRes.to_login_layout) {
            Logger.info("to login view");
            showLoginView();
        } else if (v.getId() == IdRes.back_login_button) { //从找回密码界面返回登录界面
            showLoginView();
        } else if (v.getId() == IdRes.forget_passwd_text) { //忘记密码，打开点击忘记密码页面
            showForgetPasswordView();
        } else if (v.getId() == IdRes.back_login_button) { //打开登录界面
            showLoginView();
        } else if (v.getId() == IdRes.find_passwd_button) { //点击找回
            // Forgot-password input must be non-empty and pass checkEmail; only then is the
            // keyboard hidden, the progress pane shown and the request sent.
            final String username = ParamUtils.getText(forgetEmailEdit);

            EditText focusView = null;
            if (TextUtils.isEmpty(username)) {
                Logger.info("邮箱不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
                focusView = forgetEmailEdit;
            } else if (!RegexUtils.checkEmail(username)) {
                Logger.info("邮箱地址不合法");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
                focusView = forgetEmailEdit;
            } else {
                KeybordUtils.hideSoftInput(this);
                Logger.info("验证通过开始找回密码请求");
                showProgressView();
                SdkApiClient.getInstance().findPassword(username, new AutoDeviceFindPasswordCallback(this));
                return;
            }
            // Both failing branches above set focusView, so it is not null here; the valid branch
            // has already returned.
            focusView.requestFocus();


        } else if (v.getId() == IdRes.register_button) {//注册账号提交按钮事件
            // Register validation: an empty email or password only shows a toast and returns; a
            // bad email or a password of invalid length also moves focus, and a bad password is
            // cleared first.
            final String username = ParamUtils.getText(registerEmailEdit);
            final String password = ParamUtils.getText(registerPasswdEdit);

            EditText focusView = null;
            if (TextUtils.isEmpty(username)) {
                Logger.info("用户名不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
                return;
            } else if (TextUtils.isEmpty(password)) {
                Logger.info("密码不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip2));
                return;
            } else if (!RegexUtils.checkEmail(username)) {
                Logger.info("邮箱地址不合法");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
                focusView = registerEmailEdit;
            } else if (!RegexUtils.checkPasswdLength(password)) {
                Logger.info("密码不合法");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip4));
                registerPasswdEdit.setText("");
                focusView = registerPasswdEdit;
            } else {
                Logger.info("验证通过开始注册请求");
                KeybordUtils.hideSoftInput(this);
                showProgressView();
                String realName = OMGameConfig.getInstance().getRealName();
                String realCard = OMGameConfig.getInstance().getRealCard();
                // The stored real name and card are sent with the new account's credentials; the
                // result reaches AutoDeviceRegisterCallback.
                SdkApiClient.getInstance().ykRegister(realName, realCard, username, password, new AutoDeviceRegisterCallback(this));
                return;
            }
            focusView.requestFocus();

        } else if (v.getId() == IdRes.device_login_button) {//设备号登录按钮
            //直接调用就是这个设备号登录的接口
            SdkHelper.trackLoginStart("device_id");
            loginWithDeviceId();
        } else if (v.getId() == IdRes.login_button) { //账户密码登录
            // The start event is tracked before validation, so a login attempt that fails
            // validation is still recorded as started.
            SdkHelper.trackLoginStart("account");
            final String username = ParamUtils.getText(loginEmailEdit);
            final String password = ParamUtils.getText(loginPasswdEdit);

            EditText focusView = null;
            if (TextUtils.isEmpty(username)) {
                Logger.info("用户名不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
                focusView = loginEmailEdit;
            } else if (TextUtils.isEmpty(password)) {
                Logger.info("密码不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip2));
                focusView = loginPasswdEdit;
            } else if (!RegexUtils.checkEmail(username)) {
                Logger.info("邮箱地址不合法");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
                focusView = loginEmailEdit;
            } else if (!RegexUtils.checkPasswdLength(password)) {
                Logger.info("密码不合法");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip4));
                loginPasswdEdit.setText("");
                focusView = loginPasswdEdit;
            } else {
                KeybordUtils.hideSoftInput(this);
                Logger.info("验证通过开始登录请求");
                showProgressView();
                String realName = OMGameConfig.getInstance().getRealName();
                String realCard = OMGameConfig.getInstance().getRealCard();
                // The validated email and password are sent with the stored real name and card;
                // the result reaches AutoDeviceAccountLoginCallback.
                SdkApiClient.getInstance().thirdAuthLogin(realName, realCard, username, password, new AutoDeviceAccountLoginCallback(this));
                return;
            }
            focusView.requestFocus();
        } else if (v.getId() == IdRes.visitor_login_button) {//游客登录
            // Guest login sends only the stored real name and card, with no user input, and shows
            // the progress pane while waiting.
            SdkHelper.trackLoginStart("yk");
            Logger.info("开始游客登录");
            showProgressView();
            String realName = OMGameConfig.getInstance().getRealName();
            String realCard = OMGameConfig.getInstance().getRealCard();
            SdkApiClient.getInstance().ykAccount(realName, realCard, new AutoDeviceGuestLoginCallback(this));
        } else if (v.getId() == IdRes.google_login_button) { //google登录
            SdkHelper.trackLoginStart("gp");
            if (googleService != null) {
                //google 登陆请求
                googleService.login(this, OMGameConfig.getInstance().getGoogleClientId(), "gp", this);
            }
        } else if (v.getId() == IdRes.facebook_login_button) { //facebook登录
            SdkHelper.trackLoginStart("fc");
            if (facebookService != null) {
                facebookService.login(this, "fc", this);
            }
        } else if (v.getId() == IdRes.twitter_login_button) {//twitter登陆
            SdkHelper.trackLoginStart("tw");
            if (twitterService != null) {
                //twitter登录请求
                twitterService.login(this, OMGameConfig.getInstance().getTwitterKey(), OMGameConfig.getInstance().getTwitterSecret(), "tw", this);
            }
        } else if (v.getId() == IdRes.line_login_button) { //line登陆
            SdkHelper.trackLoginStart("ln");
            if (lineService != null) {
                lineService.login(this, OMGameConfig.getInstance().getLineChannelId(), "ln", this);
            }
        } else if (v.getId() == IdRes.wx_login_button) { //微信登陆
            SdkHelper.trackLoginStart("wx");
            if (wxService != null) {
                wxService.login(this, OMGameConfig.getInstance().getWxAppId(), "wx", this);
            }
        } else if (v.getId() == IdRes.aliyun_phone_login_button) { //阿里云一键登录
            SdkHelper.trackLoginStart("ali_phone");
            if (aliyunService != null) {
                aliyunService.signIn(this, OMGameConfig.getInstance().getJudgeUrl(), "ali_phone", this);
            }
        } else if (v.getId() == IdRes.verified_submit_button) {   //完成实名认证的点击提交按钮的事件
            //实名认证
            final String name = verifyNameEdit.getText().toString();
            final String cardNumber = verifyCardNumberEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip1));
            } else if (TextUtils.isEmpty(cardNumber)) {
                SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip2));
            } else if ((cardNumber.length() == 15 || cardNumber.length() == 18)) {
                if (cardNumber.length() == 15 && !RegexUtils.isIDCard15(cardNumber)) { //验证 15 位身份证号是否合法
                    SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
                } else if (cardNumber.length() == 18 && !RegexUtils.isIDCard18(cardNumber)) { //验证 18 位身份证号是否合法
                    SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
                } else {
                    showProgressView();
                    // A logged-in user is verified with ageVerified; before login, ageVerifiedV2
                    // also sends the unique device id, and its callback receives the name and card
                    // typed here.
                    if (OMGameConfig.getInstance().isLogin()) {
                        SdkApiClient.getInstance().ageVerified(cardNumber, name, new AutoDeviceRealNameStatusCallback(this));
                    } else {
                        SdkApiClient.getInstance().ageVerifiedV2(cardNumber, name, OMGameConfig.getInstance().getUniqueID(), new AutoDeviceRealNameCallback(this, name, cardNumber));
                    }
                }
            } else {
                SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
            }

        } else if (v.getId() == IdRes.verify_cancel_text) {   //点击取消按钮的事件

            // Cancelling verification after login goes on to the minor check; before login it
            // continues with token login, so skipping the pane does not stop the login.
            if (OMGameConfig.getInstance().isLogin()) {
                //已经登陆后需要判断下逻辑走向
                checkMinorAlert();
            } else {
                //调用token登录
                loginWithToken();
            }
        } else if (v.getId() == IdRes.login_email_edittext) {  //输入的邮箱事件
            //调用初始化输入框方法：
            startInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(StringIds.m_account_login_input_user_hint), loginEmailEdit.getText().toString());
        } else if (v.getId() == IdRes.login_passwd_edittext) { //输入的密码事件
            //调用初始化输入框方法：
            startInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(StringIds.m_account_login_input_passwd_hint), loginPasswdEdit.getText().toString());
        } else if (v.getId() == IdRes.verify_name_edittext) {  //实名验证姓名输入框
            //调用初始化输入框方法：
            startInputDialog(this, v.getId(), InputType.TYPE_CLASS_TEXT, getString(StringIds.m_verified_card_name_hint), verifyNameEdit.getText().toString());
        } else if (v.getId() == IdRes.verify_card_number_edittext) { //实名验证身份证号输入框
            //调用初始化输入框方法：
            startInputDialog(this, v.getId(), InputType.TYPE_CLASS_TEXT, getString(StringIds.m_verified_card_number_hint), verifyCardNumberEdit.getText().toString());
        } else if (v.getId() == IdRes.register_email_edittext) {
            //调用初始化输入框方法：
            startInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(StringIds.m_account_login_input_user_hint), registerEmailEdit.getText().toString());
        } else if (v.getId() == IdRes.register_passwd_edittext) {
            //调用初始化输入框方法：
            startInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(StringIds.m_account_login_input_passwd_hint), registerPasswdEdit.getText().toString());
        } else if (v.getId() == IdRes.forget_email_edittext) {
            //调用初始化输入框方法：
            startInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(StringIds.m_account_login_input_user_hint), forgetEmailEdit.getText().toString());
        }

    }

    /**
     * Releases the one-tap provider and resets the facebook provider, and drops the references to
     * the google, twitter and line providers so they are not used after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aliyunService != null) {
            aliyunService.release();
        }
        //注销google登陆
        if (googleService != null) {
            googleService = null;
        }
        //注销twitter登陆
        if (twitterService != null) {
            twitterService = null;
        }
        if (facebookService != null) {
            facebookService.reset();
            facebookService = null;
        }
        if (lineService != null) {
            lineService = null;
        }
    }

    /**
     * The back key is consumed and never passed on, so the screen cannot be backed out of; it is
     * left through the close button in change-account mode, the exit dialogs, or login completion.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.info("点击返回按键");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the unique device id as the open id with the "device_id" tag, so a failure lands in the
     * quick-login retry dialog branch of handleLoginFailure.
     */
    public final void loginWithDeviceId() {
        Logger.info("开始设备号登录");
        showProgressView();
        String realName = OMGameConfig.getInstance().getRealName();
        String realCard = OMGameConfig.getInstance().getRealCard();
        String uniqueId = OMGameConfig.getInstance().getUniqueID();
        SdkApiClient.getInstance().thirdAuthLoginByOpenId(realName, realCard, uniqueId, "device_id", new OMHttpResponseCallback() {
            @Override
            public void onFail(int code, String msg) {
                OMAutoDeviceLoginActivity.dispatchLoginFailure(OMAutoDeviceLoginActivity.this, "device_id", code, msg);
            }

            @Override
            public void onSuccess(Object data) {
                OMUserBean baseUser = (OMUserBean) data;
                OMAutoDeviceLoginActivity.dispatchLoginSuccess(OMAutoDeviceLoginActivity.this, "device_id", baseUser);
            }
        });
    }

    /**
     * Notify sdk login success.
     */
    public final void notifySdkLoginSuccess() {
        // Reads the user saved by dispatchLoginSuccess, reports it as either an account change or
        // a first login, starts the addiction timer, and only after the report asks the SDK
        // singleton to finish its activities.
        OMUserBean user = OMGameConfig.getInstance().getUser();
        if (isChangeAccount) {
            OMSdkCallbackManager.getInstance().changeAccountSuccess(SdkHelper.convertUser(user));
        } else {
            OMSdkCallbackManager.getInstance().loginSuccess(SdkHelper.convertUser(user));
        }
        AddictionScheduler.getInstance().startAddictionTimer();
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
    }

    /**
     * Shows the forgot-password pane and binds its three widgets and their listeners the first
     * time only.
     */
    public final void showForgetPasswordView() {
        this.contentLayout.setVisibility(View.VISIBLE);
        this.progressViewStub.setVisibility(View.GONE);
        this.verifyViewStub.setVisibility(View.GONE);
        this.loginViewStub.setVisibility(View.GONE);
        this.registerViewStub.setVisibility(View.GONE);
        this.forgetPasswdViewStub.setVisibility(View.VISIBLE);
        if (this.forgetPasswdLayout == null) {
            Logger.info("Forget View 初始化");
            this.forgetPasswdLayout = this.findViewById(IdRes.forget_passwd_layout);
            this.findPasswdButton = this.findViewById(IdRes.find_passwd_button);
            this.backLoginButton = this.findViewById(IdRes.back_login_button);
            this.forgetEmailEdit = this.findViewById(IdRes.forget_email_edittext);

            this.forgetEmailEdit.setOnClickListener(this);
            this.backLoginButton.setOnClickListener(this);
            this.findPasswdButton.setOnClickListener(this);
        }

    }

    /**
     * Show login view.
     * 显示登录的页面
     */
    public final void showLoginView() {
        // Shows the login pane; on its first showing it also binds all login widgets and sets
        // which provider buttons are visible, and later calls only switch visibility, so those
        // choices are fixed after the first showing.
        this.contentLayout.setVisibility(View.VISIBLE);

        this.progressViewStub.setVisibility(View.GONE);
        this.verifyViewStub.setVisibility(View.GONE);
        this.registerViewStub.setVisibility(View.GONE);
        this.forgetPasswdViewStub.setVisibility(View.GONE);
        this.loginViewStub.setVisibility(View.VISIBLE);
        if (this.loginLayout == null) {
            Logger.info("Login View 初始化");
            this.loginLayout = this.findViewById(IdRes.login_layout);

            LinearLayout thirdLoginLayout = this.findViewById(IdRes.third_login_layout);
            this.toRegisterLayout = this.findViewById(IdRes.to_register_layout);
            this.showLoginPasswdCheckBox = this.findViewById(IdRes.show_login_passwd_checkbox);
            this.loginEmailEdit = this.findViewById(IdRes.login_email_edittext);
            this.loginPasswdEdit = this.findViewById(IdRes.login_passwd_edittext);
            this.forgetPasswdText = this.findViewById(IdRes.forget_passwd_text);
            this.loginButton = this.findViewById(IdRes.login_button);
            this.visitorLoginButton = this.findViewById(IdRes.visitor_login_button);
            this.deviceLoginButton = this.findViewById(IdRes.device_login_button);
            this.googleLoginButton = this.findViewById(IdRes.google_login_button);
            this.facebookLoginButton = this.findViewById(IdRes.facebook_login_button);
            this.twitterLoginButton = this.findViewById(IdRes.twitter_login_button);
            this.lineLoginButton = this.findViewById(IdRes.line_login_button);
            this.wxLoginButton = this.findViewById(IdRes.wx_login_button);
            this.aliyunLoginButton = this.findViewById(IdRes.aliyun_phone_login_button);
            this.userLoginProtocolLayout = this.findViewById(IdRes.user_login_protocol_layout);
            this.closeImageLayout = this.findViewById(IdRes.close_image_layout);

            this.loginPasswdEdit.setOnClickListener(this);
            this.loginEmailEdit.setOnClickListener(this);

            this.userLoginProtocolLayout.setOnClickListener(this);
            this.toRegisterLayout.setOnClickListener(this);
            this.forgetPasswdText.setOnClickListener(this);
            this.loginButton.setOnClickListener(this);
            this.visitorLoginButton.setOnClickListener(this);


            this.googleLoginButton.setOnClickListener(this);
            this.facebookLoginButton.setOnClickListener(this);
            this.twitterLoginButton.setOnClickListener(this);
            this.lineLoginButton.setOnClickListener(this);
            this.wxLoginButton.setOnClickListener(this);
            this.aliyunLoginButton.setOnClickListener(this);


            this.showLoginPasswdCheckBox.setOnCheckedChangeListener(this);
            this.deviceLoginButton.setOnClickListener(this);

            //适配三方登录界面
            if (isChangeAccount) {
                this.closeImageLayout.setVisibility(View.VISIBLE);
                this.closeImageLayout.setOnClickListener(this);
            } else {
                this.closeImageLayout.setVisibility(View.INVISIBLE);
            }
            //facebook
            if (OMGameConfig.getInstance().isFacebookLogin() && this.facebookService != null) {
                facebookLoginButton.setVisibility(View.VISIBLE);
            } else {
                facebookLoginButton.setVisibility(View.GONE);
            }
            //google
            if (OMGameConfig.getInstance().isGoogleLogin() && this.googleService != null) {
                googleLoginButton.setVisibility(View.VISIBLE);
            } else {
                googleLoginButton.setVisibility(View.GONE);
            }
            //line
            if (OMGameConfig.getInstance().isLineLogin() && this.lineService != null) {
                lineLoginButton.setVisibility(View.VISIBLE);
            } else {
                lineLoginButton.setVisibility(View.GONE);
            }
            //twitter
            if (OMGameConfig.getInstance().isTwitterLogin() && this.twitterService != null) {
                twitterLoginButton.setVisibility(View.VISIBLE);
            } else {
                twitterLoginButton.setVisibility(View.GONE);
            }
            //wx
            if (OMGameConfig.getInstance().isWxLogin() && this.wxService != null) {
                wxLoginButton.setVisibility(View.VISIBLE);
            } else {
                wxLoginButton.setVisibility(View.GONE);
            }
            //ali
            if (OMGameConfig.getInstance().isAliyunLogin() &&
                    this.aliyunService != null && this.aliyunService.isSupported(this, OMGameConfig.getInstance().getAliyunSecret())) {
                aliyunLoginButton.setVisibility(View.VISIBLE);
            } else {
                aliyunLoginButton.setVisibility(View.GONE);
            }

            //游客登录
            if (OMGameConfig.getInstance().isYKLogin()) {
                visitorLoginButton.setVisibility(View.VISIBLE);
            } else {
                visitorLoginButton.setVisibility(View.GONE);
            }
            //设备号登录
            if (OMGameConfig.getInstance().isDeviceLogin()) {
                deviceLoginButton.setVisibility(View.VISIBLE);
            } else {
                deviceLoginButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a warning and waits for confirm only when anti-addiction is on, authentication_status
     * is 1 and age_status is false; otherwise login completes at once. It reads the stored user
     * without a null check, so it needs a logged-in user.
     */
    public final void checkMinorAlert() {
        Logger.info("检查未成年提示");
        boolean isUnverifiedAge = false;
        OMUserBean user = OMGameConfig.getInstance().getUser();
        //开启了实名认证，并且用户已经实名和返回的防沉迷信息，都会代表未成年
        if (OMGameConfig.getInstance().isAutiAddiction() && user.getAuthentication_status() == 1 && user.isAge_status() == false) {
            isUnverifiedAge = true;
        }
        if (isUnverifiedAge) {
            //展示警告信息
            SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title), getString(StringIds.m_verified_tip12), getString(StringIds.m_verified_tip13), new OMConfimDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finishLoginDone(OMAutoDeviceLoginActivity.this);
                }
            }, true);
        } else {
            notifySdkLoginSuccess();
        }
    }

    /**
     * Show progress view.
     * 展示loading界面
     */
    public final void showProgressView() {

        this.contentLayout.setVisibility(View.GONE);
        this.progressViewStub.setVisibility(View.VISIBLE);
        this.loginViewStub.setVisibility(View.GONE);
        this.verifyViewStub.setVisibility(View.GONE);
        this.registerViewStub.setVisibility(View.GONE);
        this.forgetPasswdViewStub.setVisibility(View.GONE);
        if (this.progressLayout == null) {
            Logger.info("Progress View 初始化");
            this.progressLayout = this.findViewById(IdRes.progress_layout);
            this.progressLayout.setOnClickListener(this);
        }
    }

    /**
     * Shows the register pane and binds its widgets the first time; the password field starts
     * unmasked through HideReturnsTransformationMethod until the checkbox changes it.
     */
    public final void showRegisterView() {
        this.contentLayout.setVisibility(View.VISIBLE);
        this.progressViewStub.setVisibility(View.GONE);
        this.verifyViewStub.setVisibility(View.GONE);
        this.forgetPasswdViewStub.setVisibility(View.GONE);
        this.loginViewStub.setVisibility(View.GONE);
        this.registerViewStub.setVisibility(View.VISIBLE);
        if (this.registerLayout == null) {
            Logger.info("Register View 初始化");
            this.registerLayout = this.findViewById(IdRes.register_layout);
            this.toLoginLayout = this.findViewById(IdRes.to_login_layout);
            this.showRegisterPasswdCheckBox = this.findViewById(IdRes.show_register_passwd_checkbox);
            this.registerEmailEdit = this.findViewById(IdRes.register_email_edittext);
            this.registerPasswdEdit = this.findViewById(IdRes.register_passwd_edittext);
            this.registerButton = this.findViewById(IdRes.register_button);

            this.findViewById(IdRes.user_register_protocol_layout).setOnClickListener(this);
            this.registerEmailEdit.setOnClickListener(this);
            this.registerPasswdEdit.setOnClickListener(this);
            this.toLoginLayout.setOnClickListener(this);
            this.registerButton.setOnClickListener(this);
            this.showRegisterPasswdCheckBox.setOnCheckedChangeListener(this);

            this.registerPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }

    /**
     * Covers verification after login: it applies only when anti-addiction is on and verification
     * is not required before login, and then a user whose authentication_status is not 1 gets the
     * verify pane; in every other case the flow goes on to checkMinorAlert.
     */
    public final void checkRealNameVerification() {
        OMUserBean user = OMGameConfig.getInstance().getUser();
        boolean needVerified = false;
        //开启了实名认证，并且不是前端验证
        if (OMGameConfig.getInstance().isAutiAddiction() && !OMGameConfig.getInstance().isVerifyUserBeforeLogin()) {
            if (user.getAuthentication_status() != 1) {
                needVerified = true;
            }
        } else {
            Logger.info("实名认证系统关闭");
        }

        if (needVerified) {
            Logger.info("当前未完成实名认证，提示将打开实名认证页面");
            showVerifyView();
        } else {
            checkMinorAlert();
        }
    }

    /**
     * Shows the verify pane and binds its fields the first time; the title text is parsed from an
     * HTML string resource.
     */
    public final void showVerifyView() {

        this.contentLayout.setVisibility(View.VISIBLE);
        this.progressViewStub.setVisibility(View.GONE);
        this.forgetPasswdViewStub.setVisibility(View.GONE);
        this.loginViewStub.setVisibility(View.GONE);
        this.registerViewStub.setVisibility(View.GONE);
        this.verifyViewStub.setVisibility(View.VISIBLE);

        if (this.verifiedLayout == null) {
            Logger.info("Verify View 初始化");
            this.verifiedLayout = this.findViewById(IdRes.verified_layout);

            this.verifyNameEdit = this.findViewById(IdRes.verify_name_edittext);
            this.verifyCardNumberEdit = this.findViewById(IdRes.verify_card_number_edittext);
            this.verifiedTitleText = this.findViewById(IdRes.verified_title_text);
            this.verifiedSubmitButton = this.findViewById(IdRes.verified_submit_button);
            this.verifyCancelText = this.findViewById(IdRes.verify_cancel_text);

            this.verifiedTitleText.setText(Html.fromHtml(getResources().getString(StringIds.m_user_verify_title)));
            this.verifyNameEdit.setOnClickListener(this);
            this.verifyCardNumberEdit.setOnClickListener(this);

            this.verifiedSubmitButton.setOnClickListener(this);
            this.verifyCancelText.setOnClickListener(this);
        }
    }
}
