/*
 * Static facade the game calls into, with each method forwarding to the MeltatecGameSdk singleton,
 * OMGameConfig, OMSdkCallbackManager, SdkHelper or AnalyticsManager. initSdk must come first, and
 * the screen-opening methods then need a recorded main activity: without one they return,
 * sometimes after logging. Login state is read from OMGameConfig, and results reach the game
 * through callbacks registered here. The logCommon overloads turn maps or JSON objects into a
 * Bundle and hand it to AnalyticsManager.
 */
package com.meltatec.sdk.open;

import app.analytics.event.SdkHelper;
import app.analytics.event.AnalyticsManager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.bean.OMOrderInfo;
import com.meltatec.sdk.open.bean.OMSdkOption;
import com.meltatec.sdk.open.bean.OMUser;
import com.meltatec.sdk.open.callback.OMBindAccountCallback;
import com.meltatec.sdk.open.callback.OMChangeAccountCallback;
import com.meltatec.sdk.open.callback.OMExitGameCallback;
import com.meltatec.sdk.open.callback.OMLoginCallback;
import com.meltatec.sdk.open.callback.OMPayCallback;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.pay.OMChoseActivity;
import com.meltatec.sdk.ui.pay.OMGooglePlayPayActivity;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;
import com.meltatec.sdk.ui.person.OMPersonActivity;
import com.meltatec.sdk.ui.person.OMQuestionActivity;
import com.meltatec.sdk.utils.AppUtils;

import com.elvishew.xlog.XLog;
import app.res.StringIds;
import sdk.log.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 第三方SDK交互接口
 */
public class MeltatecSdKApi {


    /**
     * 获取appid
     */
    public static String getAppId() {
        return OMGameConfig.getInstance().getAppId();
    }

    /**
     * 打印测试日志
     *
     * @param logText
     */
    public static void gameLog(String logText) {
        XLog.tag("MGameSdk").d(logText);
    }

    /***
     * 初始化sdk
     */
    public static void initSdk(Application application) {
        // Defaults come from an empty OMSdkOption builder; once an init has succeeded, sdkInit
        // ignores further calls to either overload.
        initSdk(application, new OMSdkOption.Builder().build());
    }

    /***
     * 初始化sdk
     */
    public static void initSdk(Application application, OMSdkOption option) {
        MeltatecGameSdk.getInstance().sdkInit(application, option);
    }

    /****
     * 判断登录状态
     */
    public static boolean isLogin() {
        return OMGameConfig.getInstance().isLogin();
    }

    /**
     * 获取设备mac地址
     *
     * @return mac地址.
     **/
    public static String getMacAddress() {
        // Goes through getContext, so initSdk must have run first.
        return AppUtils.getMacAddress(MeltatecGameSdk.getInstance().getContext());
    }

    /****
     * 开始登录
     */
    public static void startLogin() {
        Activity mainActivity = MeltatecGameSdk.getInstance().getMainActivity();
        if (mainActivity == null) {
            Logger.error("当前主Activity为空,无法登录");
            return;
        }
        // With an existing session, no UI is shown and the registered login callback fires
        // immediately with the current user; otherwise SdkHelper opens the account flow with
        // false, where startChangeAccount passes true.
        if (isLogin()) {
            Logger.error("当前已经登录，直接返回回调");
            OMSdkCallbackManager.getInstance().loginSuccess(getCurrentUser());
        } else {
            Logger.error("当前未登录，开始登录");
            SdkHelper.openAccountFlow(mainActivity, false);
        }
    }

    /**
     * 获取当前用户
     */
    public static OMUser getCurrentUser() {
        // Null when not logged in; otherwise the stored user bean is converted to the public
        // OMUser type.
        if (!isLogin()) {
            return null;
        }
        return SdkHelper.convertUser(OMGameConfig.getInstance().getUser());
    }

    /***
     * 设置支付回调
     */
    public static void registerPayCallback(OMPayCallback payCallback) {
        OMSdkCallbackManager.getInstance().registerPayCallback(payCallback);
    }

    /***
     * 设置退出回调
     */
    public static void registerExitGameCallback(OMExitGameCallback exitGameCallback) {
        OMSdkCallbackManager.getInstance().registerExitGameCallback(exitGameCallback);
    }

    /***
     * 设置登录回调
     */
    public static void registerLoginCallback(OMLoginCallback loginCallback) {
        // startLogin reports an existing session through OMSdkCallbackManager.loginSuccess, so
        // register this callback before calling it.
        OMSdkCallbackManager.getInstance().registerLoginCallback(loginCallback);
    }

    /***
     * 设置切换账号回调
     */
    public static void registerChangeAccountCallback(OMChangeAccountCallback changeAccountCallback) {
        OMSdkCallbackManager.getInstance().registerChangeAccountCallback(changeAccountCallback);
    }

    /***
     * 设置绑定账号回调
     */
    public static void registerBindAccountCallback(OMBindAccountCallback bindAccountCallback) {
        OMSdkCallbackManager.getInstance().registerBindAccountCallback(bindAccountCallback);
    }

    /***
     * 开始支付
     */
    public static void startPay(OMOrderInfo omOrderInfo) {
        Logger.info("打开支付选择页面,开始支付");
        Activity mainActivity = MeltatecGameSdk.getInstance().getMainActivity();
        if (mainActivity == null) {
            Logger.info("当前主Activity is null,无法开始支付");
            return;
        }
        // The public order type is converted into the internal bean that the payment chooser
        // receives.
        OMOrderBean orderBean = SdkHelper.convertOrder(omOrderInfo);
        Logger.info("发起选择支付");
        Intent orderListIntent = new Intent(mainActivity, OMChoseActivity.class);
        // The chooser screen reads the order under the key "order".
        orderListIntent.putExtra("order", orderBean);
        mainActivity.startActivity(orderListIntent);
        // Replaces the default window animation with a fade in and fade out for the screen that
        // was just started.
        mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /***
     * 打开个人中心
     */
    public static void startPersonCenter() {
        Logger.info("打开个人中心");
        Activity mainActivity = MeltatecGameSdk.getInstance().getMainActivity();
        if (mainActivity == null) {
            return;
        }
        mainActivity.startActivity(new Intent(mainActivity, OMPersonActivity.class));
        mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /***
     * 打开反馈中心
     */
    public static void startFeedback() {
        Logger.info("打开个人中心");
        Activity mainActivity = MeltatecGameSdk.getInstance().getMainActivity();
        if (mainActivity == null) {
            return;
        }
        mainActivity.startActivity(new Intent(mainActivity, OMQuestionActivity.class));
        mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /***
     * 打开Google支付
     */
    @Deprecated
    public static void startGooglePay(OMOrderInfo omOrderInfo) {
        Logger.info("打开google支付");
        // Takes the same steps as startPay but opens the Google Play payment screen directly, and
        // returns without logging when there is no main activity.
        Activity mainActivity = MeltatecGameSdk.getInstance().getMainActivity();
        if (mainActivity == null) {
            return;
        }
        OMOrderBean orderBean = SdkHelper.convertOrder(omOrderInfo);
        Logger.info("发起选择支付");
        Intent orderListIntent = new Intent(mainActivity, OMGooglePlayPayActivity.class);
        orderListIntent.putExtra("order", orderBean);
        mainActivity.startActivity(orderListIntent);
        mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /***
     * 开始切换账号
     */
    public static void startChangeAccount() {
        OMUserBean user = OMGameConfig.getInstance().getUser();
        Activity mainActivity = MeltatecGameSdk.getInstance().getMainActivity();
        if (mainActivity == null) {
            Logger.error("当前主Activity为空,无法切换账号");
            return;
        }

        // When user.isYk() is true, a confirm dialog is shown instead of switching: confirming
        // opens the account bind screen and cancelling does nothing. A null user, or one whose
        // isYk() is false, goes straight to the account flow in switch mode.
        if (user != null && user.isYk()) {
            Logger.info("当前用户类型为游客");
            SdkHelper.showConfirmDialog(mainActivity, mainActivity.getString(StringIds.m_confirm_title), mainActivity.getString(StringIds.m_pay_unbind_tip), mainActivity.getString(StringIds.m_pay_unbind_tip_ok), mainActivity.getString(StringIds.m_pay_unbind_tip_cancel), new OMConfimDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    Logger.info("提示绑定信息，点击立即绑定，打开绑定页面");
                    Intent orderListIntent = new Intent(mainActivity, OMAccountBindActivity.class);
                    mainActivity.startActivity(orderListIntent);
                }
            }, new OMConfimDialog.CancelListener() {
                @Override
                public void onCancle() {
                }
            });
        } else {
            Logger.error("开始切换账号");
            SdkHelper.openAccountFlow(mainActivity, true);
        }
    }

    /****
     * 是否支持切换账号
     */
    public static boolean isSupportChangeAccount() {
        // Returns true regardless of login state or configuration, as does isSupportPersonCenter.
        return true;
    }

    /****
     * 是否支持个人中心
     */
    public static boolean isSupportPersonCenter() {
        return true;
    }

    public static final void logCommon(String eventName) {
        // Sends the event with an empty Bundle, so it carries no parameters.
        AnalyticsManager.getInstance().trackEvent(eventName, new Bundle());
    }

    /**
     * @param eventName 上传事件名称
     * @param bundle    上传参数
     */
    public static void logCommon(String eventName, Bundle bundle) {
        AnalyticsManager.getInstance().trackEvent(eventName, bundle);
    }

    /**
     * @param eventName 上传事件名称
     * @param params    上传参数Map集合，键或值为空的参数不上传
     */
    public static void logCommon(String eventName, HashMap<String, String> params) {
        // Entries whose key or value is null or empty are dropped, since TextUtils.isEmpty covers
        // both; for example {level=5, name=} uploads only level. A null map throws before anything
        // is tracked.
        Bundle bundle = new Bundle();
        for (HashMap.Entry<String, String> param : params.entrySet()) {
            String argKey = param.getKey();
            String argVal = param.getValue();
            if (TextUtils.isEmpty(argKey) || TextUtils.isEmpty(argVal))
                continue;
            bundle.putString(argKey, argVal);
        }
        logCommon(eventName, bundle);
    }

    /**
     * @param eventName 上传事件名称
     * @param params    上传参数，键或值为空的参数不上传
     */
    public static void logCommon(String eventName, JSONObject params) {
        Bundle bundle = new Bundle();
        try {
            // getString turns non-string values into text, so a JSON number 3 is sent as "3". If
            // anything throws, including a null params, the catch keeps whatever was copied so far
            // and the event is still sent with that partial or empty Bundle.
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String argKey = it.next();
                String argVal = params.getString(argKey);
                if (TextUtils.isEmpty(argKey) || TextUtils.isEmpty(argVal))
                    continue;
                bundle.putString(argKey, argVal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logCommon(eventName, bundle);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // Runtime permission requests exist only from API 23; below that level the call is skipped
        // and no result callback is delivered.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
