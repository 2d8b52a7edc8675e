/*
 * Runs the SDK login screen in a single activity that switches between six ViewStub panels:
 * progress, login, register, forgotten password, invite code and identity verification. Every
 * sign-in path starts here: token refresh, email and password, visitor, invite code and the
 * optional provider services. onCreate shows the progress panel and requests system config;
 * startLoginFlow then chooses the first path. Visitor and provider logins end in onLoginSuccess,
 * which stores the user, may show a bind prompt to a visitor, then passes through
 * checkRealNameVerification and checkMinorStatus to finishLogin. Failures from these paths meet in
 * handleLoginFailure, which picks a panel, toast or retry dialog from the login type and error
 * code.
 */
package com.meltatec.sdk.ui.login;

import app.addiction.AddictionScheduler;
import app.sign.SdkApiClient;
import app.sign.LoginUserDataCallback;
import app.sign.LoginUserDataPlainCallback;
import app.input.BaseSdkActivity;
import app.login.callback.ExitConfirmListener;
import app.login.callback.LoginAccountCallback;
import app.login.callback.LoginBindConfirmListener;
import app.login.callback.LoginCancelListener;
import app.login.callback.LoginFindPasswdCallback;
import app.login.callback.LoginRealNameCallback;
import app.login.callback.LoginRegisterCallback;
import app.login.callback.LoginTokenCallback;
import app.login.callback.LoginDeviceRealNameCallback;
import app.login.callback.SystemConfigCallback;
import app.login.callback.VerifyCodeLoginCallback;
import app.analytics.event.SdkHelper;
import core.bridge.ParamRegistry;
import sdk.provider.AuthProvider;
import model.user.UserInfo;
import app.plugin.PluginCallback;
import app.tracking.EventTracker;
import app.social.SocialHandler;
import sdk.login.LoginModule;
import sdk.log.Logger;
import sdk.listener.LoginListener;
import sdk.activity.LoginActivityListener;
import core.bridge.wx.WxService;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.util.ParamUtils;
import ext.platform.android.app.common.util.SignatureChecker;

import android.annotation.SuppressLint;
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
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.utils.CheckDoubleClickUtil;
import com.meltatec.sdk.utils.KeybordUtils;
import com.meltatec.sdk.utils.RegexUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own click, checkbox and LoginListener handler, so every view wired with
 * setOnClickListener(this) and every provider login started with this ends in onClick,
 * onCheckedChanged, authSuccess or authFailed.
 */
public class OMLoginActivity extends BaseSdkActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginListener {
    /**
     * Read once in onCreate from the intent extra OMContants.IS_CHANAGE_ACCOUNT, default false.
     * When true, startLoginFlow goes straight to the login form, the form shows its close control,
     * and finishLogin reports changeAccountSuccess instead of loginSuccess.
     */
    public boolean changeAccount;
    /**
     * The service fields are fetched from ParamRegistry's cache in onCreate and may be null; each
     * use checks for null, so a missing service hides its button in showLoginView and makes its
     * click do nothing.
     */
    public SocialHandler googleService;
    public PluginCallback facebookService;
    public LoginActivityListener twitterService;
    public LoginModule lineService;
    public WxService wxService;
    public AuthProvider aliyunService;
    public EventTracker firebaseService;
    /**
     * Hidden only by showProgressView; every other show*View method makes it visible again.
     */
    public FrameLayout contentLayout;
    /**
     * Panel view fields stay null until their panel's show*View runs the first time; each panel's
     * root field is the flag that decides whether its children are looked up and wired.
     */
    public LinearLayout progressLayout;
    public LinearLayout forgetPasswdLayout;
    public EditText forgetEmailEdit;
    public Button findPasswdButton;
    public Button backLoginButton;
    public RelativeLayout loginLayout;
    public LinearLayout loginProtocolLayout;
    public LinearLayout closeImageLayout;
    public LinearLayout toRegisterLayout;
    public AppCompatCheckBox showLoginPasswdCheckBox;
    public EditText loginEmailEdit;
    public EditText loginPasswdEdit;
    public TextView forgetPasswdText;
    public Button loginButton;
    public LinearLayout googleLoginLayout;
    public LinearLayout facebookLoginLayout;
    public LinearLayout twitterLoginLayout;
    public LinearLayout lineLoginLayout;
    public LinearLayout wxLoginLayout;
    public LinearLayout aliyunPhoneLoginLayout;
    public LinearLayout visitorLoginLayout;
    public LinearLayout registerLayout;
    public LinearLayout toLoginLayout;
    public AppCompatCheckBox showRegisterPasswdCheckBox;
    public EditText registerEmailEdit;
    public EditText registerPasswdEdit;
    public Button registerButton;
    public LinearLayout verifiedLayout;
    public EditText verifyNameEdit;
    public EditText verifyCardNumberEdit;
    public TextView verifiedTitleText;
    public Button verifiedSubmitButton;
    public TextView verifyCancelText;
    public LinearLayout inviteCodeLayout;
    public EditText inviteCodeEdit;
    public Button inviteCodeSubmitButton;
    /**
     * Looked up in onCreate. Each show*View sets exactly one stub VISIBLE and the other five GONE;
     * making a ViewStub visible inflates its layout the first time, which is what lets the
     * findViewById calls for that panel's children succeed afterwards.
     */
    public ViewStub progressViewStub;
    public ViewStub loginViewStub;
    public ViewStub registerViewStub;
    public ViewStub forgetPasswdViewStub;
    public ViewStub inviteCodeViewStub;
    public ViewStub verifyViewStub;

    // UI相关
    public final void showVerifyView() {
        // The stub is made visible before the lookups below, since before inflation findViewById
        // returns null for these ids.
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.VISIBLE);

        // verifiedLayout is the one-time flag, so listeners are attached once however often the
        // panel is shown.
        if (verifiedLayout == null) {
            Logger.info("Verify View 初始化");
            verifiedLayout = findViewById(IdRes.verified_layout);
            verifyNameEdit = findViewById(IdRes.verify_name_edittext);
            verifyCardNumberEdit = findViewById(IdRes.verify_card_number_edittext);
            verifiedTitleText = findViewById(IdRes.verified_title_text);
            verifiedSubmitButton = findViewById(IdRes.verified_submit_button);
            verifyCancelText = findViewById(IdRes.verify_cancel_text);
            // The title resource is parsed as HTML, so markup in the string renders as styled
            // text.
            verifiedTitleText.setText(Html.fromHtml(getResources().getString(StringIds.m_user_verify_title)));
            // The edit texts get click listeners; onClick opens startInputDialog with the field's
            // current text instead of typing straight into them.
            verifyNameEdit.setOnClickListener(this);
            verifyCardNumberEdit.setOnClickListener(this);
            verifiedSubmitButton.setOnClickListener(this);
            verifyCancelText.setOnClickListener(this);
        }
    }

    /**
     * Same panel switch as showVerifyView for the invite code panel; tryTokenLogin and
     * handleLoginFailure show it when the login UI type is INVITECODE.
     */
    public final void showInviteCodeView() {
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.VISIBLE);

        // inviteCodeLayout guards the one-time wiring, as verifiedLayout does for the verify
        // panel.
        if (inviteCodeLayout == null) {
            Logger.info("Invite View 初始化");
            inviteCodeLayout = findViewById(IdRes.invite_code_layout);
            inviteCodeEdit = findViewById(IdRes.invite_code_edittext);
            inviteCodeSubmitButton = findViewById(IdRes.invite_code_submit_button);
            inviteCodeEdit.setOnClickListener(this);
            inviteCodeSubmitButton.setOnClickListener(this);
        }
    }

    /**
     * Main form, reached from startLoginFlow in change-account mode, from tryTokenLogin when no
     * token is stored and no special UI type applies, from handleLoginFailure, and from the back
     * and to-login controls.
     */
    public final void showLoginView() {
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.VISIBLE);

        // Everything in this block runs only on the first show, so button visibility is fixed from
        // OMGameConfig and the service fields as they were at that moment; later showings keep it.
        if (loginLayout == null) {
            Logger.info("Login View 初始化");
            loginLayout = findViewById(IdRes.login_layout);
            LinearLayout thirdLoginLayout = findViewById(IdRes.third_login_layout);
            toRegisterLayout = findViewById(IdRes.to_register_layout);
            showLoginPasswdCheckBox = findViewById(IdRes.show_login_passwd_checkbox);
            loginEmailEdit = findViewById(IdRes.login_email_edittext);
            loginPasswdEdit = findViewById(IdRes.login_passwd_edittext);
            forgetPasswdText = findViewById(IdRes.forget_passwd_text);
            loginButton = findViewById(IdRes.login_button);
            visitorLoginLayout = findViewById(IdRes.visitor_login_button);
            googleLoginLayout = findViewById(IdRes.google_login_button);
            facebookLoginLayout = findViewById(IdRes.facebook_login_button);
            twitterLoginLayout = findViewById(IdRes.twitter_login_button);
            lineLoginLayout = findViewById(IdRes.line_login_button);
            wxLoginLayout = findViewById(IdRes.wx_login_button);
            aliyunPhoneLoginLayout = findViewById(IdRes.aliyun_phone_login_button);
            loginProtocolLayout = findViewById(IdRes.user_login_protocol_layout);
            closeImageLayout = findViewById(IdRes.close_image_layout);

            loginPasswdEdit.setOnClickListener(this);
            loginEmailEdit.setOnClickListener(this);
            loginProtocolLayout.setOnClickListener(this);
            toRegisterLayout.setOnClickListener(this);
            forgetPasswdText.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            visitorLoginLayout.setOnClickListener(this);
            googleLoginLayout.setOnClickListener(this);
            facebookLoginLayout.setOnClickListener(this);
            twitterLoginLayout.setOnClickListener(this);
            lineLoginLayout.setOnClickListener(this);
            wxLoginLayout.setOnClickListener(this);
            aliyunPhoneLoginLayout.setOnClickListener(this);
            showLoginPasswdCheckBox.setOnCheckedChangeListener(this);
            // Set visible first; the isYKLogin check at the end of this block decides its final
            // state.
            visitorLoginLayout.setVisibility(View.VISIBLE);

            // The close control gets a listener only in change-account mode; otherwise it is
            // INVISIBLE, keeping its space in the layout.
            if (changeAccount) {
                closeImageLayout.setVisibility(View.VISIBLE);
                closeImageLayout.setOnClickListener(this);
            } else {
                closeImageLayout.setVisibility(View.INVISIBLE);
            }
            // A provider button needs both its config switch and a non-null service; if either is
            // missing it becomes GONE and gives up its space.
            if (OMGameConfig.getInstance().isFacebookLogin() && facebookService != null) {
                facebookLoginLayout.setVisibility(View.VISIBLE);
            } else {
                facebookLoginLayout.setVisibility(View.GONE);
            }
            if (OMGameConfig.getInstance().isGoogleLogin() && googleService != null) {
                googleLoginLayout.setVisibility(View.VISIBLE);
            } else {
                googleLoginLayout.setVisibility(View.GONE);
            }
            if (OMGameConfig.getInstance().isLineLogin() && lineService != null) {
                lineLoginLayout.setVisibility(View.VISIBLE);
            } else {
                lineLoginLayout.setVisibility(View.GONE);
            }
            if (OMGameConfig.getInstance().isTwitterLogin() && twitterService != null) {
                twitterLoginLayout.setVisibility(View.VISIBLE);
            } else {
                twitterLoginLayout.setVisibility(View.GONE);
            }
            if (OMGameConfig.getInstance().isWxLogin() && wxService != null) {
                wxLoginLayout.setVisibility(View.VISIBLE);
            } else {
                wxLoginLayout.setVisibility(View.GONE);
            }
            // aliyunService has a third condition: isSupported is asked with the configured
            // secret, so the button can stay hidden even when the switch and service are present.
            if (OMGameConfig.getInstance().isAliyunLogin() && aliyunService != null && aliyunService.isSupported(this, OMGameConfig.getInstance().getAliyunSecret())) {
                aliyunPhoneLoginLayout.setVisibility(View.VISIBLE);
            } else {
                aliyunPhoneLoginLayout.setVisibility(View.GONE);
            }
            if (OMGameConfig.getInstance().isYKLogin()) {
                visitorLoginLayout.setVisibility(View.VISIBLE);
            } else {
                visitorLoginLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 显示进度条
     */
    public final void showProgressView() {
        // The one panel that also hides contentLayout, leaving only the progress stub on screen;
        // it is shown before each network request this class sends.
        contentLayout.setVisibility(View.GONE);
        progressViewStub.setVisibility(View.VISIBLE);
        loginViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);

        if (progressLayout == null) {
            Logger.info("Progress View 初始化");
            progressLayout = findViewById(IdRes.progress_layout);
            // Registering this makes the progress layout clickable; onClick has no branch for its
            // id, so a tap there only runs the network and double-click checks.
            progressLayout.setOnClickListener(this);
        }
    }

    /**
     * 显示注册界面
     */
    public final void showRegisterView() {
        // Register panel, opened from the to-register control on the login form or through
        // openRegisterView.
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.VISIBLE);

        if (registerLayout == null) {
            Logger.info("Register View 初始化");
            registerLayout = findViewById(IdRes.register_layout);
            toLoginLayout = findViewById(IdRes.to_login_layout);
            showRegisterPasswdCheckBox = findViewById(IdRes.show_register_passwd_checkbox);
            registerEmailEdit = findViewById(IdRes.register_email_edittext);
            registerPasswdEdit = findViewById(IdRes.register_passwd_edittext);
            registerButton = findViewById(IdRes.register_button);
            LinearLayout registerProtocolLayout = findViewById(IdRes.user_register_protocol_layout);
            registerProtocolLayout.setOnClickListener(this);
            registerEmailEdit.setOnClickListener(this);
            registerPasswdEdit.setOnClickListener(this);
            toLoginLayout.setOnClickListener(this);
            registerButton.setOnClickListener(this);
            showRegisterPasswdCheckBox.setOnCheckedChangeListener(this);
            // HideReturnsTransformationMethod shows the characters, so the register password
            // starts in plain text until the checkbox changes it in onCheckedChanged.
            registerPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * 显示找回密码界面
     */
    public final void showForgetPasswdView() {
        // Forgotten-password panel, opened from the forget-password text on the login form or
        // through openForgetPasswdView.
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.VISIBLE);
        // forgetPasswdLayout guards the one-time lookup and wiring of the panel's email field and
        // two buttons.
        if (forgetPasswdLayout == null) {
            Logger.info("Forget View 初始化");
            forgetPasswdLayout = findViewById(IdRes.forget_passwd_layout);
            findPasswdButton = findViewById(IdRes.find_passwd_button);
            backLoginButton = findViewById(IdRes.back_login_button);
            forgetEmailEdit = findViewById(IdRes.forget_email_edittext);
            forgetEmailEdit.setOnClickListener(this);
            backLoginButton.setOnClickListener(this);
            findPasswdButton.setOnClickListener(this);
        }
    }

    // 数据逻辑相关
    public final void checkMinorStatus() {
        // Last gate before finishLogin, reading the user back from OMGameConfig, which must hold a
        // user when anti-addiction is on. With anti-addiction on, authentication_status 1 and
        // age_status false, a confirm dialog is shown and login completes only through its
        // confirm; every other case finishes at once.
        Logger.info("检查未成年提示");
        OMUserBean user = OMGameConfig.getInstance().getUser();
        // Example: anti-addiction on, status 1, age_status true gives the else branch and
        // finishLogin directly; status 0 also goes there, since the dialog needs exactly 1.
        if (OMGameConfig.getInstance().isAutiAddiction() && user.getAuthentication_status() == 1 && !user.isAge_status()) {
            SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title), getString(StringIds.m_verified_tip12), getString(StringIds.m_verified_tip13), new OMConfimDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    completeLogin(OMLoginActivity.this);
                }
            }, true);
        } else {
            finishLogin();
        }
    }

    /**
     * Chooses between the verify panel and checkMinorStatus, and is reached after onLoginSuccess,
     * after request code 2000 and through startRealNameCheck.
     */
    public final void checkRealNameVerification() {
        OMUserBean user = OMGameConfig.getInstance().getUser();
        // Only when anti-addiction is on and verification is not done before login is the status
        // checked; with verify-before-login, startLoginFlow already required a name and card, so
        // this falls to the else branch and on to checkMinorStatus.
        if (OMGameConfig.getInstance().isAutiAddiction() && !OMGameConfig.getInstance().isVerifyUserBeforeLogin()) {
            // Any status other than 1 opens the verify panel and returns; its submit or cancel
            // handling in onClick carries the flow on from there.
            if (user.getAuthentication_status() != 1) {
                Logger.info("当前未完成实名认证，提示将打开实名认证页面");
                showVerifyView();
                return;
            }
        } else {
            Logger.info("实名认证系统关闭");
        }
        checkMinorStatus();
    }

    /**
     * Shared success handler for visitor, provider and other callers passing an OMUserBean. The
     * user is stored in OMGameConfig first because the visitor checks below,
     * checkRealNameVerification, checkMinorStatus and finishLogin all read it back from there
     * rather than from response.
     */
    public static void onLoginSuccess(OMLoginActivity activity, String loginType, OMUserBean response) {
        // firebaseService is optional; when present it is given the new user id before anything
        // else happens.
        if (activity.firebaseService != null) {
            activity.firebaseService.track(response.getUser_id());
        }

        Logger.info("用户登录成功id:" + response.getUser_id());
        OMGameConfig.getInstance().setUser(response);
        SdkHelper.trackLoginResult(loginType, "success", response.isRegister());

        // Workers are scheduled on each login reaching here; the addiction timer itself starts
        // later, in finishLogin.
        AddictionScheduler.getInstance().scheduleWorkers(activity.getApplicationContext());

        // isBind picks the final branch: the bind dialog, or straight to
        // checkRealNameVerification.
        boolean isBind = false;
        // Only visitor accounts can get the bind prompt: never on the first recorded visitor
        // login, never within 7 days of it, at most once per calendar day, and at most 3 times in
        // total, counted by YkTipTime.
        if (OMGameConfig.getInstance().getUser().isYk()) {
            Logger.info("当前用户是游客，提示绑定账户");
            long firstLoginTime = OMGameConfig.getInstance().getFirstLoginTime();
            // A stored first-login time of zero or less means none is recorded; this login becomes
            // the reference and gets no prompt.
            if (firstLoginTime <= 0) {
                OMGameConfig.getInstance().setFirstLoginTime(System.currentTimeMillis());
                Logger.info("首次登录成功,不提示");
                Logger.info("当前用户是游客，检查实名认证");
            } else {
                Logger.info("当前用户是游客，不是首次登录");
                long currentTime = System.currentTimeMillis();
                // 7 days in milliseconds: 1000*3600*24*7 = 604,800,000, computed in int
                // arithmetic, which stays below the int limit, then widened to long.
                long day7 = 1000 * 3600 * 24 * 7;
                if (currentTime - firstLoginTime > day7) {
                    Logger.info("当前用户是游客，距离首次登录大于7天");
                    // Days are compared as yyyy-MM-dd strings formatted in the default time zone,
                    // so a prompt at 23:50 and a login at 00:10 the next day count as different
                    // days and allow another prompt.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    long lastTime = OMGameConfig.getInstance().getYkTipLastTime();
                    Date lastDate = new Date(lastTime);
                    Date currentDate = new Date(System.currentTimeMillis());
                    String lastDateStr = format.format(lastDate);
                    String currentDateStr = format.format(currentDate);
                    Logger.info("lastTipDateStr:" + lastDateStr);
                    Logger.info("currentDateStr:" + currentDateStr);
                    if (!currentDateStr.equals(lastDateStr)) {
                        // tipTime counts prompts already shown: 0, 1 or 2 allow one more, so after
                        // the third prompt it reaches 3 and no more are shown. The count and time
                        // are saved before the dialog opens, so a prompt counts even if dismissed.
                        int tipTime = OMGameConfig.getInstance().getYkTipTime();
                        if (tipTime < 3) {
                            OMGameConfig.getInstance().setYkTipTime(tipTime + 1);
                            OMGameConfig.getInstance().setYkTipLastTime(System.currentTimeMillis());
                            isBind = true;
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
        if (isBind) {
            // Bind dialog with separate confirm and cancel listeners that take over the flow;
            // checkRealNameVerification is not called on this branch.
            SdkHelper.showConfirmDialog(activity, activity.getString(StringIds.m_confirm_title), activity.getString(StringIds.m_pay_unbind_tip), activity.getString(StringIds.m_pay_unbind_tip_ok), activity.getString(StringIds.m_pay_unbind_tip_cancel), new LoginBindConfirmListener(activity), new LoginCancelListener(activity));
        } else {
            activity.checkRealNameVerification();
        }
    }

    /**
     * Entry path when not changing account: a stored user with a non-null token gets a token
     * refresh; otherwise the login UI type decides between the invite code panel, automatic
     * visitor login and the plain form.
     */
    public final void tryTokenLogin() {
        // Only a missing user or null token skips the refresh; any non-null token, even an empty
        // one, is sent.
        if (OMGameConfig.getInstance().getUser() != null && OMGameConfig.getInstance().getUser().getUser_token() != null) {
            Logger.info("开始token自动登录");
            // The progress panel covers the form while the refresh is pending.
            showProgressView();
            SdkApiClient apiClient = SdkApiClient.getInstance();
            LoginTokenCallback tokenCallback = new LoginTokenCallback(this);
            // Sends the token refresh with no extra parameters. LoginTokenCallback receives the
            // result through LoginUserDataCallback.
            apiClient.request("/sdk/auth/user/token_refresh", apiClient.signer.signParams(null), apiClient.signer.buildHeaders(), new LoginUserDataCallback(tokenCallback));
        } else if (OMGameConfig.getInstance().getLoginUIType() == MLoginUIType.INVITECODE) {
            showInviteCodeView();
        } else if (OMGameConfig.getInstance().getLoginUIType() == MLoginUIType.YKAUTO) {
            // YKAUTO logs the user in as a visitor without showing the form; the start is tracked
            // with the same tag the visitor button uses.
            SdkHelper.trackLoginStart("yk");
            loginAsVisitor();
        } else {
            Logger.info("login token is empty ,try login");
            // The login state is reset before the form appears, as startLoginFlow does before its
            // own showLoginView.
            SdkHelper.resetLoginState();
            showLoginView();
        }
    }

    /**
     * Visitor login sends the stored real name and card from OMGameConfig; success goes to
     * onLoginSuccess and failure to reportLoginFailure, both with type "yk".
     */
    public final void loginAsVisitor() {
        Logger.info("开始游客登录");
        showProgressView();
        String realName = OMGameConfig.getInstance().getRealName();
        String realCard = OMGameConfig.getInstance().getRealCard();
        SdkApiClient.getInstance().ykAccount(realName, realCard, new OMHttpResponseCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.info("游客登录失败");
                reportLoginFailure(OMLoginActivity.this, "yk", errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                // The result is cast to OMUserBean without a check, so ykAccount must hand that
                // type to onSuccess.
                OMUserBean data = (OMUserBean) response;
                Logger.info("游客登录完成");
                onLoginSuccess(OMLoginActivity.this, "yk", data);
            }
        });
    }

    /**
     * Static bridge that lets anonymous callbacks and other classes reach handleLoginFailure; data
     * becomes the error code.
     */
    public static void reportLoginFailure(OMLoginActivity activity, String type, int data, String errorMsg) {
        activity.handleLoginFailure(type, data, errorMsg);
    }

    /**
     * 检查签名后决定进入的登录流程
     */
    public static void startLoginFlow(OMLoginActivity activity) {
        // A failed signature check shows a dialog whose only button uses ExitConfirmListener, and
        // no login path starts. Otherwise change-account goes straight to the form,
        // verify-before-login with missing details shows the verify panel, and all else goes to
        // tryTokenLogin.
        if (SignatureChecker.isSignatureValid(activity)) {
            if (activity.changeAccount) {
                SdkHelper.resetLoginState();
                activity.showLoginView();
            } else if (OMGameConfig.getInstance().isAutiAddiction()
                    && OMGameConfig.getInstance().isVerifyUserBeforeLogin()
                    && (TextUtils.isEmpty(OMGameConfig.getInstance().getRealName())
                    || TextUtils.isEmpty(OMGameConfig.getInstance().getRealCard()))) {
                activity.showVerifyView();
            } else {
                activity.tryTokenLogin();
            }
        } else {
            SdkHelper.showConfirmDialog(activity, activity.getString(StringIds.m_confirm_title), activity.getString(StringIds.m_sign_tip), activity.getString(StringIds.m_confirm_ok_text), new ExitConfirmListener());
        }
    }

    /**
     * Each of the five message helpers below passes msg to SdkHelper.showToast; they differ only
     * in name.
     */
    public static void showToast(OMLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    public static void showTip(OMLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    public static void showMessage(OMLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    public static void showNotice(OMLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    public static void showHint(OMLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    /**
     * The static wrappers below let code outside this class switch panels or step the flow with
     * only an activity reference.
     */
    public static void openRegisterView(OMLoginActivity activity) {
        activity.showRegisterView();
    }

    public static void openLoginView(OMLoginActivity activity) {
        activity.showLoginView();
    }

    public static void openForgetPasswdView(OMLoginActivity activity) {
        activity.showForgetPasswdView();
    }

    public static void startRealNameCheck(OMLoginActivity activity) {
        activity.checkRealNameVerification();
    }

    /**
     * Used by the minor-status dialog's confirm to finish the login.
     */
    public static void completeLogin(OMLoginActivity activity) {
        activity.finishLogin();
    }

    /**
     * Used by the retry dialogs in handleLoginFailure to start the entry path over.
     */
    public static void retryTokenLogin(OMLoginActivity activity) {
        activity.tryTokenLogin();
    }

    /**
     * Final step of the success path. changeAccount picks which OMSdkCallbackManager callback gets
     * the user, converted by SdkHelper.convertUser; then the addiction timer starts and the SDK
     * activities are closed through MeltatecGameSdk.
     */
    public final void finishLogin() {
        OMUserBean user = OMGameConfig.getInstance().getUser();
        if (changeAccount) {
            OMSdkCallbackManager.getInstance().changeAccountSuccess(SdkHelper.convertUser(user));
        } else {
            OMSdkCallbackManager.getInstance().loginSuccess(SdkHelper.convertUser(user));
        }
        AddictionScheduler.getInstance().startAddictionTimer();
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
    }

    public final void handleLoginFailure(String type, int errorCode, String errorMsg) {
        // The failure is tracked before any UI change, with errorCode in the slot where
        // onLoginSuccess passes isRegister.
        SdkHelper.trackLoginResult(type, "failure", errorCode);
        // type must be non-null. For "auto", code 402 clears the stored user and returns to a
        // panel; any other code gets a retry dialog.
        if (type.equals("auto")) {
            if (errorCode == 402) {
                // With no stored user, the next tryTokenLogin skips the refresh and goes on to the
                // invite code, visitor or form path.
                OMGameConfig.getInstance().setUser(null);
                String msg = getString(StringIds.m_token_error_tip);
                // The toast is skipped when the resource string is empty.
                if (!TextUtils.isEmpty(msg)) {
                    SdkHelper.showToast(msg);
                }
                if (OMGameConfig.getInstance().getLoginUIType() == MLoginUIType.INVITECODE) {
                    showInviteCodeView();
                } else {
                    showLoginView();
                }
            } else {
                // errorCode is formatted into the message as a resource argument; confirming calls
                // retryTokenLogin, which reads the stored user again and can take a different path
                // than before.
                SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title), getResources().getString(StringIds.m_quick_login_fail_tip, errorCode), getResources().getString(StringIds.m_quick_login_try), new OMConfimDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        retryTokenLogin(OMLoginActivity.this);
                    }
                });
            }
        } else {
            // In YKAUTO mode a failure gets the same retry dialog; with no stored token, retry
            // runs tryTokenLogin, which calls loginAsVisitor again.
            if (OMGameConfig.getInstance().getLoginUIType() == MLoginUIType.YKAUTO) {
                SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title), getResources().getString(StringIds.m_quick_login_fail_tip, errorCode), getResources().getString(StringIds.m_quick_login_try), new OMConfimDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        retryTokenLogin(OMLoginActivity.this);
                    }
                });
            } else {
                // The panel is restored first, then errorCode picks the message; codes not listed
                // below fall through to the generic tip at the end.
                if (OMGameConfig.getInstance().getLoginUIType() == MLoginUIType.INVITECODE) {
                    showInviteCodeView();
                } else {
                    showLoginView();
                }

                if (errorCode == OMContants.RESPONSE_CODE_ACCOUNT_NO_EXIST) {
                    SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip1));
                } else if (errorCode == OMContants.RESPONSE_CODE_ACCOUNT_PASSWD_ERROR) {
                    SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip2));
                } else if (errorCode == OMContants.RESPONSE_CODE_ACCOUNT_CLOSE_ERROR || errorCode == OMContants.RESPONSE_CODE_ACCOUNT_VERIFY_ERROR) {
                    SdkHelper.showToast(errorMsg);
                } else if (errorCode == OMContants.RESPONSE_CODE_GET_AUTH_ERROR) {
                    SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip3));
                } else if (errorCode == OMContants.RESPONSE_CODE_ACCOUNT_UNAVAILABLE_ERROR) {
                    // The dialog's only button runs ExitGameConfirmListener, closing the SDK
                    // activities and reporting exitGame.
                    SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title), getResources().getString(StringIds.m_login_fail_tip4), getString(StringIds.m_confirm_ok_text), new ExitGameConfirmListener());
                } else {
                    SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip));
                }
            }
        }
    }

    /**
     * Setup order matters: services are read before any panel can be shown, because showLoginView
     * checks them for null; changeAccount is set before startLoginFlow can use it; all six stubs
     * must be found before showProgressView, which touches every one. Then system config is
     * requested with SystemConfigCallback holding this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_login);
        // Each registry entry is cast to the type the later calls need; a null entry leaves that
        // service switched off everywhere in this class.
        googleService = (SocialHandler) ParamRegistry.getInstance().cache.get("google_service");
        facebookService = (PluginCallback) ParamRegistry.getInstance().cache.get("facebook_service");
        twitterService = (LoginActivityListener) ParamRegistry.getInstance().cache.get("twitter_service");
        lineService = (LoginModule) ParamRegistry.getInstance().cache.get("line_service");
        wxService = (WxService) ParamRegistry.getInstance().cache.get("wx_service");
        aliyunService = (AuthProvider) ParamRegistry.getInstance().cache.get("aliyun_service");
        firebaseService = (EventTracker) ParamRegistry.getInstance().cache.get("firebase_service");

        changeAccount = getIntent().getBooleanExtra(OMContants.IS_CHANAGE_ACCOUNT, false);

        contentLayout = findViewById(IdRes.content_layout);
        progressViewStub = findViewById(IdRes.progress_view_sub);
        loginViewStub = findViewById(IdRes.login_view_sub);
        registerViewStub = findViewById(IdRes.register_view_sub);
        forgetPasswdViewStub = findViewById(IdRes.forget_passwd_view_sub);
        verifyViewStub = findViewById(IdRes.verify_view_sub);
        inviteCodeViewStub = findViewById(IdRes.invite_code_view_sub);

        showProgressView();
        SdkApiClient.getInstance().getSystemConfig(new SystemConfigCallback(this));
    }

    /**
     * Single click handler for every wired view. A tap is refused when checkNetwork fails or
     * CheckDoubleClickUtil reports a fast double click; otherwise the view id picks the action,
     * and an id with no branch does nothing.
     */
    @Override
    public void onClick(View view) {
        Logger.info("onClick id:" + view.getId());
        String msg = null;
        if (!checkNetwork()) {
            msg = "net has error";
        } else {
            if (CheckDoubleClickUtil.isFastDoubleClick()) {
                msg = "fast double click";
            } else {
                if (view.getId() == IdRes.to_register_layout) {
                    Logger.info("to register view");
                    showRegisterView();
                } else if (view.getId() == IdRes.close_image_layout) {
                    Logger.info("close page");
                    // finish closes only this activity and calls no OMSdkCallbackManager method;
                    // the control is wired only in change-account mode.
                    finish();
                } else if (view.getId() == IdRes.user_login_protocol_layout || view.getId() == IdRes.user_register_protocol_layout) {
                    Logger.info("open url");
                    // Both protocol links open the same judge url page with the user-protocol
                    // title.
                    SdkHelper.openWebPage(this, OMGameConfig.getInstance().getJudgeUrl(), getString(StringIds.m_user_protocol_text));
                } else if (view.getId() == IdRes.to_login_layout) {
                    Logger.info("to login view");
                    showLoginView();
                } else if (view.getId() == IdRes.back_login_button) {
                    showLoginView();
                } else if (view.getId() == IdRes.forget_passwd_text) {
                    showForgetPasswdView();
                } else if (view.getId() == IdRes.back_login_button) {
                    showLoginView();
                } else if (view.getId() == IdRes.find_passwd_button) {
                    // A non-empty address that passes RegexUtils.checkEmail hides the keyboard and
                    // sends the request, whose result goes to LoginFindPasswdCallback; an empty or
                    // malformed address gets a toast and focus back on the field.
                    String forgetEmail = ParamUtils.getText(forgetEmailEdit);
                    if (TextUtils.isEmpty(forgetEmail)) {
                        Logger.info("邮箱不能为空");
                        SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
                        forgetEmailEdit.requestFocus();
                    } else {
                        if (RegexUtils.checkEmail(forgetEmail)) {
                            KeybordUtils.hideSoftInput(this);
                            Logger.info("验证通过开始找回密码请求");
                            showProgressView();
                            SdkApiClient.getInstance().findPassword(forgetEmail, new LoginFindPasswdCallback(this));
                        } else {
                            Logger.info("邮箱地址不合法");
                            SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
                            forgetEmailEdit.requestFocus();
                        }
                    }
                } else if (view.getId() == IdRes.register_button) {
                    // Register checks run in this order and the first failure wins: empty account,
                    // empty password, email format, password length. A password failing the length
                    // check is also cleared from the field.
                    String account = ParamUtils.getText(registerEmailEdit);
                    String passwd = ParamUtils.getText(registerPasswdEdit);
                    if (TextUtils.isEmpty(account)) {
                        Logger.info("用户名不能为空");
                        SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
                    } else if (TextUtils.isEmpty(passwd)) {
                        Logger.info("密码不能为空");
                        SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip2));
                    } else if (!RegexUtils.checkEmail(account)) {
                        Logger.info("邮箱地址不合法");
                        SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
                        registerEmailEdit.requestFocus();
                    } else if (!RegexUtils.checkPasswdLength(passwd)) {
                        Logger.info("密码不合法");
                        SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip4));
                        registerPasswdEdit.setText("");
                        registerPasswdEdit.requestFocus();
                    } else {
                        Logger.info("验证通过开始注册请求");
                        KeybordUtils.hideSoftInput(this);
                        showProgressView();
                        String realName = OMGameConfig.getInstance().getRealName();
                        String realCard = OMGameConfig.getInstance().getRealCard();
                        // Registration sends the stored real name and card along with the new
                        // credentials, as account and visitor login do.
                        SdkApiClient.getInstance().ykRegister(realName, realCard, account, passwd, new LoginRegisterCallback(this));
                    }
                } else if (view.getId() == IdRes.login_button) {
                    // The start is tracked before validation, so a tap rejected by the checks
                    // below still records a login start.
                    SdkHelper.trackLoginStart("account");
                    String account = ParamUtils.getText(loginEmailEdit);
                    String passwd = ParamUtils.getText(loginPasswdEdit);
                    // Same check order as registration, with focus moved to the failing field each
                    // time.
                    if (TextUtils.isEmpty(account)) {
                        Logger.info("用户名不能为空");
                        SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
                        loginEmailEdit.requestFocus();
                    } else if (TextUtils.isEmpty(passwd)) {
                        Logger.info("密码不能为空");
                        SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip2));
                        loginPasswdEdit.requestFocus();
                    } else if (!RegexUtils.checkEmail(account)) {
                        Logger.info("邮箱地址不合法");
                        SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
                        loginEmailEdit.requestFocus();
                    } else if (!RegexUtils.checkPasswdLength(passwd)) {
                        Logger.info("密码不合法");
                        SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip4));
                        loginPasswdEdit.setText("");
                        loginPasswdEdit.requestFocus();
                    } else {
                        KeybordUtils.hideSoftInput(this);
                        Logger.info("验证通过开始登录请求");
                        showProgressView();
                        String realName = OMGameConfig.getInstance().getRealName();
                        String realCard = OMGameConfig.getInstance().getRealCard();
                        // Credentials go through thirdAuthLogin; LoginAccountCallback receives the
                        // result.
                        SdkApiClient.getInstance().thirdAuthLogin(realName, realCard, account, passwd, new LoginAccountCallback(this));
                    }
                } else if (view.getId() == IdRes.visitor_login_button) {
                    SdkHelper.trackLoginStart("yk");
                    loginAsVisitor();
                } else if (view.getId() == IdRes.google_login_button) {
                    SdkHelper.trackLoginStart("gp");
                    // Each provider button sets a tracking type and hands this activity over as
                    // the LoginListener. The provider later calls authSuccess or authFailed
                    // with that same type string.
                    if (googleService != null) {
                        googleService.login(this, OMGameConfig.getInstance().getGoogleClientId(), "gp", this);
                    }
                } else if (view.getId() == IdRes.facebook_login_button) {
                    SdkHelper.trackLoginStart("fc");
                    if (facebookService != null) {
                        facebookService.login(this, "fc", this);
                    }
                } else if (view.getId() == IdRes.twitter_login_button) {
                    SdkHelper.trackLoginStart("tw");
                    if (twitterService != null) {
                        twitterService.login(this, OMGameConfig.getInstance().getTwitterKey(), OMGameConfig.getInstance().getTwitterSecret(), "tw", this);
                    }
                } else if (view.getId() == IdRes.line_login_button) {
                    SdkHelper.trackLoginStart("ln");
                    if (lineService != null) {
                        lineService.login(this, OMGameConfig.getInstance().getLineChannelId(), "ln", this);
                    }
                } else if (view.getId() == IdRes.wx_login_button) {
                    SdkHelper.trackLoginStart("wx");
                    if (wxService != null) {
                        wxService.login(this, OMGameConfig.getInstance().getWxAppId(), "wx", this);
                    }
                } else if (view.getId() == IdRes.aliyun_phone_login_button) {
                    SdkHelper.trackLoginStart("ali_phone");
                    if (aliyunService != null) {
                        // aliyunService is given the judge url, the same one the protocol links
                        // open, instead of a key from config.
                        aliyunService.signIn(this, OMGameConfig.getInstance().getJudgeUrl(), "ali_phone", this);
                    }
                } else if (view.getId() == IdRes.verified_submit_button) {
                    // Card rule: length must be 15 or 18, then the matching RegexUtils check must
                    // pass. A 16-character value fails on length; an 18-character value goes to
                    // isIDCard18. Every card failure shows the same message.
                    String realName = verifyNameEdit.getText().toString();
                    String realCard = verifyCardNumberEdit.getText().toString();
                    if (TextUtils.isEmpty(realName)) {
                        SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip1));
                    } else if (TextUtils.isEmpty(realCard)) {
                        SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip2));
                    } else {
                        if (realCard.length() != 15 && realCard.length() != 18) {
                            SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
                        } else if (realCard.length() == 15 && !RegexUtils.isIDCard15(realCard)) {
                            SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
                        } else if (realCard.length() == 18 && !RegexUtils.isIDCard18(realCard)) {
                            SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
                        } else {
                            showProgressView();
                            // Once logged in, ageVerified is used with LoginRealNameCallback;
                            // before login, ageVerifiedV2 also sends the device unique id, and
                            // LoginDeviceRealNameCallback is given the entered name and card.
                            if (OMGameConfig.getInstance().isLogin()) {
                                SdkApiClient.getInstance().ageVerified(realCard, realName, new LoginRealNameCallback(this));
                            } else {
                                SdkApiClient.getInstance().ageVerifiedV2(realCard, realName, OMGameConfig.getInstance().getUniqueID(), new LoginDeviceRealNameCallback(this, realName, realCard));
                            }
                        }
                    }
                } else if (view.getId() == IdRes.invite_code_submit_button) {
                    // The entered code goes out as open_id with login_type "ver_code", signed like
                    // the token refresh; LoginUserDataPlainCallback wraps VerifyCodeLoginCallback,
                    // which receives the result.
                    String openId = inviteCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(openId)) {
                        SdkHelper.showToast(getResources().getString(StringIds.m_invite_code_tip1));
                    } else {
                        showProgressView();
                        SdkApiClient apiClient = SdkApiClient.getInstance();
                        VerifyCodeLoginCallback verifyCodeCallback = new VerifyCodeLoginCallback(this);
                        HashMap params = ParamUtils.mapOf("open_id", openId, "login_type", "ver_code");
                        apiClient.request("/sdk/user/third_auth_login", apiClient.signer.signParams(params), apiClient.signer.buildHeaders(), new LoginUserDataPlainCallback(verifyCodeCallback));
                    }
                } else if (view.getId() == IdRes.verify_cancel_text) {
                    // Cancelling after login moves on to checkMinorStatus; before login it falls
                    // back to tryTokenLogin, the step startLoginFlow takes when verification is
                    // not required.
                    if (OMGameConfig.getInstance().isLogin()) {
                        checkMinorStatus();
                    } else {
                        tryTokenLogin();
                    }
                } else if (view.getId() == IdRes.login_email_edittext) {
                    // Each edit-text tap opens startInputDialog with the field's view id, an input
                    // type, a hint and the current text.
                    String email = loginEmailEdit.getText().toString();
                    startInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(StringIds.m_account_login_input_user_hint), email);
                } else if (view.getId() == IdRes.login_passwd_edittext) {
                    String passwd = loginPasswdEdit.getText().toString();
                    startInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(StringIds.m_account_login_input_passwd_hint), passwd);
                } else if (view.getId() == IdRes.verify_name_edittext) {
                    String name = verifyNameEdit.getText().toString();
                    startInputDialog(this, view.getId(), InputType.TYPE_CLASS_TEXT, getString(StringIds.m_verified_card_name_hint), name);
                } else if (view.getId() == IdRes.verify_card_number_edittext) {
                    String number = verifyCardNumberEdit.getText().toString();
                    startInputDialog(this, view.getId(), InputType.TYPE_CLASS_TEXT, getString(StringIds.m_verified_card_number_hint), number);
                } else if (view.getId() == IdRes.register_email_edittext) {
                    String email = registerEmailEdit.getText().toString();
                    startInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(StringIds.m_account_login_input_user_hint), email);
                } else if (view.getId() == IdRes.register_passwd_edittext) {
                    String passwd = registerPasswdEdit.getText().toString();
                    startInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(StringIds.m_account_login_input_passwd_hint), passwd);
                } else if (view.getId() == IdRes.forget_email_edittext) {
                    String email = forgetEmailEdit.getText().toString();
                    startInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(StringIds.m_account_login_input_user_hint), email);
                } else if (view.getId() == IdRes.invite_code_edittext) {
                    String code = inviteCodeEdit.getText().toString();
                    startInputDialog(this, view.getId(), InputType.TYPE_CLASS_TEXT, getString(StringIds.m_invite_code_hint), code);
                }
            }
        }
        // msg is set only when a tap is refused, and logging it is the only effect of the refusal.
        if (msg != null) {
            Logger.info(msg);
        }
    }

    /**
     * Exchanges the provider's userToken for an SDK login through thirdAuthLoginByOpenId, sending
     * the stored real name and card. Results go to onLoginSuccess or reportLoginFailure under the
     * same loginType, which is final so the anonymous callback can capture it.
     */
    @Override
    public void authSuccess(final String loginType, UserInfo result) {
        Logger.info("登录成功:" + loginType);
        showProgressView();
        String realName = OMGameConfig.getInstance().getRealName();
        String realCard = OMGameConfig.getInstance().getRealCard();
        SdkApiClient.getInstance().thirdAuthLoginByOpenId(realName, realCard, result.userToken, loginType, new OMHttpResponseCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                reportLoginFailure(OMLoginActivity.this, loginType, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                onLoginSuccess(OMLoginActivity.this, loginType, (OMUserBean) response);
            }
        });
    }

    /**
     * Reported with error code 3000 and a fixed message, so handleLoginFailure treats it like a
     * failed server login of that type.
     */
    @Override
    public void authFailed(String loginType) {
        Logger.info("登录失败:" + loginType);
        handleLoginFailure(loginType, 3000, "获取授权失败");
    }

    /**
     * Every result goes to each non-null provider service; googleService and lineService are also
     * given their type tag and this as listener. Request codes 2000 and 2001 then carry the flow
     * on at checkRealNameVerification and checkMinorStatus.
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
        if (requestCode == 2000) {
            Logger.info("绑定页面完成，检查实名认证");
            checkRealNameVerification();
        }
        if (requestCode == 2001) {
            Logger.info("实名认证完成，关闭登录页面");
            checkMinorStatus();
        }
    }

    /**
     * Checked shows the password as plain text and unchecked masks it; each checkbox affects only
     * its own form's password field.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton.getId() == IdRes.show_login_passwd_checkbox) {
            Logger.info("显示关闭登录密码");
            loginPasswdEdit.setTransformationMethod(!checked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        } else if (compoundButton.getId() == IdRes.show_register_passwd_checkbox) {
            Logger.info("显示关闭注册密码");
            registerPasswdEdit.setTransformationMethod(!checked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * aliyunService is released and facebookService reset; googleService, twitterService,
     * facebookService and lineService are cleared, while wxService, aliyunService and
     * firebaseService keep their references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aliyunService != null) {
            aliyunService.release();
        }
        if (googleService != null) {
            googleService = null;
        }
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
     * Returning true consumes the back key, so back never closes the login screen; all other keys
     * get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.info("点击返回按键");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
