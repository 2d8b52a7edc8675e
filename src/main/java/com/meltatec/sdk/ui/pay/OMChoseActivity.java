/*
 * Lets a player pick a payment channel for the order passed in the intent under "order", places
 * that order on the server, and turns the channel's result into a server check before reporting
 * success or failure to the SDK callback manager. onCreate loads the order and requests the list
 * of channels. A tap on the pay button runs submitPay, which calls openPay with the selected way
 * and hands the reply to PlaceOrderCallback. Channel results arrive through the EventListener
 * methods logEvent and setUserProperty, and H5 returns arrive through onNewIntent; each of these
 * starts a verify request. The paying flag is shared by all of these paths: it blocks a second
 * submit and the back key, and every failure path clears it through reportPayFail.
 */
package com.meltatec.sdk.ui.pay;

import app.sign.OpenPayDataCallback;
import app.sign.NoopStringCallback;
import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.pay.H5VerifyCallback;
import app.pay.PayCancelListener;
import app.pay.PayListCallback;
import app.pay.PaySuccessBindPromptTask;
import app.pay.PayVerifyCallback;
import app.pay.PlaceOrderCallback;
import app.pay.ProgressTipConfirm;
import app.pay.ShowProgressTask;
import app.pay.VerifyFailDialogTask;
import app.pay.WxPayTimeoutTask;
import app.analytics.event.SdkHelper;
import core.bridge.ParamRegistry;
import sdk.provider.ShareProvider;
import app.social.SocialHandler;
import sdk.listener.EventListener;
import sdk.log.Logger;
import app.executor.TaskExecutor;
import core.bridge.wx.WxService;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.open.contants.OMContants;

import java.util.HashMap;
import java.util.List;

/**
 * 支付界面
 */
public class OMChoseActivity extends BaseSdkActivity implements View.OnClickListener, EventListener {

    public LinearLayout weixinPayLayout;
    public LinearLayout googlePayLayout;
    public LinearLayout aliPayLayout;
    public LinearLayout webPayLayout;
    public LinearLayout backLayout;
    public RelativeLayout contentLayout;
    public LinearLayout progressBarLayout;
    /**
     * Check marks for the four channel rows; selectPayWay first resets all four to the unselected
     * drawable and then marks at most one.
     */
    public ImageView weixinSelectImg;
    public ImageView googleSelectImg;
    public ImageView aliSelectImg;
    public ImageView webSelectImg;

    public TextView payPriceText;
    public TextView payDescText;
    public Button payButton;

    /**
     * Read from the launching intent; every reporting call reads its extend and purchase id, so it
     * must be non-null once onCreate has returned without finishing.
     */
    public OMOrderBean order;
    public SocialHandler googleService;
    public ShareProvider aliService;
    public WxService wxService;
    /**
     * Server-side order for the current attempt. Nothing in this class assigns it: reportPayFail
     * reports to the server, and onNewIntent verifies, only when it is non-null, while logEvent
     * and setUserProperty need it non-null.
     */
    public OMPayOrderBean.DataBean payOrder;
    /**
     * Stays null until a channel row is tapped or selectPayWay is called; submitPay forwards
     * whatever it holds to openPay.
     */
    public String selectedPayWay = null;
    public List<String> payChannels;

    /**
     * 是否正在支付
     */
    public boolean paying = false;
    /**
     * Filled by onVerifySuccess from the verify reply and read by finishWithSuccess when it builds
     * the OMPayResult.
     */
    public String payOrderNumber;
    public String orderNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("OMChoseActivity onCreate");
        setContentView(LayoutIds.m_chose_pay_activity);

        // Channel services are looked up in the shared ParamRegistry cache by key; any of them may
        // be null, and onDestroy only touches the ones that are set.
        wxService = (WxService) ParamRegistry.getInstance().cache.get("wx_service");
        googleService = (SocialHandler) ParamRegistry.getInstance().cache.get("google_service");
        aliService = (ShareProvider) ParamRegistry.getInstance().cache.get("ali_service");
        progressBarLayout = findViewById(IdRes.progress_bar_layout);
        contentLayout = findViewById(IdRes.content_layout);
        weixinPayLayout = findViewById(IdRes.weixin_pay_layout);
        googlePayLayout = findViewById(IdRes.google_pay_layout);
        aliPayLayout = findViewById(IdRes.ali_pay_layout);
        webPayLayout = findViewById(IdRes.web_pay_layout);

        weixinSelectImg = findViewById(IdRes.weixin_pay_select_img);
        googleSelectImg = findViewById(IdRes.google_pay_select_img);
        aliSelectImg = findViewById(IdRes.ali_pay_select_img);
        webSelectImg = findViewById(IdRes.web_pay_select_img);

        payPriceText = findViewById(IdRes.pay_price_text);
        payDescText = findViewById(IdRes.pay_desc_text);
        payButton = findViewById(IdRes.pay_button);
        backLayout = findViewById(IdRes.back_layout);

        // Only these views get a listener; the web row has none, so tapping it leaves the
        // selection unchanged.
        payButton.setOnClickListener(this);
        weixinPayLayout.setOnClickListener(this);
        googlePayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
        // Posted before the order check, so the progress task still runs when the screen then
        // finishes for a missing order.
        mainThreadExecutor.handler.post(new ShowProgressTask(OMChoseActivity.this));

        order = getIntent().getParcelableExtra("order");
        // Without an order there is nothing to pay, so the screen closes before any request is
        // sent.
        if (order == null) {
            finish();
            return;
        }
        payPriceText.setText(getResources().getString(StringIds.m_pay_price_format, order.getPayCurrency(), order.getPayAmount()));
        payDescText.setText(order.getPurchaseName());
        Logger.info("initPayList");
        SdkApiClient apiClient = SdkApiClient.getInstance();
        // The channel list request is signed with no parameters, and PayListCallback receives the
        // reply through OpenPayDataCallback.
        apiClient.request("/sdk/pay/type/list", apiClient.signer.signParams(null),
                apiClient.signer.buildHeaders(),
                new OpenPayDataCallback(new PayListCallback(OMChoseActivity.this)));
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
        // Every resume, including the first, posts a new WxPayTimeoutTask to the main handler with
        // a one-second delay.
        mainThreadExecutor.handler.postDelayed(new WxPayTimeoutTask(OMChoseActivity.this), 1000L);
    }

    /**
     * 提交订单
     */
    public final void submitPay() {
        // The button is disabled before the checks and is not re-enabled here, so a second tap
        // while paying is true only repeats the text change.
        payButton.setEnabled(false);
        payButton.setText(getResources().getString(StringIds.m_pay_progress_tip));
        String payWay = selectedPayWay;
        if (order == null) {
            String errMessage = "order info is null";
            reportPayFail(getResources().getString(StringIds.m_pay_fail_tip), errMessage, false);
        } else if (!paying) {
            paying = true;
            TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
            mainThreadExecutor.handler.post(new ShowProgressTask(OMChoseActivity.this));
            SdkHelper.logPayStart(order.getExtend(), order.getPurchaseId());
            // PlaceOrderCallback receives the payWay captured at submit time, not a later value of
            // selectedPayWay.
            SdkApiClient.getInstance().openPay(order.getServerId(), order.getPlayerId(), order.getPurchaseName(),
                    order.getPurchaseId(), payWay, order.getPayAmount(), order.getPayCurrency(),
                    order.getExtend(), new PlaceOrderCallback(OMChoseActivity.this, payWay));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("OMChoseActivity onNewIntent");
        if (payOrder != null) {
            // Verification starts only for an existing pay order whose pay_way is "h5"; getPay_way
            // must not return null here, since equals is called on it.
            if (payOrder.getPay_way().equals("h5")) {
                isH5Verifying = true;
                Logger.info("开始H5服务器验证交易:");
                payButton.setText(getResources().getString(StringIds.m_pay_progress_tip1));
                SdkApiClient.getInstance().verifyH5Pay(payOrder.getPay_order_number(), new PayVerifyCallback(this));
            }
        }
    }

    /**
     * Set before each H5 verify request, both in onNewIntent and in verifyH5Pay.
     */
    public boolean isH5Verifying = false;

    /**
     * payWay must be non-null because it is compared with equals; a value that matches none of the
     * constants leaves all four images unselected.
     */
    public final void selectPayWay(String payWay) {
        selectedPayWay = payWay;
        weixinSelectImg.setImageDrawable(getResources().getDrawable(DrawableIds.m_icon_pay_unselect));
        googleSelectImg.setImageDrawable(getResources().getDrawable(DrawableIds.m_icon_pay_unselect));
        aliSelectImg.setImageDrawable(getResources().getDrawable(DrawableIds.m_icon_pay_unselect));
        webSelectImg.setImageDrawable(getResources().getDrawable(DrawableIds.m_icon_pay_unselect));
        if (selectedPayWay.equals(OMContants.WX_APP_PAY)) {
            weixinSelectImg.setImageDrawable(getResources().getDrawable(DrawableIds.m_icon_pay_select));
        } else if (selectedPayWay.equals(OMContants.GOOGLE_PAY)) {
            googleSelectImg.setImageDrawable(getResources().getDrawable(DrawableIds.m_icon_pay_select));
        } else if (selectedPayWay.equals(OMContants.ALI_PAY)) {
            aliSelectImg.setImageDrawable(getResources().getDrawable(DrawableIds.m_icon_pay_select));
        } else if (selectedPayWay.equals(OMContants.H5_PAY)) {
            webSelectImg.setImageDrawable(getResources().getDrawable(DrawableIds.m_icon_pay_select));
        }
    }

    /**
     * 弹出取消验证的确认框
     */
    public static void showCancelConfirm(OMChoseActivity activity) {
        // The dialog gets ProgressTipConfirm and PayCancelListener as its two handlers, along with
        // the title, tip and two button texts.
        SdkHelper.showConfirmDialog(activity, activity.getString(StringIds.m_confirm_title),
                activity.getString(StringIds.m_pay_verify_cancel_tip),
                activity.getString(StringIds.m_pay_verify_cancel_wait),
                activity.getString(StringIds.m_pay_verify_cancel_confirm), new ProgressTipConfirm(activity),
                new PayCancelListener(activity));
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

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.weixin_pay_layout) {
            selectPayWay(OMContants.WX_APP_PAY);
        } else if (v.getId() == IdRes.google_pay_layout) {
            selectPayWay(OMContants.GOOGLE_PAY);
        } else if (v.getId() == IdRes.ali_pay_layout) {
            selectPayWay(OMContants.ALI_PAY);
        } else if (v.getId() == IdRes.pay_button) {
            submitPay();
        } else if (v.getId() == IdRes.back_layout) {
            // Leaving is refused during a payment. Otherwise it counts as a failure, with the
            // generic text used as both the shown message and the server message.
            if (paying) {
                SdkHelper.showToast(getResources().getString(StringIds.m_pay_wait_tip));
                return;
            }
            String errMessage = getResources().getString(StringIds.m_pay_fail_tip);
            reportPayFail(errMessage, errMessage, false);
        }
    }

    /**
     * 支付成功的通知
     */
    public final void finishWithSuccess() {
        // Relies on payOrderNumber and orderNumber set by onVerifySuccess; order and the user from
        // OMGameConfig must be non-null here.
        OMUserBean userBean = OMGameConfig.getInstance().getUser();
        OMSdkCallbackManager.getInstance().paySuccess(new OMPayResult(payOrderNumber, orderNumber,
                userBean.getUser_id(), selectedPayWay, order.getExtend()));
        MeltatecGameSdk.getInstance().finishAllSdkActivity();
    }

    @Override
    public void logEvent(String signString, String orderNumber, String orderString, String payWay, String eventName) {
        // An event named "wx(app)" clears wxPaying. The remaining arguments go on to
        // verifyServerOrder in the order signString, orderString, payWay.
        if (TextUtils.equals("wx(app)", eventName)) {
            wxPaying = false;
        }
        SdkHelper.logChannelPayResult(order.getExtend(), order.getPurchaseId(), payOrder.getPay_order_number(), "success", orderNumber);
        verifyServerOrder(signString, orderString, payWay);
    }

    public boolean wxPaying = false;

    @Override
    public void setUserProperty(String key, String value, boolean isFinish) {
        if (TextUtils.equals("wx(app)", key)) {
            wxPaying = false;
        }
        // value becomes the error text sent to the server, and isFinish is passed as
        // reportPayFail's third argument, which picks the fail_type.
        SdkHelper.logChannelPayResult(order.getExtend(), order.getPurchaseId(), payOrder.getPay_order_number(), "failure", "");
        reportPayFail(getResources().getString(StringIds.m_pay_fail_tip), value, isFinish);
    }

    /**
     * 服务器验证成功后记录订单号，并在主线程继续处理
     */
    public static void onVerifySuccess(OMChoseActivity activity, String payOrderNumber, String orderNumber) {
        // paying is cleared and both numbers are stored before the prompt task is posted, so the
        // success path it leads to reads the final numbers.
        activity.paying = false;
        activity.payOrderNumber = payOrderNumber;
        activity.orderNumber = orderNumber;
        TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
        mainThreadExecutor.handler.post(new PaySuccessBindPromptTask(activity));
    }

    public final void verifyServerOrder(String currency, String purchaseId, String signature) {
        Logger.info("开始服务器验证交易:");
        payButton.setText(getResources().getString(StringIds.m_pay_progress_tip1));
        SdkApiClient.getInstance().verifyPay(payOrder.getPay_order_number(), currency, purchaseId, signature,
                new OMHttpResponseCallback() {
                    @Override
                    public void onFail(int errCode, String message) {
                        Logger.info("服务器验证失败");
                        SdkHelper.logVerifyResult(order.getExtend(), order.getPurchaseId(),
                                payOrder.getPay_order_number(), "failure", "");
                        // Error code 30034 is reported as a plain failure with a fixed error text,
                        // which closes the flow. Any other code posts VerifyFailDialogTask instead
                        // and leaves paying set.
                        if (errCode == 30034) {
                            String errMessage = "未支付";
                            reportPayFail(getResources().getString(StringIds.m_pay_fail_tip), errMessage, false);
                        } else {
                            TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
                            mainThreadExecutor.handler.post(new VerifyFailDialogTask(OMChoseActivity.this));
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        OMPayResultBean.DataBean bean = (OMPayResultBean.DataBean) data;
                        // Success requires pay_status 5 together with pay_game_status 4. For
                        // example, status 5 with game status 3 takes the failure branch, which
                        // logs the locally held pay order number rather than the one in the reply.
                        if (bean.getPay_status() == 5 && bean.getPay_game_status() == 4) {
                            SdkHelper.logVerifyResult(order.getExtend(), order.getPurchaseId(),
                                    bean.getPay_order_number(), "success", bean.getOrder_number());
                            onVerifySuccess(OMChoseActivity.this, bean.getPay_order_number(), bean.getOrder_number());
                        } else {
                            SdkHelper.logVerifyResult(order.getExtend(), order.getPurchaseId(),
                                    payOrder.getPay_order_number(), "failure", "");
                            Logger.info("服务器验证失败");
                            TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
                            mainThreadExecutor.handler.post(new VerifyFailDialogTask(OMChoseActivity.this));
                        }
                    }
                });
    }

    /**
     * 支付校验失败
     */
    public static void failPay(OMChoseActivity activity, String message) {
        // Uses the same text both for the toast and for the error text sent to the server.
        activity.reportPayFail(message, message, false);
    }

    /**
     * 支付校验失败
     */
    public static void failPayWithMessage(OMChoseActivity activity, String message, String errMessage, boolean isFinish) {
        activity.reportPayFail(message, errMessage, isFinish);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the failure report still runs afterwards, and
        // PayFailTask then closes all SDK activities.
        super.onBackPressed();
        String errMessage = getResources().getString(StringIds.m_pay_fail_tip);
        reportPayFail(errMessage, errMessage, false);
    }

    /**
     * 上报支付失败，然后在主线程提示并关闭支付界面
     */
    public final void reportPayFail(String message, String errMessage, boolean isH5) {
        // The server is told about the failure only once a pay order exists; fail_type is 8 when
        // the third argument is true and 9 otherwise.
        if (payOrder != null) {
            SdkApiClient apiClient = SdkApiClient.getInstance();
            int failType = isH5 ? 8 : 9;
            // An empty errMessage falls back to message, and if both are empty the err_message key
            // is left out: ("", "") sends only pay_order_number and fail_type.
            if (TextUtils.isEmpty(errMessage)) {
                errMessage = message;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("pay_order_number", payOrder.getPay_order_number());
            params.put("fail_type", String.valueOf(failType));
            if (!TextUtils.isEmpty(errMessage)) {
                params.put("err_message", errMessage);
            }
            apiClient.request("/sdk/pay/user/pay_fail", apiClient.signer.signParams(params),
                    apiClient.signer.buildHeaders(), new NoopStringCallback());
        }
        // paying is cleared on every path, and PayFailTask then runs on the main handler to show
        // the toast, call payFail and close the SDK activities.
        paying = false;
        TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
        mainThreadExecutor.handler.post(new PayFailTask(message));
    }

    /**
     * H5验证支付
     */
    public static void verifyH5Pay(OMChoseActivity activity, final boolean isH5) {
        // Does the same steps as the H5 branch of onNewIntent, but can be called from callbacks;
        // payOrder must be non-null, and isH5 is passed on to H5VerifyCallback.
        activity.isH5Verifying = true;
        Logger.info("开始H5服务器验证交易:");
        activity.payButton.setText(activity.getResources().getString(StringIds.m_pay_progress_tip1));
        SdkApiClient.getInstance().verifyH5Pay(activity.payOrder.getPay_order_number(),
                new H5VerifyCallback(activity, isH5));
    }

    /**
     * Static entry point so that callback classes can trigger the success path.
     */
    public static void finishSuccessFromActivity(OMChoseActivity activity) {
        activity.finishWithSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 leads to success whatever the resultCode is.
        if (requestCode == 1000) {
            finishWithSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // googleService is reset before its reference is dropped; the other two references are
        // only set to null.
        if (null != googleService) {
            googleService.reset();
            googleService = null;
        }
        if (null != wxService) {
            wxService = null;
        }
        if (null != aliService) {
            aliService = null;
        }
    }

}
