/*
 * Runs the SDK sign-in screen as one activity. It switches between a progress panel, a chooser,
 * account login, register, password recovery and identity-verification panels, sends the chosen
 * credentials to SdkApiClient, and reports the user through OMSdkCallbackManager at the end.
 * onCreate shows progress and requests the system config. Static helpers that take the activity as
 * a parameter (startLoginFlow, onLoginSuccess, onLoginFailure and others) let code outside the
 * instance move the flow along. Every successful login runs onLoginSuccess, checkRealNameStatus,
 * checkMinorNotice and finishLogin in that order, and any of these may stop at a panel or dialog.
 * State is shared through the OMGameConfig singleton: the user, the real name and card, and the
 * tip counters.
 */
package com.meltatec.sdk.ui.login;

import app.addiction.AddictionScheduler;
import app.analytics.event.SdkHelper;
import app.sign.LoginUserDataSimpleCallback;
import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.login.callback.AccountLoginCallback;
import app.login.callback.AccountRegisterCallback;
import app.login.callback.FindPasswordCallback;
import app.login.callback.GuestLoginCallback;
import app.login.callback.InternalLoginBindConfirmListener;
import app.login.callback.InternalLoginCancelListener;
import app.login.callback.InternalRealNameCallback;
import app.login.callback.InternalSystemConfigCallback;
import app.login.callback.RealNameVerifyCallback;
import app.login.callback.InternalExitGameConfirmListener;
import app.login.callback.TokenLoginCallback;
import app.util.ParamUtils;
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
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;
import ext.platform.android.app.common.util.SignatureChecker;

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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the click listener for every panel control, the checked-change listener for the two
 * show-password boxes, and the LoginListener that provider handlers report to. All UI and provider
 * events therefore arrive at this one instance.
 */
public class OMInternalLoginActivity extends BaseSdkActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginListener {

    /**
     * Each stub holds one panel. Each show* method makes exactly one stub visible and hides the
     * rest, so panels never overlap. Making a ViewStub visible inflates it the first time, so each
     * panel's controls can be looked up only after its stub is shown.
     */
    public FrameLayout contentLayout;
    public ViewStub loginViewStub;
    public ViewStub registerViewStub;
    public ViewStub forgetPasswdViewStub;
    public ViewStub inviteCodeViewStub;

    public ViewStub verifyViewStub;
    /**
     * Only showProgressView makes this stub visible, and it also hides contentLayout at the same
     * time.
     */
    public ViewStub progressViewStub;

    //登录界面控件
    public RelativeLayout loginLayout;
    /**
     * This layout is hidden again at the end of every showLoginView call, outside its one-time
     * setup block.
     */
    public LinearLayout thirdLoginLayout;
    public LinearLayout facebookLoginLayout;
    public LinearLayout twitterLoginLayout;
    public LinearLayout lineLoginLayout;
    public LinearLayout visitorLoginLayout;
    public LinearLayout wxLoginLayout;
    public LinearLayout aliyunPhoneLoginLayout;
    public AppCompatCheckBox showLoginPasswdCheckbox;
    public LinearLayout userLoginProtocolLayout;
    public EditText loginEmailEdit;
    public EditText loginPasswdEdit;
    public TextView forgetPasswdText;
    public Button loginButton;
    public LinearLayout closeImageLayout;
    public LinearLayout toRegisterLayout;
    public LinearLayout googleLoginButton;

    //注册界面控件
    public LinearLayout registerLayout;
    public LinearLayout toLoginLayout;
    public Button registerButton;
    public AppCompatCheckBox showRegisterPasswdCheckbox;
    public EditText registerEmailEdit;
    public EditText registerPasswdEdit;
    //找回密码界面控件
    public LinearLayout forgetPasswdLayout;
    public Button findPasswdButton;
    public Button backLoginButton;
    public EditText forgetEmailEdit;
    //进度界面控件
    public LinearLayout progressLayout;
    //实名认证界面控件
    public LinearLayout verifiedLayout;

    public EditText verifyNameEdit;
    public EditText verifyCardNumberEdit;
    public TextView verifiedTitleText;
    public Button verifiedSubmitButton;
    public TextView verifyCancelText;

    /**
     * Holds the chooser panel that showInternalLoginView shows. Both handleLoginFailure and the
     * no-token path of tryTokenLogin return the user to it.
     */
    public ViewStub internalLoginViewStub;

    public RelativeLayout internalLoginLayout;

    public Button internalLoginPhoneButton;

    public Button internalLoginLoginButton;

    public Button internalLoginRegisterButton;

    public TextView internalLoginYkButton;

    public LinearLayout internalCloseImageLayout;

    /**
     * Provider handlers are read from the ParamRegistry cache in onCreate. Any of them may be null
     * when nothing was registered under its key, so every use is null-guarded and showLoginView
     * hides the matching button.
     */
    public SocialHandler googleService;
    public PluginCallback facebookService;
    public WxService wxService;
    public AuthProvider aliyunService;
    public LoginActivityListener twitterService;
    public LoginModule lineService;
    public EventTracker firebaseService;

    /**
     * Read once from the launching intent. When true, startLoginFlow goes straight to the chooser,
     * the chooser shows a close button that finishes the activity, and finishLogin reports
     * changeAccountSuccess instead of loginSuccess.
     */
    public boolean isChangeAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, because the stubs belong to this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_internal_login);
        googleService = (SocialHandler)ParamRegistry.getInstance().cache.get("google_service");
        facebookService = (PluginCallback)ParamRegistry.getInstance().cache.get("facebook_service");
        twitterService = (LoginActivityListener)ParamRegistry.getInstance().cache.get("twitter_service");
        lineService = (LoginModule)ParamRegistry.getInstance().cache.get("line_service");
        wxService = (WxService)ParamRegistry.getInstance().cache.get("wx_service");
        aliyunService = (AuthProvider)ParamRegistry.getInstance().cache.get("aliyun_service");
        firebaseService = (EventTracker)ParamRegistry.getInstance().cache.get("firebase_service");
        // Defaults to false when the extra is absent, which selects the normal first-login path.
        isChangeAccount = getIntent().getBooleanExtra(OMContants.IS_CHANAGE_ACCOUNT, false);
        this.contentLayout =findViewById(IdRes.content_layout);
        this.progressViewStub =findViewById(IdRes.progress_view_sub);
        this.loginViewStub=findViewById(IdRes.login_view_sub);
        this.registerViewStub=findViewById(IdRes.register_view_sub);
        this.forgetPasswdViewStub=findViewById(IdRes.forget_passwd_view_sub);
        this.verifyViewStub =findViewById(IdRes.verify_view_sub);
        this.inviteCodeViewStub=findViewById(IdRes.invite_code_view_sub);
        this.internalLoginViewStub = findViewById(IdRes.login_internal_view_sub);
        // Every stub must already be assigned here, because showProgressView changes the
        // visibility of all of them and a null stub would throw.
        showProgressView();
        // The config request goes out while the progress panel covers the screen. No login panel
        // appears until something calls back into the activity.
        SdkApiClient.getInstance().getSystemConfig(new InternalSystemConfigCallback(this));

    }

    // 签名校验通过后选择登录方式，否则提示签名错误
    public static void startLoginFlow(OMInternalLoginActivity activity) {
        // Every login route depends on this check. When it fails, the progress panel from onCreate
        // stays behind the dialog and no panel is ever shown.
        if (SignatureChecker.isSignatureValid(activity)) {
            if (activity.isChangeAccount) {
                // The stored login state is cleared before the chooser appears, so the previous
                // account's token is not reused.
                SdkHelper.resetLoginState();
                activity.showInternalLoginView();
            } else if (OMGameConfig.getInstance().isAutiAddiction()
                    && OMGameConfig.getInstance().isVerifyUserBeforeLogin()
                    && (TextUtils.isEmpty(OMGameConfig.getInstance().getRealName())
                    || TextUtils.isEmpty(OMGameConfig.getInstance().getRealCard()))) {
                // Reached only when the anti-addiction flag and the verify-before-login flag are
                // both on and the stored real name or card is empty. Verification then happens
                // before any login request is sent.
                activity.showVerifyView();
            } else {
                // tryTokenLogin falls back to the chooser by itself when no user or token is
                // stored.
                activity.tryTokenLogin();
            }
        } else {
            SdkHelper.showConfirmDialog(activity, activity.getString(StringIds.m_confirm_title), activity.getString(StringIds.m_sign_tip), activity.getString(StringIds.m_confirm_ok_text), new InternalExitGameConfirmListener());
        }
    }

    /**
     * This helper and showTip, showMessage, showNotice and showHint all behave the same way. They
     * ignore the activity argument and pass the message straight to SdkHelper.showToast.
     */
    public static void toastMessage(OMInternalLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    /**
     * All status handling is delegated to handleLoginFailure, so every failure callback gets the
     * same toasts and dialogs.
     */
    public static void onLoginFailure(OMInternalLoginActivity activity, String type, int status, String msg) {
        activity.handleLoginFailure(type, status, msg);
    }

    /**
     * Shared success path for every login route. It stores the user, records the result, schedules
     * the AddictionScheduler workers, and then either offers a guest-type (isYk) user a bind tip
     * or continues to checkRealNameStatus.
     */
    public static void onLoginSuccess(OMInternalLoginActivity activity, String type, OMUserBean userBean) {
        EventTracker firebaseService = activity.firebaseService;
        // Tracking is skipped when firebaseService was not registered. userBean must not be null
        // here, because getUser_id is called on it.
        if (firebaseService!=null)firebaseService.track(userBean.getUser_id());
        Logger.info(ParamUtils.newBuilder("用户登录成功id:").append(userBean.getUser_id()).toString());
        // The user must be stored first, because the isYk check below, checkRealNameStatus,
        // checkMinorNotice and finishLogin all read it back from OMGameConfig.
        OMGameConfig.getInstance().setUser(userBean);
        SdkHelper.trackLoginResult(type,"success",userBean.isRegister());
        AddictionScheduler.getInstance().scheduleWorkers(activity.getApplicationContext());
        // Stays false unless every gate below passes. The user must be a guest, this must not be
        // the first login, more than seven days must have passed since it, no tip may have been
        // shown today, and fewer than three tips may have been shown so far.
        boolean isNeedBindTip = false;
        if (OMGameConfig.getInstance().getUser().isYk()){
            Logger.info("当前用户是游客，提示绑定账户");
            long firstLoginTime = OMGameConfig.getInstance().getFirstLoginTime();
            // A stored firstLoginTime of zero or less means no first login was recorded. The else
            // branch then records the current time and shows no tip.
            if (firstLoginTime>0){
                Logger.info("当前用户是游客，不是首次登录");
                //这里判断情况分为：
                // 1.7天之内（之后开始提示）
                // 2.同一天内（只提示一次）
                // 3.总次数超过3次，不再提示
                if (System.currentTimeMillis()-firstLoginTime>7*24*60*60*1000L){
                    Logger.info("当前用户是游客，距离首次登录大于7天");
                    // Comparing yyyy-MM-dd strings in the default time zone limits the tip to once
                    // per calendar day, not once per 24 hours. A ykTipLastTime of 0 formats as the
                    // epoch date, which never equals today.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    long ykTipLastTime = OMGameConfig.getInstance().getYkTipLastTime();
                    Date lastTipDate = new Date(ykTipLastTime);
                    Date currentTipDate = new Date(System.currentTimeMillis());
                    String lastTipDateStr = sdf.format(lastTipDate);
                    String currentTipDateStr = sdf.format(currentTipDate);
                    Logger.info("lastTipDateStr:"+lastTipDateStr);
                    Logger.info("currentDateStr:"+currentTipDateStr);
                    if (!currentTipDateStr.equals(lastTipDateStr)){
                        int ykTipTime = OMGameConfig.getInstance().getYkTipTime();
                        // For example, after tips on three different days ykTipTime is 3, so the
                        // check fails on the fourth day and no further tip is ever shown.
                        if (ykTipTime<3){
                            isNeedBindTip = true;
                            // The count and date are saved before the dialog appears, so a tip
                            // counts even if the user then cancels it.
                            OMGameConfig.getInstance().setYkTipTime(ykTipTime+1);
                            OMGameConfig.getInstance().setYkTipLastTime(System.currentTimeMillis());
                            Logger.info("当前用户是游客，显示提醒");
                        }else{
                            Logger.info("当前用户是游客，提醒次数已经大于三次了");
                        }
                    }else{
                        Logger.info("当前用户是游客，今天已经提醒过了");
                    }
                }else{
                    Logger.info("当前用户是游客，距离首次登录小于7天");
                }
            }else{
                OMGameConfig.getInstance().setFirstLoginTime(System.currentTimeMillis());
                Logger.info("首次登录成功,不提示");
                Logger.info("当前用户是游客，检查实名认证");
            }
        }else{
            Logger.info("当前用户是不是游客，检查实名认证");
        }
        if (isNeedBindTip){
            // The flow continues only through the confirm or cancel listener built from this
            // activity, and checkRealNameStatus is not called here.
            SdkHelper.showConfirmDialog(activity,activity.getString(StringIds.m_confirm_title),activity.getString(StringIds.m_pay_unbind_tip),activity.getString(StringIds.m_pay_unbind_tip_ok),activity.getString(StringIds.m_pay_unbind_tip_cancel),new InternalLoginBindConfirmListener(activity),new InternalLoginCancelListener(activity));
        }else{
            activity.checkRealNameStatus();
        }
    }

    /**
     * This and the other thin static forwarders (openInternalLoginView, openForgetPasswordView,
     * startRealNameCheck, completeLogin, retryTokenLogin) each call the matching instance method
     * on the given activity.
     */
    public static void openRegisterView(OMInternalLoginActivity activity) {
        activity.showRegisterView();
    }

    public static void showTip(OMInternalLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    public static void openInternalLoginView(OMInternalLoginActivity activity) {
        activity.showInternalLoginView();
    }

    public static void showMessage(OMInternalLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    public static void openForgetPasswordView(OMInternalLoginActivity activity) {
        activity.showForgetPasswordView();
    }

    public static void showNotice(OMInternalLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    public static void startRealNameCheck(OMInternalLoginActivity activity) {
        activity.checkRealNameStatus();
    }

    public static void showHint(OMInternalLoginActivity activity, String msg) {
        SdkHelper.showToast(msg);
    }

    public static void completeLogin(OMInternalLoginActivity activity) {
        activity.finishLogin();
    }

    public static void retryTokenLogin(OMInternalLoginActivity activity) {
        activity.tryTokenLogin();
    }

    /**
     * Last step of every successful path. It reports the user through OMSdkCallbackManager after
     * SdkHelper.convertUser, starts the anti-addiction timer, and asks finishAllSdkActivity to
     * close the SDK screens.
     */
    public final void finishLogin() {
        // The user is read back from OMGameConfig, not passed in, so onLoginSuccess must have
        // stored it before this call.
        OMUserBean user = OMGameConfig.getInstance().getUser();
        // isChangeAccount selects which of the two callbacks the game receives. Exactly one of
        // them fires per call.
        if (isChangeAccount) {
            OMSdkCallbackManager.getInstance().changeAccountSuccess(SdkHelper.convertUser(user));
        } else {
            OMSdkCallbackManager.getInstance().loginSuccess(SdkHelper.convertUser(user));
        }
        AddictionScheduler.getInstance().startAddictionTimer();
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
    }

    /**
     * Post-login verification gate. The verify panel opens only when anti-addiction is on,
     * verification was not already required before login, and authentication_status is not 1.
     * Every other case continues to checkMinorNotice.
     */
    public final void checkRealNameStatus(){
        OMUserBean user = OMGameConfig.getInstance().getUser();
        // When isVerifyUserBeforeLogin is true this check is skipped and the log reports the
        // system as off, because startLoginFlow handles verification in that mode.
        if (OMGameConfig.getInstance().isAutiAddiction()&&!OMGameConfig.getInstance().isVerifyUserBeforeLogin()) {
            if (user.getAuthentication_status() != 1) {
                Logger.info("当前未完成实名认证，提示将打开实名认证页面");
                showVerifyView();
                // The return leaves the flow on the verify panel. Its submit or cancel action
                // resumes the flow from there.
                return;
            }
        } else {
            Logger.info("实名认证系统关闭");
        }
        checkMinorNotice();
    }

    /**
     * Shows a one-button notice when anti-addiction is on and the user is verified (status 1) but
     * isAge_status is false. finishLogin then runs only after the user confirms. In all other
     * cases the login finishes at once.
     */
    public final void checkMinorNotice() {
        Logger.info("检查未成年提示");
        OMUserBean user = OMGameConfig.getInstance().getUser();
        if (OMGameConfig.getInstance().isAutiAddiction()&&user.getAuthentication_status()==1&&!user.isAge_status()) {
            SdkHelper.showConfirmDialog(this,getString(StringIds.m_confirm_title),getString(StringIds.m_verified_tip12),getString(StringIds.m_verified_tip13),new OMConfimDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finishLogin();
                }
            },true);
        } else {
            finishLogin();
        }
    }

    /**
     * Central failure handler for every login type. For the "auto" type, status 402 clears the
     * stored user and shows a toast, while any other status offers a retry dialog. For other
     * types, known response codes select a toast, and the unavailable-account code shows an exit
     * dialog. Only the two dialog branches return early, and every other path ends on the chooser
     * panel.
     */
    public final void handleLoginFailure(String loginType,int status,String msg){
        // The failure is recorded before any branching, so every failure is tracked, including
        // those that end in a dialog.
        SdkHelper.trackLoginResult(loginType,"failure",status);
        // loginType must not be null, because equals is called on it.
        if (loginType.equals("auto")){
            if (status == 402){
                // Clearing the user makes any later tryTokenLogin take its no-token branch instead
                // of sending the same rejected token again.
                OMGameConfig.getInstance().setUser(null);
                String tipMsg = getString(StringIds.m_token_error_tip);
                // The toast is skipped when the string resource is empty.
                if (!TextUtils.isEmpty(tipMsg)){
                    SdkHelper.showToast(tipMsg);
                }
            }else{
                // The status number is formatted into the message. Confirming sends the token
                // request again through tryTokenLogin.
                SdkHelper.showConfirmDialog(this, getString(StringIds.m_confirm_title),getResources().getString(StringIds.m_quick_login_fail_tip,status),getResources().getString(StringIds.m_quick_login_try), new OMConfimDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        tryTokenLogin();
                    }
                });
                // Returning keeps the current panel behind the dialog instead of switching to the
                // chooser.
                return;
            }
        }else {
            if (status ==OMContants.RESPONSE_CODE_ACCOUNT_NO_EXIST){
                SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip1));
            } else if (status ==OMContants.RESPONSE_CODE_ACCOUNT_PASSWD_ERROR){
                SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip2));
            } else if (status ==OMContants.RESPONSE_CODE_ACCOUNT_VERIFY_ERROR||status ==OMContants.RESPONSE_CODE_ACCOUNT_CLOSE_ERROR){
                // For these two codes the server's message is shown as it is, not a local string.
                SdkHelper.showToast(msg);
            } else if (status ==OMContants.RESPONSE_CODE_GET_AUTH_ERROR){
                SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip3));
            } else if (status ==OMContants.RESPONSE_CODE_ACCOUNT_UNAVAILABLE_ERROR){
                SdkHelper.showConfirmDialog(this,getString(StringIds.m_confirm_title),getResources().getString(StringIds.m_login_fail_tip4),getString(StringIds.m_confirm_ok_text),new ExitGameListener());
                // Returning keeps the chooser from appearing behind the exit dialog.
                return;
            }else{
                SdkHelper.showToast(getResources().getString(StringIds.m_login_fail_tip));
            }
        }
        // Reached by every path without an early return, so the user can choose another login
        // method.
        showInternalLoginView();
    }

    /**
     * Requires both a stored user and a non-null user_token. It then shows progress and posts to
     * the token refresh endpoint, with the parameters and headers built by apiClient.signer and
     * TokenLoginCallback wrapped in LoginUserDataSimpleCallback. Otherwise it resets the login
     * state and shows the chooser.
     */
    public final void tryTokenLogin(){
        if (OMGameConfig.getInstance().getUser()!=null&&OMGameConfig.getInstance().getUser().getUser_token()!=null){
            Logger.info("开始token自动登录");
            showProgressView();
            SdkApiClient apiClient = SdkApiClient.getInstance();
            TokenLoginCallback tokenLoginCallback = new TokenLoginCallback(this);
            // signParams receives null because no extra parameters are added here.
            apiClient.request("/sdk/auth/user/token_refresh", apiClient.signer.signParams(null), apiClient.signer.buildHeaders(), new LoginUserDataSimpleCallback(tokenLoginCallback));
        }else{
            Logger.info("login token is empty ,try login");
            // The state is reset before the chooser appears, matching the change-account path in
            // startLoginFlow.
            SdkHelper.resetLoginState();
            this.showInternalLoginView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (googleService!=null)googleService.onActivityResult(requestCode, resultCode, data,"gp",this);
        if (facebookService!=null)facebookService.onActivityResult(requestCode, resultCode, data);
        if (twitterService!=null)twitterService.handleActivityResult(requestCode, resultCode, data);
        if (lineService!=null)lineService.handleActivityResult(requestCode, resultCode, data,"ln",this);
        // Request code 2000 resumes at checkRealNameStatus and 2001 skips ahead to
        // checkMinorNotice. Any other code ends here after the providers are called.
        if(requestCode == 2000){
            Logger.info("绑定页面完成，检查实名认证");
            checkRealNameStatus();
        }else if(requestCode == 2001){
            Logger.info("实名认证完成，关闭登录页面");
            checkMinorNotice();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId()== IdRes.show_login_passwd_checkbox){
            Logger.info("显示关闭登录密码");
            // loginPasswdEdit is not null here, because the checkbox gets this listener in
            // showLoginView only after the field is looked up.
            loginPasswdEdit.setTransformationMethod(b ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        }else if (compoundButton.getId() == IdRes.show_register_passwd_checkbox) {
            Logger.info("显示关闭注册密码");
            registerPasswdEdit.setTransformationMethod(b ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onClick(View view) {
        Logger.info(ParamUtils.newBuilder("onClick id:").append( view.getId()).toString());
        if (!checkNetwork()){
            Logger.info("net has error");
            return;
        }

        if (CheckDoubleClickUtil.isFastDoubleClick()){
            Logger.info("fast double click");
            return;
        }

        // The link on the login panel and the chooser's register button both lead to the register
        // panel.
        if (view.getId() == IdRes.to_register_layout || view.getId() == IdRes.internal_login_register_button){
            Logger.info("to register view");
            showRegisterView();
        }else if (view.getId() == IdRes.close_image_layout){
            Logger.info("close page");
            // The login panel's close button returns to the chooser, not out of the activity.
            showInternalLoginView();
        }else if (view.getId() == IdRes.internal_close_image_layout){
            Logger.info("close page");
            // This button finishes the activity only while switching accounts. In a first login
            // showInternalLoginView hides it, so it never reaches this branch.
            if (isChangeAccount) {
                finish();
            }
        }else if (view.getId() == IdRes.user_login_protocol_layout || view.getId() == IdRes.user_register_protocol_layout){
            Logger.info("open url");
            // Both the login and register protocol links open the same getJudgeUrl page.
            SdkHelper.openWebPage(this, OMGameConfig.getInstance().getJudgeUrl(),getString(StringIds.m_user_protocol_text));
        }else if(view.getId() == IdRes.to_login_layout || view.getId() == IdRes.back_login_button || view.getId() == IdRes.internal_login_login_button){
            Logger.info("to login view");
            showLoginView();
        }else if(view.getId() == IdRes.forget_passwd_text){
            showForgetPasswordView();
        }else if(view.getId() == IdRes.find_passwd_button){
            // The email is checked for emptiness first and then for format. Only an address that
            // passes both reaches findPassword, with the keyboard hidden and progress shown.
            String sendEmail = ParamUtils.getText(forgetEmailEdit);
            if(TextUtils.isEmpty(sendEmail)){
                Logger.info("邮箱不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
                forgetEmailEdit.requestFocus();
            } else if(!RegexUtils.checkEmail(sendEmail)){
                Logger.info("邮箱地址不合法");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
                forgetEmailEdit.requestFocus();
            } else {
                KeybordUtils.hideSoftInput(this);
                Logger.info("验证通过开始找回密码请求");
                showProgressView();
                SdkApiClient.getInstance().findPassword(sendEmail,new FindPasswordCallback(this));
            }
        }else if(view.getId() == IdRes.register_button){
            // Checks run in this order: empty email, empty password, email format, password
            // length. The first failure shows a toast and stops. A rejected password is also
            // cleared.
            String email = ParamUtils.getText(registerEmailEdit);
            String passwd = ParamUtils.getText(registerPasswdEdit);
            if(TextUtils.isEmpty(email)){
                Logger.info("用户名不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
            } else if(TextUtils.isEmpty(passwd)){
                Logger.info("密码不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip2));
            } else if(!RegexUtils.checkEmail(email)){
                Logger.info("邮箱地址不合法");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
                registerEmailEdit.requestFocus();
            } else if(!RegexUtils.checkPasswdLength(passwd)){
                Logger.info("密码不合法");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip4));
                registerPasswdEdit.setText("");
                registerPasswdEdit.requestFocus();
            } else {
                Logger.info("验证通过开始注册请求");
                KeybordUtils.hideSoftInput(this);
                showProgressView();
                // The stored real name and card are sent with the request as they are. In the
                // normal flow they are non-empty only if verification ran before login.
                String realName = OMGameConfig.getInstance().getRealName();
                String realCard = OMGameConfig.getInstance().getRealCard();
                SdkApiClient.getInstance().ykRegister(realName,realCard,email,passwd,new AccountRegisterCallback(this));
            }
        }else if(view.getId()==IdRes.login_button){
            // The start event is recorded before validation, so a form that fails validation still
            // counts as a started account login.
            SdkHelper.trackLoginStart("account");
            String email = ParamUtils.getText(loginEmailEdit);
            String passwd = ParamUtils.getText(loginPasswdEdit);
            if(TextUtils.isEmpty(email)){
                Logger.info("用户名不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
                loginEmailEdit.requestFocus();
            } else if(TextUtils.isEmpty(passwd)){
                Logger.info("密码不能为空");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip2));
                loginPasswdEdit.requestFocus();
            } else if(!RegexUtils.checkEmail(email)){
                Logger.info("邮箱地址不合法");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
                loginEmailEdit.requestFocus();
            } else if(!RegexUtils.checkPasswdLength(passwd)){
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
                // The account credentials travel through thirdAuthLogin together with the stored
                // real name and card, and AccountLoginCallback receives the outcome.
                SdkApiClient.getInstance().thirdAuthLogin(realName,realCard,email,passwd,new AccountLoginCallback(this));
            }
        }else if(view.getId()==IdRes.visitor_login_button || view.getId() == IdRes.internal_login_yk_button) {
            // Guest login does no input checks. It goes straight to ykAccount with only the stored
            // real name and card.
            SdkHelper.trackLoginStart("yk");
            Logger.info("开始游客登录");
            showProgressView();
            String realName = OMGameConfig.getInstance().getRealName();
            String realCard = OMGameConfig.getInstance().getRealCard();
            SdkApiClient.getInstance().ykAccount(realName,realCard,new GuestLoginCallback(this));
        }else if(view.getId()==IdRes.google_login_button) {
            SdkHelper.trackLoginStart("gp");
            // Each provider login passes this activity as the listener, so the result comes back
            // through authSuccess or authFailed with the same type tag. When the service is null,
            // the click only records a start event.
            if (googleService!=null)googleService.login(this,OMGameConfig.getInstance().getGoogleClientId(),"gp",this);
        }else if(view.getId()==IdRes.facebook_login_button) {
            SdkHelper.trackLoginStart("fc");
            if (facebookService!=null)facebookService.login(this,"fc",this);
        }else if(view.getId()==IdRes.twitter_login_button) {
            SdkHelper.trackLoginStart("tw");
            if (twitterService!=null)twitterService.login(this,OMGameConfig.getInstance().getTwitterKey(),OMGameConfig.getInstance().getTwitterSecret(),"tw",this);
        }else if(view.getId()==IdRes.line_login_button) {
            SdkHelper.trackLoginStart("ln");
            if (lineService!=null)lineService.login(this,OMGameConfig.getInstance().getLineChannelId(),"ln",this);
        }else if(view.getId()==IdRes.wx_login_button) {
            SdkHelper.trackLoginStart("wx");
            if (wxService!=null)wxService.login(this,OMGameConfig.getInstance().getWxAppId(),"wx",this);
        }else if(view.getId()==IdRes.aliyun_phone_login_button || view.getId() == IdRes.internal_login_phone_button) {
            SdkHelper.trackLoginStart("ali_phone");
            if (aliyunService!=null){
                // isSupported is checked again on click even though showLoginView already used it
                // to show the button, because the chooser's phone button reaches this branch
                // without that filter.
                if (aliyunService.isSupported(this,OMGameConfig.getInstance().getAliyunSecret())){
                    aliyunService.signIn(this,OMGameConfig.getInstance().getJudgeUrl(),"ali_phone",this);
                }else{
                    // An unsupported environment is treated as a local failure and goes through
                    // handleLoginFailure like a server error.
                    handleLoginFailure("ali_phone", OMContants.RESPONSE_CODE_ALIYUN_ENV_ERROR, getString(StringIds.m_internal_aliyun_login_tip));
                }

            }
        }else if(view.getId()==IdRes.verified_submit_button) {
            // Checks run in this order: name, card, card length of exactly 15 or 18, then the
            // RegexUtils format for that length. For example, a 16-character card fails the length
            // check and a badly formed 18-character card fails isIDCard18, and both show the same
            // toast.
            String realName= verifyNameEdit.getText().toString();
            String card= verifyCardNumberEdit.getText().toString();
            if (TextUtils.isEmpty(realName)){
                SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip1));
            }else if (TextUtils.isEmpty(card)){
                SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip2));
            }else if (card.length()!=15&&card.length()!=18){
                SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
            }else if (card.length()==15&&!RegexUtils.isIDCard15(card)){
                SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
            }else if (card.length()==18&&!RegexUtils.isIDCard18(card)){
                SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
            }else{
                showProgressView();
                // A logged-in user is verified through ageVerified. Before login, ageVerifiedV2
                // also sends getUniqueID, and RealNameVerifyCallback receives the name and card.
                if(OMGameConfig.getInstance().isLogin()){
                    SdkApiClient.getInstance().ageVerified(card,realName,new InternalRealNameCallback(this));
                }else{
                    SdkApiClient.getInstance().ageVerifiedV2(card, realName, OMGameConfig.getInstance().getUniqueID(),new RealNameVerifyCallback(this,realName,card));
                }
            }
        } else if(view.getId() == IdRes.invite_code_submit_button) {
            throw new NullPointerException();
        }else if(view.getId()==IdRes.verify_cancel_text) {
            // Cancelling after login skips straight to the minor notice. Cancelling before login
            // continues with token login.
            if (OMGameConfig.getInstance().isLogin()){
                checkMinorNotice();
            }else{
                tryTokenLogin();
            }
        }else if(view.getId()==IdRes.login_email_edittext) {
            // Each edit field opens startInputDialog with its own view id, input type, hint and
            // current text. The email fields use the email-address variation and the password
            // fields use the password variation.
            startInputDialog(this,view.getId(),InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,getString(StringIds.m_account_login_input_user_hint),loginEmailEdit.getText().toString());
        }else if(view.getId()==IdRes.login_passwd_edittext) {
            startInputDialog(this,view.getId(),InputType.TYPE_TEXT_VARIATION_PASSWORD,getString(StringIds.m_account_login_input_passwd_hint),loginPasswdEdit.getText().toString());
        }else if(view.getId()==IdRes.verify_name_edittext) {
            startInputDialog(this,view.getId(),InputType.TYPE_CLASS_TEXT,getString(StringIds.m_verified_card_name_hint),verifyNameEdit.getText().toString());
        }else if(view.getId()==IdRes.verify_card_number_edittext) {
            startInputDialog(this,view.getId(),InputType.TYPE_CLASS_TEXT,getString(StringIds.m_verified_card_number_hint),verifyCardNumberEdit.getText().toString());
        }else if(view.getId()==IdRes.register_email_edittext) {
            startInputDialog(this,view.getId(),InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,getString(StringIds.m_account_login_input_user_hint),registerEmailEdit.getText().toString());
        }else if(view.getId()==IdRes.register_passwd_edittext) {
            startInputDialog(this,view.getId(),InputType.TYPE_TEXT_VARIATION_PASSWORD,getString(StringIds.m_account_login_input_passwd_hint),registerPasswdEdit.getText().toString());
        }else if(view.getId()==IdRes.forget_email_edittext) {
            startInputDialog(this,view.getId(),InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,getString(StringIds.m_account_login_input_user_hint),forgetEmailEdit.getText().toString());
        }else if(view.getId()==IdRes.invite_code_edittext) {
            throw new NullPointerException();
        }
    }



    @Override
    public void authFailed(String type) {
        Logger.info("登录失败:"+type);
        handleLoginFailure(type, OMContants.RESPONSE_CODE_GET_AUTH_ERROR, "获取授权失败");
    }

    @Override
    public void authSuccess(String type, UserInfo info) {
        Logger.info("登录成功:"+type);
        // The progress panel covers the screen while the exchange request is running.
        showProgressView();
        String realName = OMGameConfig.getInstance().getRealName();
        String realCard = OMGameConfig.getInstance().getRealCard();
        SdkApiClient.getInstance().thirdAuthLoginByOpenId(realName,realCard,info.userToken,type, new OMHttpResponseCallback() {
            @Override
            public void onFail(int status, String msg) {
                handleLoginFailure(type, status, msg);
            }

            @Override
            public void onSuccess(Object data) {
                // The cast requires the callback to deliver an OMUserBean. Any other type would
                // throw here.
                OMUserBean userBean = (OMUserBean) data;
                OMInternalLoginActivity.onLoginSuccess(OMInternalLoginActivity.this, type, userBean);
            }
        });
    }


    /**
     * Shows the login stub and binds its controls once, guarded by loginLayout being null. Each
     * provider button appears only when its config flag is on and its service is registered. The
     * phone button also needs isSupported to pass.
     */
    private void showLoginView(){

        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.VISIBLE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        internalLoginViewStub.setVisibility(View.GONE);

        // loginLayout being non-null marks that this panel was already inflated and wired, so
        // repeat calls only change visibility.
        if (loginLayout ==null){
            Logger.info("Login View 初始化");
            loginLayout = findViewById(IdRes.login_layout);
            thirdLoginLayout = findViewById(IdRes.third_login_layout);
            toRegisterLayout = findViewById(IdRes.to_register_layout);
            showLoginPasswdCheckbox = findViewById(IdRes.show_login_passwd_checkbox);
            loginEmailEdit = findViewById(IdRes.login_email_edittext);
            loginPasswdEdit = findViewById(IdRes.login_passwd_edittext);
            forgetPasswdText = findViewById(IdRes.forget_passwd_text);
            loginButton = findViewById(IdRes.login_button);
            visitorLoginLayout = findViewById(IdRes.visitor_login_button);
            googleLoginButton = findViewById(IdRes.google_login_button);
            facebookLoginLayout = findViewById(IdRes.facebook_login_button);
            twitterLoginLayout =findViewById(IdRes.twitter_login_button);
            lineLoginLayout = findViewById(IdRes.line_login_button);
            wxLoginLayout =findViewById(IdRes.wx_login_button);
            aliyunPhoneLoginLayout =findViewById(IdRes.aliyun_phone_login_button);
            userLoginProtocolLayout = findViewById(IdRes.user_login_protocol_layout);
            closeImageLayout = findViewById(IdRes.close_image_layout);
            loginPasswdEdit.setOnClickListener(this);
            loginEmailEdit.setOnClickListener(this);
            userLoginProtocolLayout.setOnClickListener(this);
            toRegisterLayout.setOnClickListener(this);
            forgetPasswdText.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            visitorLoginLayout.setOnClickListener(this);
            googleLoginButton.setOnClickListener(this);
            facebookLoginLayout.setOnClickListener(this);
            twitterLoginLayout.setOnClickListener(this);
            lineLoginLayout.setOnClickListener(this);
            wxLoginLayout.setOnClickListener(this);
            aliyunPhoneLoginLayout.setOnClickListener(this);
            showLoginPasswdCheckbox.setOnCheckedChangeListener(this);
            // This VISIBLE is overridden further down by the isYKLogin check, which makes the
            // final decision.
            visitorLoginLayout.setVisibility(View.VISIBLE);
            closeImageLayout.setVisibility(View.VISIBLE);
            closeImageLayout.setOnClickListener(this);
            if (OMGameConfig.getInstance().isFacebookLogin() && facebookService!=null){
                facebookLoginLayout.setVisibility(View.VISIBLE);
            }else{
                facebookLoginLayout.setVisibility(View.GONE);
            }

            if (OMGameConfig.getInstance().isGoogleLogin()&& googleService!=null){
                googleLoginButton.setVisibility(View.VISIBLE);
            }else{
                googleLoginButton.setVisibility(View.GONE);
            }

            if (OMGameConfig.getInstance().isLineLogin()&& lineService!=null){
                lineLoginLayout.setVisibility(View.VISIBLE);
            }else{
                lineLoginLayout.setVisibility(View.GONE);
            }

            if (OMGameConfig.getInstance().isTwitterLogin()&& twitterService!=null){
                twitterLoginLayout.setVisibility(View.VISIBLE);
            }else{
                twitterLoginLayout.setVisibility(View.GONE);
            }

            if (OMGameConfig.getInstance().isWxLogin()&& wxService!=null){
                wxLoginLayout.setVisibility(View.VISIBLE);
            }else{
                wxLoginLayout.setVisibility(View.GONE);
            }

            if (OMGameConfig.getInstance().isAliyunLogin()&& aliyunService!=null&& aliyunService.isSupported(this,OMGameConfig.getInstance().getAliyunSecret())){
                aliyunPhoneLoginLayout.setVisibility(View.VISIBLE);
            }else{
                aliyunPhoneLoginLayout.setVisibility(View.GONE);
            }

            if (OMGameConfig.getInstance().isYKLogin()){
                visitorLoginLayout.setVisibility(View.VISIBLE);
            }else{
                visitorLoginLayout.setVisibility(View.GONE);
            }

        }
        // This runs on every call, outside the one-time block.
        thirdLoginLayout.setVisibility(View.GONE);

    }

    /**
     * Follows the same pattern as showLoginView: hide the other stubs, show the register stub, and
     * bind the controls once, guarded by registerLayout being null.
     */
    public final void showRegisterView(){

        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        internalLoginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.VISIBLE);


        if (registerLayout ==null){
            Logger.info("Register View 初始化");
            registerLayout = findViewById(IdRes.register_layout);
            toLoginLayout = findViewById(IdRes.to_login_layout);
            showRegisterPasswdCheckbox = findViewById(IdRes.show_register_passwd_checkbox);
            registerEmailEdit = findViewById(IdRes.register_email_edittext);
            registerPasswdEdit = findViewById(IdRes.register_passwd_edittext);
            registerButton = findViewById(IdRes.register_button);
            // The protocol link is kept only as a local variable, because only its click listener
            // is needed afterwards.
            LinearLayout userRegisterProtocolLayout = findViewById(IdRes.user_register_protocol_layout);
            userRegisterProtocolLayout.setOnClickListener(this);
            registerEmailEdit.setOnClickListener(this);
            registerPasswdEdit.setOnClickListener(this);
            toLoginLayout.setOnClickListener(this);
            registerButton.setOnClickListener(this);
            showRegisterPasswdCheckbox.setOnCheckedChangeListener(this);
            // The register password starts unmasked. Only the checkbox changes its masking after
            // that.
            registerPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }

    /**
     * Shows the password-recovery stub and binds its three controls the first time, guarded by
     * forgetPasswdLayout being null.
     */
    public final void showForgetPasswordView(){

        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        internalLoginViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.VISIBLE);


        if (forgetPasswdLayout ==null){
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

    /**
     * Shows the chooser stub and wires its five controls once.
     */
    public final void showInternalLoginView(){

        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        internalLoginViewStub.setVisibility(View.VISIBLE);


        if (internalLoginLayout ==null){
            Logger.info("Internal Login View 初始化");
            internalLoginLayout = findViewById(IdRes.login_internal_layout);
            internalLoginPhoneButton = findViewById(IdRes.internal_login_phone_button);
            internalLoginLoginButton = findViewById(IdRes.internal_login_login_button);
            internalLoginRegisterButton = findViewById(IdRes.internal_login_register_button);
            internalLoginYkButton = findViewById(IdRes.internal_login_yk_button);
            internalCloseImageLayout = findViewById(IdRes.internal_close_image_layout);
            internalLoginPhoneButton.setOnClickListener(this);
            internalLoginRegisterButton.setOnClickListener(this);
            internalLoginLoginButton.setOnClickListener(this);
            internalLoginYkButton.setOnClickListener(this);
            internalCloseImageLayout.setOnClickListener(this);
            // Visibility is decided once, on first inflation. This is enough because
            // isChangeAccount is set only in onCreate.
            if (isChangeAccount) {
                internalCloseImageLayout.setVisibility(View.VISIBLE);
            } else {
                internalCloseImageLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the verify stub and binds its fields once. Both the pre-login route from
     * startLoginFlow and the post-login route from checkRealNameStatus use it.
     */
    public final void showVerifyView(){

        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        internalLoginViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.VISIBLE);


        if (verifiedLayout ==null){
            Logger.info("Verify View 初始化");
            verifiedLayout = findViewById(IdRes.verified_layout);
            verifyNameEdit = findViewById(IdRes.verify_name_edittext);
            verifyCardNumberEdit = findViewById(IdRes.verify_card_number_edittext);
            verifiedTitleText = findViewById(IdRes.verified_title_text);
            verifiedSubmitButton = findViewById(IdRes.verified_submit_button);
            verifyCancelText = findViewById(IdRes.verify_cancel_text);

            // The title goes through Html.fromHtml, so the string resource can carry simple
            // markup.
            verifiedTitleText.setText(Html.fromHtml(getResources().getString(StringIds.m_user_verify_title)));
            verifyNameEdit.setOnClickListener(this);
            verifyCardNumberEdit.setOnClickListener(this);
            verifiedSubmitButton.setOnClickListener(this);
            verifyCancelText.setOnClickListener(this);
        }

    }


    /**
     * Unlike the other panels, this hides contentLayout entirely and shows only the progress stub.
     */
    public final void showProgressView(){

        contentLayout.setVisibility(View.GONE);
        progressViewStub.setVisibility(View.VISIBLE);
        loginViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        internalLoginViewStub.setVisibility(View.GONE);


        if (progressLayout == null){
            Logger.info("Progress View 初始化");
            progressLayout= findViewById(IdRes.progress_layout);
            // Taps on the progress layout reach onClick, which has no branch for its id and so
            // starts no action.
            progressLayout.setOnClickListener(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // aliyunService is released, while the other handlers are only dropped. facebookService is
        // also reset first.
        if (aliyunService!=null)aliyunService.release();
        if (googleService!=null)googleService = null;
        if (twitterService!=null)twitterService = null;
        if (facebookService!=null){
            facebookService.reset();
            facebookService = null;
        }
        if (lineService!=null)lineService = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the key cannot leave the sign-in flow. Other keys keep their
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.info("点击返回按键");
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
