/*
 * Static helpers that the SDK screens call directly, with no state kept between calls. Toasts are
 * posted to the main-thread executor, and confirm dialogs are wrapped in a popup that only its
 * buttons close. Login screens are chosen from the configured login UI type. User and order beans
 * are copied field by field between the open and internal shapes. Login and payment stages go to
 * AnalyticsManager as named events whose bundles hold only string values.
 */
package app.analytics.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lxj.xpopup.XPopup;
import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.bean.OMOrderInfo;
import com.meltatec.sdk.open.bean.OMUser;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import com.meltatec.sdk.ui.login.OMInternalLoginActivity;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import com.meltatec.sdk.ui.person.OMQuestionListActivity;
import com.meltatec.sdk.ui.person.OMWebviewActivity;

import app.executor.TaskExecutor;
import app.ui.dialog.ToastRunnable;

/**
 * SDK helpers: toasts, confirm dialogs, screen navigation, user/order conversion and the SDK's
 * own login and pay tracking events.
 */
public class SdkHelper {

    /** Shows a short toast; callable from any thread. */
    public static void showToast(String text) {
        // The toast is not shown here: it is handed to mainThreadExecutor as a ToastRunnable, and
        // the any-thread promise rests on that.
        TaskExecutor.getInstance().mainThreadExecutor.execute(new ToastRunnable(text));
    }

    /**
     * The three overloads differ only in which OMConfimDialog constructor they call. This one
     * passes a confirm text and listener, the next adds isHtml for the content, and the third adds
     * a cancel text and a CancelListener.
     */
    public static void showConfirmDialog(Activity activity, String title, String content, String confirmText, OMConfimDialog.ConfirmListener confirmListener) {
        showPopup(activity, new OMConfimDialog(activity, title, content, confirmText, confirmListener));
    }

    public static void showConfirmDialog(Activity activity, String title, String content, String confirmText, OMConfimDialog.ConfirmListener confirmListener, boolean isHtml) {
        showPopup(activity, new OMConfimDialog(activity, title, content, confirmText, confirmListener, isHtml));
    }

    public static void showConfirmDialog(Activity activity, String title, String content, String confirmText, String cancelText,
                                         OMConfimDialog.ConfirmListener confirmListener, OMConfimDialog.CancelListener cancelListener) {
        showPopup(activity, new OMConfimDialog(activity, title, content, confirmText, cancelText, confirmListener, cancelListener));
    }

    // Closes only through its buttons.
    private static void showPopup(Activity activity, OMConfimDialog dialog) {
        // Both of the popup's own dismiss paths are turned off, so what happens next is decided by
        // the listeners given to the dialog.
        new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(dialog).show();
    }

    /** Opens the login screen of the configured UI type. */
    public static void openAccountFlow(Activity activity, boolean isChangeAccount) {
        // DEVICEIDAUTO maps to OMAutoDeviceLoginActivity and INTERNAL to OMInternalLoginActivity.
        // Every other value goes to OMLoginActivity; for example, a null type fails both == tests
        // and falls through to it.
        MLoginUIType type = OMGameConfig.getInstance().getLoginUIType();
        Class<?> screen = type == MLoginUIType.DEVICEIDAUTO ? OMAutoDeviceLoginActivity.class
                : type == MLoginUIType.INTERNAL ? OMInternalLoginActivity.class : OMLoginActivity.class;
        Intent intent = new Intent(activity, screen);
        // The extra key is the shared OMContants constant, so the receiving screen must read the
        // same constant to get isChangeAccount back.
        intent.putExtra(OMContants.IS_CHANAGE_ACCOUNT, isChangeAccount);
        activity.startActivity(intent);
        // overridePendingTransition applies to the startActivity call just before it, so these two
        // lines must stay in this order.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void openQuestionList(Activity activity, int typeId, String title) {
        Intent intent = new Intent(activity, OMQuestionListActivity.class);
        // type_id goes in as an int and title as a String. The receiving screen must use these
        // same literal keys.
        intent.putExtra("type_id", typeId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /** Opens a web page (protocol, FAQ entry) in the SDK's web view. */
    public static void openWebPage(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, OMWebviewActivity.class);
        // url and title are passed as given, with no check for null or empty.
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        activity.startActivity(intent);
    }

    /**
     * A null bean gives null, not an empty user. isBind is the inverse of isYk(): a bean with
     * isYk() true becomes an OMUser with isBind false.
     */
    public static OMUser convertUser(OMUserBean user) {
        if (user == null) {
            return null;
        }
        OMUser omUser = new OMUser();
        omUser.id = user.getUser_id();
        omUser.name = user.getNick_name();
        omUser.token = user.getUser_token();
        omUser.isBind = !user.isYk();
        return omUser;
    }

    /**
     * info is not checked for null, since its getters are called directly. Only these seven fields
     * are copied; a field added to either type is lost unless it is listed here.
     */
    public static OMOrderBean convertOrder(OMOrderInfo info) {
        OMOrderBean order = new OMOrderBean();
        order.setServerId(info.getServerId());
        order.setPlayerId(info.getPlayerId());
        order.setPurchaseId(info.getPurchaseId());
        order.setPurchaseName(info.getPurchaseName());
        order.setPayAmount(info.getPayAmount());
        order.setPayCurrency(info.getPayCurrency());
        order.setExtend(info.getExtend());
        return order;
    }

    /** The user chose a login method. */
    public static void trackLoginStart(String loginType) {
        Bundle bundle = new Bundle();
        bundle.putString("login_type", loginType);
        // trackLoginStart and resetLoginState send the same event name. Only login_type tells them
        // apart: resetLoginState sends an empty bundle.
        AnalyticsManager.getInstance().trackEvent("sdk_login_start", bundle);
    }

    /** The login form is shown before any method is chosen. */
    public static void resetLoginState() {
        AnalyticsManager.getInstance().trackEvent("sdk_login_start", new Bundle());
    }

    /**
     * Both overloads send sdk_login with login_type and status. This one adds is_register as the
     * text "true" or "false", the other adds a numeric code as text, so one event never carries
     * both.
     */
    public static void trackLoginResult(String loginType, String status, boolean isRegister) {
        Bundle bundle = loginBundle(loginType, status);
        bundle.putString("is_register", String.valueOf(isRegister));
        AnalyticsManager.getInstance().trackEvent("sdk_login", bundle);
    }

    public static void trackLoginResult(String loginType, String status, int code) {
        Bundle bundle = loginBundle(loginType, status);
        bundle.putString("code", String.valueOf(code));
        AnalyticsManager.getInstance().trackEvent("sdk_login", bundle);
    }

    /** The user's choice in the login failure dialog (retry or relogin). */
    public static void trackLoginAction(String action, String loginType, String status, int code) {
        // On top of the shared login_type and status, the retry event carries action and code. The
        // code is stored as text; for example, -1 becomes "-1".
        Bundle bundle = loginBundle(loginType, status);
        bundle.putString("action", action);
        bundle.putString("code", String.valueOf(code));
        AnalyticsManager.getInstance().trackEvent("sdk_login_retry", bundle);
    }

    /**
     * Shared base for the sdk_login and sdk_login_retry bundles. A null loginType or status is put
     * in as null, not left out.
     */
    private static Bundle loginBundle(String loginType, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("login_type", loginType);
        bundle.putString("status", status);
        return bundle;
    }

    public static void logPayStart(String extend, String purchaseId) {
        // At the start stage only extend and purchaseId are known. The last three values are null,
        // so payBundle leaves out pay_order_number, status and order_number.
        AnalyticsManager.getInstance().trackEvent("sdk_pay_start", payBundle(extend, purchaseId, null, null, null));
    }

    /** The order was placed (or refused) at open_pay. */
    public static void reportPayOrder(String extend, String purchaseId, String payOrderNumber, String status) {
        AnalyticsManager.getInstance().trackEvent("sdk_pay_order", payBundle(extend, purchaseId, payOrderNumber, status, null));
    }

    /** The payment channel's result. */
    public static void logChannelPayResult(String extend, String purchaseId, String payOrderNumber, String status, String orderNumber) {
        AnalyticsManager.getInstance().trackEvent("sdk_pay_channel", payBundle(extend, purchaseId, payOrderNumber, status, orderNumber));
    }

    /** The server's verification of the payment. */
    public static void logVerifyResult(String extend, String purchaseId, String payOrderNumber, String status, String orderNumber) {
        AnalyticsManager.getInstance().trackEvent("sdk_pay_verify", payBundle(extend, purchaseId, payOrderNumber, status, orderNumber));
    }

    // Keys of the stages not reached yet stay out.
    private static Bundle payBundle(String... values) {
        // Values are matched to keys by position: values[0] is extend, values[1] is the purchase
        // id stored under props_id, and so on. Every caller in this class passes exactly five
        // values, because the loop indexes values up to keys.length.
        String[] keys = {"extend", "props_id", "pay_order_number", "status", "order_number"};
        Bundle bundle = new Bundle();
        for (int i = 0; i < keys.length; i++) {
            // Only null is skipped; an empty string is kept. For example, logPayStart("x", "p")
            // yields a bundle holding only extend and props_id. A verify failure's "" order number
            // is stored as an empty order_number.
            if (values[i] != null) {
                bundle.putString(keys[i], values[i]);
            }
        }
        return bundle;
    }
}
