/*
 * Runs a payment through the fixed "googlepay" way without a channel picker: onCreate places the
 * server order for the intent's "order" and hands the reply to GooglePlayOrderCallback. The
 * channel result comes back through the EventListener methods. On success the returned strings go
 * to verifyPay with GooglePlayVerifyCallback; on failure a PayFailRunnable is posted. The static
 * failPay and completePay let those callbacks end the flow. Completion builds the OMPayResult from
 * payOrderNumber and orderNumber, so both must be set by then.
 */
package com.meltatec.sdk.ui.pay;

import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.pay.GooglePlayVerifyCallback;
import app.pay.GooglePlayOrderCallback;
import app.pay.PayFailRunnable;
import app.analytics.event.SdkHelper;
import core.bridge.ParamRegistry;
import app.social.SocialHandler;
import sdk.listener.EventListener;
import sdk.log.Logger;
import app.executor.TaskExecutor;
import app.res.LayoutIds;
import app.res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;

public class OMGooglePlayPayActivity extends BaseSdkActivity implements EventListener {

    public OMOrderBean orderBean;
    /**
     * Must be set before either EventListener method runs, since both read its pay order number.
     */
    public OMPayOrderBean.DataBean payOrder;
    public SocialHandler googleService;
    public String payToken;
    public String payOrderNumber;
    public String orderNumber;
    public boolean paying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_google_play_pay);
        googleService = (SocialHandler) ParamRegistry.getInstance().cache.get("google_service");
        orderBean = getIntent().getParcelableExtra("order");
        // With no order nothing is requested, and the screen stays open.
        if (orderBean != null) {
            SdkHelper.logPayStart(orderBean.getExtend(), orderBean.getPurchaseId());
            SdkApiClient.getInstance().openPay(orderBean.getServerId(), orderBean.getPlayerId(), orderBean.getPurchaseName(),
                    orderBean.getPurchaseId(), "googlepay", orderBean.getPayAmount(), orderBean.getPayCurrency(),
                    orderBean.getExtend(), new GooglePlayOrderCallback(this));
        }
    }

    /**
     * 支付成功的通知
     */
    public final void notifyPaySuccess() {
        OMUserBean userBean = OMGameConfig.getInstance().getUser();
        OMSdkCallbackManager.getInstance().paySuccess(new OMPayResult(payOrderNumber, orderNumber,
                userBean.getUser_id(), "googlepay", orderBean.getExtend()));
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
    }

    @Override
    public void logEvent(String signString, String orderNumber, String orderString, String payWay, String eventName) {
        SdkHelper.logChannelPayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "success", orderNumber);
        // signString is kept as payToken and sent as the first verify argument after the pay order
        // number, followed by orderString and payWay.
        payToken = signString;
        Logger.info("开始服务器验证交易:");
        SdkApiClient.getInstance().verifyPay(payOrder.getPay_order_number(), signString, orderString, payWay,
                new GooglePlayVerifyCallback(OMGooglePlayPayActivity.this));
    }

    @Override
    public void setUserProperty(String key, String value, boolean isFinish) {
        SdkHelper.logChannelPayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "failure", "");
        String message = getResources().getString(StringIds.m_pay_fail_tip);
        // Unlike the channel picker, a failure here is only logged and shown; no pay_fail report
        // is sent to the server.
        paying = false;
        TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
        mainThreadExecutor.handler.post(new PayFailRunnable(message));
    }

    public static void failPay(OMGooglePlayPayActivity activity, String message) {
        // Clears paying before the failure runnable is posted, the same as setUserProperty does.
        activity.paying = false;
        TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
        mainThreadExecutor.handler.post(new PayFailRunnable(message));
    }

    public static void completePay(OMGooglePlayPayActivity activity) {
        activity.notifyPaySuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 leads to success whatever the resultCode is.
        if (requestCode == 1000) {
            notifyPaySuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != googleService) {
            googleService.reset();
            googleService = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Logger.info("点击返回按键");
            // While paying is true the back key is reported as handled; otherwise this returns
            // false without calling super.
            return paying;
        }
        return super.onKeyDown(keyCode, event);
    }

}
