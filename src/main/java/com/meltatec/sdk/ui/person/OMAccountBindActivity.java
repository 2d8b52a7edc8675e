/*
 * Shows which sign-in types are bound to the current user and lets the user bind or unbind them.
 * On creation the activity looks up each platform service in ParamRegistry and routes every item
 * to onClick. It then calls loadBindStatus, which fetches the bind list from the server, sets the
 * seven bound flags and status texts, and hides items whose login is disabled in OMGameConfig or
 * whose service is missing. A click on an unbound item starts that service's login with this
 * activity as LoginListener, and authSuccess then posts the returned token to the bind endpoint; a
 * click on a bound item asks for confirmation and posts to the unbind endpoint. The bound flags
 * are shared between loadBindStatus and onClick and decide which of the two paths a click takes.
 * The progress, error and list panels are switched only by showProgress, showBindList and the load
 * failure handler, and each of these leaves exactly one panel visible.
 */
package com.meltatec.sdk.ui.person;

import app.sign.BindListDataCallback;
import app.sign.LoginUserBeanNotifyCallback;
import app.sign.SdkApiClient;
import app.sign.LoginUserDataCallback;
import app.input.BaseSdkActivity;
import app.question.BindResultCallback;
import app.question.UnbindUserCallback;
import app.analytics.event.SdkHelper;
import core.bridge.ParamRegistry;
import sdk.provider.AuthProvider;
import app.plugin.PluginCallback;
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

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.sdk.bean.OMBindStatusBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.login.OMSetAccountActivity;
import com.meltatec.sdk.utils.CheckDoubleClickUtil;

import java.util.HashMap;
import java.util.List;

public class OMAccountBindActivity extends BaseSdkActivity implements View.OnClickListener, LoginListener {
    /**
     * Each service field is null when ParamRegistry holds no entry under its key; every call on a
     * service below is guarded by a null check, and a null service also hides its item in
     * loadBindStatus.
     */
    public SocialHandler googleService;
    public PluginCallback facebookService;
    public LoginActivityListener twitterService;
    public WxService wxService;
    public LoginModule lineService;
    public AuthProvider aliyunService;
    /**
     * Holds the list from the last successful loadBindStatus; each reload replaces it rather than
     * merging into it.
     */
    public List<OMBindStatusBean> bindStatusList;

    /**
     * backLayout closes the screen, errorLayout doubles as a retry button, and progressLayout,
     * errorLayout and bindListLayout are the three panels of which only one is shown.
     */
    public LinearLayout backLayout, bindListLayout, progressLayout, errorLayout;
    public LinearLayout facebookBindItem, googleBindItem, twitterBindItem, lineBindItem, accountBindItem, wxBindItem,
            aliyunPhoneBindItem;
    public TextView facebookBindStatusText, googleBindStatusText, twitterBindStatusText, lineBindStatusText,
            accountBindStatusText,
            wxBindStatusText, aliyunPhoneBindStatusText;

    /**
     * Set from reportStatus in loadBindStatus and read by onClick to choose between the unbind
     * confirmation and a new bind; they are not reset before a reload, so a type absent from the
     * server list keeps its previous value.
     */
    public boolean googleBound = false, facebookBound = false, twitterBound = false, lineBound = false, accountBound = false, wxBound = false, aliyunPhoneBound = false;

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they find no
        // views.
        setContentView(LayoutIds.m_activity_account_bind);

        // 从服务注册表获取各第三方服务实例
        googleService = (SocialHandler) ParamRegistry.getInstance().cache.get("google_service");
        facebookService = (PluginCallback) ParamRegistry.getInstance().cache.get("facebook_service");
        twitterService = (LoginActivityListener) ParamRegistry.getInstance().cache.get("twitter_service");
        lineService = (LoginModule) ParamRegistry.getInstance().cache.get("line_service");
        wxService = (WxService) ParamRegistry.getInstance().cache.get("wx_service");
        aliyunService = (AuthProvider) ParamRegistry.getInstance().cache.get("aliyun_service");
        backLayout = findViewById(IdRes.back_layout);
        bindListLayout = findViewById(IdRes.bind_list_layout);
        progressLayout = findViewById(IdRes.progress_bar_layout);
        facebookBindItem = findViewById(IdRes.facebook_bind_item_layout);
        googleBindItem = findViewById(IdRes.google_bind_item_layout);
        facebookBindStatusText = findViewById(IdRes.facebook_bind_status_text);
        googleBindStatusText = findViewById(IdRes.google_bind_status_text);
        twitterBindItem = findViewById(IdRes.twitter_bind_item_layout);
        lineBindItem = findViewById(IdRes.line_bind_item_layout);
        accountBindItem = findViewById(IdRes.account_bind_item_layout);
        twitterBindStatusText = findViewById(IdRes.twitter_bind_status_text);
        lineBindStatusText = findViewById(IdRes.line_bind_status_text);
        accountBindStatusText = findViewById(IdRes.account_bind_status_text);
        errorLayout = findViewById(IdRes.error_layout);
        wxBindItem = findViewById(IdRes.wx_bind_item_layout);
        wxBindStatusText = findViewById(IdRes.wx_bind_status_text);
        aliyunPhoneBindItem = findViewById(IdRes.aliyun_phone_item_layout);
        aliyunPhoneBindStatusText = findViewById(IdRes.aliyun_phone_bind_status_text);
        // Every clickable view routes to onClick, which tells them apart by view id.
        errorLayout.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        facebookBindItem.setOnClickListener(this);
        googleBindItem.setOnClickListener(this);
        twitterBindItem.setOnClickListener(this);
        lineBindItem.setOnClickListener(this);
        accountBindItem.setOnClickListener(this);
        wxBindItem.setOnClickListener(this);
        aliyunPhoneBindItem.setOnClickListener(this);
        // Called last because it calls showProgress at once and its callback writes to the item
        // views, which must all be looked up by then.
        loadBindStatus();
    }

    /**
     * Static entry point that takes the activity explicitly and only reruns loadBindStatus on it.
     */
    public static void refreshBindStatus(OMAccountBindActivity activity) {
        activity.loadBindStatus();
    }

    /**
     * Sends an unbind request for one login type, with the progress panel up until the response
     * arrives; the UnbindUserCallback is built with this activity and wrapped in
     * LoginUserDataCallback before being handed to the client.
     */
    public static void unbindThirdLogin(OMAccountBindActivity activity, String type) {
        activity.showProgress();
        SdkApiClient client = SdkApiClient.getInstance();
        UnbindUserCallback callback = new UnbindUserCallback(activity);
        HashMap<String, String> params = new HashMap<>();
        // The only parameter is the type code that showUnbindConfirm captured, such as "gp" or
        // "wx"; signParams signs the map before it is sent with the headers from buildHeaders.
        params.put("login_type", type);
        client.request("/sdk/auth/user/unbind_third_login", client.signer.signParams(params),
                client.signer.buildHeaders(), new LoginUserDataCallback(callback));
    }

    /**
     * Static entry point that restores the list panel on the given activity, for callers that hid
     * it with showProgress.
     */
    public static void backToBindList(OMAccountBindActivity activity) {
        activity.showBindList();
    }

    public static void onUnbindSuccess(OMAccountBindActivity activity) {
        // Reloading shows the progress panel again and, once the list returns, rebuilds every item
        // text from the server state after the unbind.
        activity.loadBindStatus();
        SdkHelper.showToast(activity.getResources().getString(StringIds.m_unbind_success));
    }

    public static void onUnbindFail(OMAccountBindActivity activity) {
        Logger.info("解除绑定失败");
        SdkHelper.showToast(activity.getResources().getString(StringIds.m_unbind_fail));
        // The list is shown again because unbindThirdLogin hid it behind the progress panel; the
        // flags and texts keep their values from the last load.
        activity.showBindList();
    }

    /**
     * Fetches the bind list and rebuilds each item's text and visibility from it; the progress
     * panel stays up until the anonymous callback shows either the list or the error panel.
     */
    public final void loadBindStatus() {
        showProgress();
        SdkApiClient client = SdkApiClient.getInstance();
        OMHttpResponseCallback callback = new OMHttpResponseCallback() {
            @Override
            public void onFail(int code, String msg) {
                Logger.info(msg);
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                bindListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object result) {
                bindStatusList = (List<OMBindStatusBean>) result;
                // Each name starts as null, so a type whose flag stays true without a matching
                // bean in this list gets the generic bound text.
                String googleName = null;
                String facebookName = null;
                String twitterName = null;
                String lineName = null;
                String accountName = null;
                String wxName = null;
                String aliyunPhoneName = null;
                // Each bean is matched by exact type name, and a type counts as bound only when
                // reportStatus is exactly 1: a bean with type "wx", status 1 and string number
                // "abc" sets wxBound to true and wxName to "abc", while status 0 or 2 sets wxBound
                // to false. When two beans share a type, the later one wins.
                for (OMBindStatusBean bean : bindStatusList) {
                    if (bean.getTypeName().equals("gp")) {
                        googleBound = (bean.getReportStatus() == 1);
                        googleName = bean.getStringNumber();
                    }
                    if (bean.getTypeName().equals("fc")) {
                        facebookBound = bean.getReportStatus() == 1;
                        facebookName = bean.getStringNumber();
                    }
                    if (bean.getTypeName().equals("tw")) {
                        twitterBound = bean.getReportStatus() == 1;
                        twitterName = bean.getStringNumber();
                    }
                    if (bean.getTypeName().equals("ln")) {
                        lineBound = bean.getReportStatus() == 1;
                        lineName = bean.getStringNumber();
                    }
                    if (bean.getTypeName().equals("account")) {
                        accountBound = bean.getReportStatus() == 1;
                        accountName = bean.getStringNumber();
                    }
                    if (bean.getTypeName().equals("wx")) {
                        wxBound = bean.getReportStatus() == 1;
                        wxName = bean.getStringNumber();
                    }
                    if (bean.getTypeName().equals("ali_phone")) {
                        aliyunPhoneBound = bean.getReportStatus() == 1;
                        aliyunPhoneName = bean.getStringNumber();
                    }
                }
                // Each item shows the returned name when bound with a non-empty name, the generic
                // bound text when bound with an empty or null name, and the unbound text
                // otherwise; the same pattern repeats for every type below.
                if (googleBound) {
                    if (!TextUtils.isEmpty(googleName)) {
                        googleBindStatusText.setText(googleName);
                    } else {
                        googleBindStatusText.setText(getResources().getString(StringIds.m_already_bind_status));
                    }
                } else {
                    googleBindStatusText.setText(getResources().getString(StringIds.m_unbind_status));
                }
                if (facebookBound) {
                    if (!TextUtils.isEmpty(facebookName)) {
                        facebookBindStatusText.setText(facebookName);
                    } else {
                        facebookBindStatusText.setText(getResources().getString(StringIds.m_already_bind_status));
                    }
                } else {
                    facebookBindStatusText.setText(getResources().getString(StringIds.m_unbind_status));
                }
                if (lineBound) {
                    if (!TextUtils.isEmpty(lineName)) {
                        lineBindStatusText.setText(lineName);
                    } else {
                        lineBindStatusText.setText(getResources().getString(StringIds.m_already_bind_status));
                    }
                } else {
                    lineBindStatusText.setText(getResources().getString(StringIds.m_unbind_status));
                }
                if (twitterBound) {
                    if (!TextUtils.isEmpty(twitterName)) {
                        twitterBindStatusText.setText(twitterName);
                    } else {
                        twitterBindStatusText.setText(getResources().getString(StringIds.m_already_bind_status));
                    }
                } else {
                    twitterBindStatusText.setText(getResources().getString(StringIds.m_unbind_status));
                }
                if (accountBound) {
                    if (!TextUtils.isEmpty(accountName)) {
                        accountBindStatusText.setText(accountName);
                    } else {
                        accountBindStatusText.setText(getResources().getString(StringIds.m_already_bind_status));
                    }
                } else {
                    accountBindStatusText.setText(getResources().getString(StringIds.m_unbind_status));
                }

                if (wxBound) {
                    if (!TextUtils.isEmpty(wxName)) {
                        wxBindStatusText.setText(wxName);
                    } else {
                        wxBindStatusText.setText(getResources().getString(StringIds.m_already_bind_status));
                    }
                } else {
                    wxBindStatusText.setText(getResources().getString(StringIds.m_unbind_status));
                }

                if (aliyunPhoneBound) {
                    if (!TextUtils.isEmpty(aliyunPhoneName)) {
                        aliyunPhoneBindStatusText.setText(aliyunPhoneName);
                    } else {
                        aliyunPhoneBindStatusText.setText(getResources().getString(StringIds.m_already_bind_status));
                    }
                } else {
                    aliyunPhoneBindStatusText.setText(getResources().getString(StringIds.m_unbind_status));
                }

                // An item is shown only when its login is enabled in OMGameConfig and its service
                // was found in the registry; otherwise it is set to GONE.
                if (OMGameConfig.getInstance().isFacebookLogin() && facebookService != null) {
                    facebookBindItem.setVisibility(View.VISIBLE);
                } else {
                    facebookBindItem.setVisibility(View.GONE);
                }
                if (OMGameConfig.getInstance().isTwitterLogin() && twitterService != null) {
                    twitterBindItem.setVisibility(View.VISIBLE);
                } else {
                    twitterBindItem.setVisibility(View.GONE);
                }
                if (OMGameConfig.getInstance().isLineLogin() && lineService != null) {
                    lineBindItem.setVisibility(View.VISIBLE);
                } else {
                    lineBindItem.setVisibility(View.GONE);
                }
                if (OMGameConfig.getInstance().isGoogleLogin() && googleService != null) {
                    googleBindItem.setVisibility(View.VISIBLE);
                } else {
                    googleBindItem.setVisibility(View.GONE);
                }
                if (OMGameConfig.getInstance().isWxLogin() && wxService != null) {
                    wxBindItem.setVisibility(View.VISIBLE);
                } else {
                    wxBindItem.setVisibility(View.GONE);
                }
                // The phone item also needs aliyunService.isSupported to accept this activity and
                // the secret from OMGameConfig, and this check runs on every successful load.
                if (OMGameConfig.getInstance().isAliyunLogin() && aliyunService != null && aliyunService.isSupported(OMAccountBindActivity.this, OMGameConfig.getInstance().getAliyunSecret())) {
                    aliyunPhoneBindItem.setVisibility(View.VISIBLE);
                } else {
                    aliyunPhoneBindItem.setVisibility(View.GONE);
                }
                // The account item has no config switch and no service, so it is always shown.
                accountBindItem.setVisibility(View.VISIBLE);
                // The list replaces the progress panel only here, after all texts and visibilities
                // are set.
                showBindList();
            }
        };
        // signParams receives null because the list request carries no parameters of its own.
        client.request("/sdk/auth/user/bind_third_list", client.signer.signParams(null),
                client.signer.buildHeaders(), new BindListDataCallback(callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch handles the result of OMSetAccountActivity, which onClick starts with
        // REQUEST_CODE_ACCOUNT_BIND.
        if (requestCode == OMContants.REQUEST_CODE_ACCOUNT_BIND) {
            if (resultCode == OMContants.RESPONSE_CODE_ACCOUNT_BIND_SUCCESS) {
                Logger.info("邮箱账户绑定成功");
                // On success the game-side callback in OMSdkCallbackManager is told of the bind,
                // with the current user from OMGameConfig converted by SdkHelper.
                OMSdkCallbackManager.getInstance().bindAccount(SdkHelper.convertUser(OMGameConfig.getInstance().getUser()));
            } else {
                Logger.info("邮箱账户绑定失败");
            }
            // The list is reloaded after success and failure alike, which also replaces the
            // progress panel that onClick showed before opening the account screen.
            loadBindStatus();
        } else {
            // Any other request code is forwarded to each registered Google, Facebook, Twitter and
            // Line service, and the result comes back through authSuccess or authFailed. Wx
            // and aliyun results are not forwarded here.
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
                lineService.handleActivityResult(requestCode, resultCode, data,
                        "ln", this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The double-click guard runs first, so a repeated tap is ignored even on the back button.
        if (CheckDoubleClickUtil.isFastDoubleClick()) {
            //不处理
            Logger.info("重复点击不处理");
            return;
        }
        // Back is handled before the network check so the screen can close while offline.
        if (v.getId() == IdRes.back_layout) {
            finish();
            return;
        }
        // Every other view, including the error panel's retry, is ignored while checkNetwork
        // returns false.
        if (!checkNetwork()) {
            Logger.info("网络异常");
            return;
        }
        // For each third-party type, a bound item opens the unbind confirmation, and an unbound
        // item shows progress and starts the service login with this activity as listener, whose
        // authSuccess or authFailed then continues the flow.
        if (v.getId() == IdRes.google_bind_item_layout) {
            if (googleBound) {
                Logger.info("Google已经绑定，解除绑定状态");
                showUnbindConfirm("gp");
            } else {
                showProgress();
                Logger.info("Google未绑定，开始绑定操作");
                if (googleService != null)
                    googleService.login(this, OMGameConfig.getInstance().getGoogleClientId(), "gp", this);
            }
        } else if (v.getId() == IdRes.facebook_bind_item_layout) {
            if (facebookBound) {
                Logger.info("Facebook已经绑定，解除绑定状态");
                showUnbindConfirm("fc");
            } else {
                showProgress();
                Logger.info("Facebook未绑定，开始绑定操作");
                if (facebookService != null)
                    facebookService.login(this, "fc", this);
            }
        } else if (v.getId() == IdRes.twitter_bind_item_layout) {
            if (twitterBound) {
                Logger.info("Twitter已经绑定，解除绑定状态");
                showUnbindConfirm("tw");
            } else {
                showProgress();
                Logger.info("Twitter未绑定，开始绑定操作");
                if (twitterService != null)
                    twitterService.login(this, OMGameConfig.getInstance().getTwitterKey(),
                            OMGameConfig.getInstance().getTwitterSecret(), "tw",
                            this);
            }
        } else if (v.getId() == IdRes.line_bind_item_layout) {
            if (lineBound) {
                Logger.info("Line 已经绑定，解除绑定状态");
                showUnbindConfirm("ln");
            } else {
                showProgress();
                Logger.info("Line 未绑定，开始绑定操作");
                if (lineService != null)
                    lineService.login(this, OMGameConfig.getInstance().getLineChannelId(), "ln",
                            this);
            }
        } else if (v.getId() == IdRes.account_bind_item_layout) {
            // The account type is never unbound here: a bound account only gets a tip toast, and
            // an unbound one opens OMSetAccountActivity, whose result arrives in onActivityResult.
            if (!accountBound) {
                showProgress();
                Logger.info("邮箱账户 未绑定，开始绑定操作");
                startActivityForResult(new Intent(OMAccountBindActivity.this, OMSetAccountActivity.class), OMContants.REQUEST_CODE_ACCOUNT_BIND);
            } else {
                Logger.info("邮箱账户 已经绑定，解除绑定状态");
                SdkHelper.showToast(getResources().getString(StringIds.m_account_set_tip4));

            }
        } else if (v.getId() == IdRes.wx_bind_item_layout) {
            if (wxBound) {
                Logger.info("微信已经绑定，解除绑定状态");
                showUnbindConfirm("wx");
            } else {
                showProgress();
                Logger.info("微信未绑定，开始绑定操作");
                if (wxService != null)
                    wxService.login(this, OMGameConfig.getInstance().getWxAppId(), "wx", this);
            }
        } else if (v.getId() == IdRes.error_layout) {
            // Retry after a failed load; it is reached only when the network check above passed.
            loadBindStatus();
            return;
        } else if (v.getId() == IdRes.aliyun_phone_item_layout) {
            // The phone type is also not unbound from this screen; binding goes through signIn
            // with the judge URL from OMGameConfig and "ali_phone" as the type.
            if (aliyunPhoneBound) {
                Logger.info("手机号已经绑定，解除绑定状态");
                SdkHelper.showToast(getResources().getString(StringIds.m_phone_unbind_tip));
            } else {
                showProgress();
                Logger.info("手机号未绑定，开始绑定操作");
                if (aliyunService != null)
                    aliyunService.signIn(this, OMGameConfig.getInstance().getJudgeUrl(), "ali_phone", this);
            }
        }
    }

    /**
     * Nothing happens until the user chooses: only confirm calls unbindThirdLogin with the
     * captured type, and cancel leaves the current panel as it is, with CancelUnbindListener only
     * logging.
     */
    public void showUnbindConfirm(String type) {
        SdkHelper.showConfirmDialog(OMAccountBindActivity.this, this.getString(StringIds.m_confirm_title),
                this.getString(StringIds.m_unbind_tip),
                this.getString(
                        StringIds.m_dialog_button_ok),
                this.getString(
                        StringIds.m_dialog_button_cancel),
                new OMConfimDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        unbindThirdLogin(OMAccountBindActivity.this, type);
                    }
                }, new CancelUnbindListener());
    }


    @Override
    public void authFailed(String type) {
        Logger.info("获取第三方授权失败");
        SdkHelper.showToast(getResources().getString(StringIds.m_bind_fail));
        showBindList();
    }

    @Override
    public void authSuccess(String type, UserInfo userInfo) {
        String openId = userInfo.userToken;
        Logger.info("获取第三方授权成功");
        String userId = OMGameConfig.getInstance().getUser().getUser_id();
        SdkApiClient client = SdkApiClient.getInstance();
        BindResultCallback callback = new BindResultCallback(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("bind_user_id", userId);
        params.put("open_id", openId);
        params.put("login_type", type);
        client.request("/sdk/auth/user/yk_bind_user", client.signer.signParams(params),
                client.signer.buildHeaders(), new LoginUserBeanNotifyCallback(callback));
    }


    /**
     * Only the aliyun and Facebook services are released. Google, Twitter and Line are only
     * dereferenced.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放共享服务
        if (aliyunService != null) {
            aliyunService.release();
        }

        // 清空服务引用
        googleService = null;
        twitterService = null;
        if (facebookService != null) {
            facebookService.reset();
            facebookService = null;
        }
        lineService = null;
    }


    public final void showBindList() {
        // showBindList and showProgress each set all three panels, so no panel stays visible from
        // an earlier state.
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        bindListLayout.setVisibility(View.VISIBLE);
    }

    public final void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        bindListLayout.setVisibility(View.GONE);
    }
}
