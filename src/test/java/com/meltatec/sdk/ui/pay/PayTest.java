/*
 * Exercises the SDK's pay flows end to end in Robolectric: the Google Play screen opened by the
 * game's own pay call, the channel-choice screen opened by startPay, and the H5 flow that pays on
 * a web page and returns through a deep link. Each test first creates a new backend user through
 * SdkApiClient, stores it and builds the game, so the pay starts logged in. Store behaviour is
 * scripted through BillingClient's static setters before a pay starts, and outcomes are read from
 * the OMGPay message in UnityPlayer.messages and, by reflection, from the backend's own order and
 * user records. Sdk.settle supplies the waiting for asynchronous callbacks throughout.
 */
package com.meltatec.sdk.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pay.GooglePlayOrderCallback;
import app.pay.PlaceOrderCallback;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.StringIds;
import app.sign.SdkApiClient;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.bean.OMOrderInfo;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.deeplink.MDeeplinkActivity;
import com.meltatec.sdk.ui.person.OMVerifiedUserActivity;
import com.unity3d.player.UnityPlayer;

import hk.garnonor.td.UnityPlayerActivity;
import hk.garnonor.td.testing.Sdk;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    UnityPlayerActivity game;
    /**
     * Its id is looked up in pay results, clipboard text and the backend's user map.
     */
    OMUserBean user;

    @BeforeClass
    public static void backend() throws Exception {
        Sdk.startServer();
    }

    @After
    public void reset() throws Exception {
        Sdk.reset();
    }

    /** Logs in through the SDK client (a new user of the stand-in) and stores the user as the login screens do; opens the game. */
    void login(String type) {
        OMUserBean[] got = new OMUserBean[1];
        // The open id ends in nanoTime, so each call makes a new backend user; the type picks the
        // login kind, and "device_id" gives the guest user the bind-prompt test needs.
        SdkApiClient.getInstance().thirdAuthLoginByOpenId("", "", type + System.nanoTime(), type, new OMHttpResponseCallback<OMUserBean>() {
            public void onSuccess(OMUserBean u) { got[0] = u; }
            // A failure throws from the callback; otherwise got[0] stays null and the wait below
            // fails.
            public void onFail(int code, String message) { throw new AssertionError(code + " " + message); }
        });
        assertTrue(Sdk.settle(() -> got[0] != null));
        // Stored before the game is built, so the game starts already logged in.
        OMGameConfig.getInstance().setUser(user = got[0]);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** The game's own pay call (UnityPlayerActivity.pay), then the screen it opens. */
    OMGooglePlayPayActivity gamePay(String sku, String amount) throws Exception {
        // Passed in order: server id, player id, product id, name, amount, currency and extend;
        // the currency is "CNY" while store prices are set in USD.
        Sdk.call(game, "pay", "s1", "p1", sku, "Gems", amount, "CNY", "ext-" + sku);
        return (OMGooglePlayPayActivity) Sdk.follow();
    }

    OMChoseActivity startPay(String sku, String amount) {
        OMOrderInfo info = new OMOrderInfo();
        info.setServerId("s1");
        info.setPlayerId("p1");
        info.setPurchaseId(sku);
        info.setPurchaseName("Gem pack");
        info.setPayAmount(amount);
        info.setPayCurrency("USD");
        info.setExtend("ext-" + sku);
        // Opens the channel-choice screen; the amount string is what the store price is checked
        // against.
        MeltatecSdKApi.startPay(info);
        return (OMChoseActivity) Sdk.follow();
    }

    /** The OMGPay message the game received: waits for it; null if none came. */
    static String payResult() {
        // Waits without asserting, so a caller gets null when no result came.
        Sdk.settle(() -> paid() != null);
        return paid();
    }

    static String paid() {
        // Returns the first message containing "OMGPay", so a test that expects a second result
        // clears the list first.
        for (String[] m : new ArrayList<>(UnityPlayer.messages)) if (m[2].contains("OMGPay")) return m[2];
        return null;
    }

    /** Clicks the view in the popup on top of the activity's window. */
    static void click(Activity a, int id) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Unlike LoginTest.answer, this takes the last decor child without checking its type, so
        // the popup must be on top.
        decor.getChildAt(decor.getChildCount() - 1).findViewById(id).performClick();
        // Settling without a condition lets the click's queued work run before the caller checks.
        Sdk.settle();
    }

    static Object get(Object o, String name) {
        try {
            // A Class argument means a static field of that class, anything else an instance
            // field; getDeclaredField sees only fields declared on that exact class, not inherited
            // ones.
            Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            // Static fields are read with null as the receiver.
            return f.get(o instanceof Class ? null : o);
        } catch (ReflectiveOperationException e) {
            // Wrapped as unchecked so the lambdas passed to settle can call it.
            throw new IllegalStateException(e);
        }
    }

    /** The backend stand-in's record of an order (read only, to see what the SDK reported). */
    static Object order(String number) {
        // Reads the running server from SdkServer's static "running", then its "orders" map keyed
        // by the SDK's pay order number; gives null for an unknown number.
        return ((Map<?, ?>) get(get(server.SdkServer.class, "running"), "orders")).get(number);
    }

    /** The store's price for the product, and the purchase the user makes next (the billing stand-in pays only then). */
    static String purchase(String sku, long micros) {
        // The token and signature embed the same order id, so assertions can find it in the
        // results.
        String orderId = "GPA." + System.nanoTime();
        // Prices are in micros: 1,990,000 micros is 1.99 USD.
        BillingClient.setProductPrice(sku, micros, "USD");
        BillingClient.setNextPurchase(orderId, "tok-" + orderId, "sig-" + orderId);
        return orderId;
    }

    static String sku() {
        // A new product id per test keeps purchases and orders apart on the shared backend.
        return "gems_" + System.nanoTime();
    }

    @Test
    public void gamePayUnpaidByDefaultSendsPayFail() throws Exception {
        login("gp");
        String sku = sku();
        // A price but no next purchase, so the store flow ends unpaid.
        BillingClient.setProductPrice(sku, 1990000, "USD");
        OMGooglePlayPayActivity screen = gamePay(sku, "1.99");
        assertTrue(payResult(), payResult().contains("\"status\":1"));
        assertNotNull("open_pay made the order for the logged-in user", screen.payOrder);
        // The backend order exists but stays at payStatus 0, and nothing is left owned.
        assertEquals(0, get(order(screen.payOrder.getPay_order_number()), "payStatus"));
        assertTrue(BillingClient.ownedPurchases.isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gamePaySetPurchaseIsConsumedVerifiedAndGuestPromptedBeforePaySuccess() throws Exception {
        login("device_id");
        // 1,990,000 micros equals the "1.99" ordered, and the purchase is verified.
        String sku = sku(), orderId = purchase(sku, 1990000);
        OMGooglePlayPayActivity screen = gamePay(sku, "1.99");
        assertTrue(Sdk.settle(() -> Sdk.texts(screen).contains(screen.getString(StringIds.m_pay_unbind_tip))));
        // The guest's bind prompt comes before the game hears anything.
        assertNull(paid());
        click(screen, IdRes.tv_cancel);
        // Declining releases the success result, which carries the store order id and the user id.
        assertTrue(payResult(), payResult().contains("\"status\":0") && payResult().contains(orderId) && payResult().contains(user.getUser_id()));
        assertTrue("consumed", BillingClient.ownedPurchases.isEmpty());
        Object o = order(screen.payOrder.getPay_order_number());
        // The backend order ends at payStatus 5 with the store's order id recorded.
        assertEquals(5, get(o, "payStatus"));
        assertEquals(orderId, get(o, "orderNumber"));
    }

    @Test
    public void ownedLeftoverPurchaseIsConsumedFirstThenThePurchaseGoesOn() throws Exception {
        login("gp");
        String sku = sku(), orderId = purchase(sku, 2000000);
        // An already owned purchase of the same product, with its own order id and token, which
        // the flow consumes before the new purchase.
        BillingClient.ownedPurchases.add(new Purchase("{\"orderId\":\"GPA.old\",\"productId\":\"" + sku
                + "\",\"purchaseState\":0,\"purchaseToken\":\"old-" + orderId + "\"}", "sig"));
        gamePay(sku, "2");
        // 2,000,000 micros equals the amount "2", so the new purchase succeeds.
        assertTrue(payResult(), payResult().contains("\"status\":0") && payResult().contains(orderId));
        assertTrue(BillingClient.ownedPurchases.isEmpty());
    }

    @Test
    public void refusedVerificationShowsTheCopyOrderDialogThenPayFail() throws Exception {
        login("gp");
        // 2,990,000 micros is 2.99 USD against an order of "1.99", and this test expects
        // verification to be refused.
        String sku = sku(), orderId = purchase(sku, 2990000);
        OMGooglePlayPayActivity screen = gamePay(sku, "1.99");
        assertTrue(Sdk.settle(() -> Sdk.texts(screen).contains(screen.getString(StringIds.m_pay_success_tip_message))));
        assertNull(paid());
        click(screen, IdRes.tv_confirm);
        // OK puts a text with the SDK order number, the store order id and the user id on the
        // clipboard, then sends the failure.
        String copied = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(screen.payOrder.getPay_order_number()) && copied.contains(orderId) && copied.contains(user.getUser_id()));
        assertTrue(payResult(), payResult().contains("\"status\":1"));
        assertEquals(0, get(order(screen.payOrder.getPay_order_number()), "payStatus"));
    }

    @Test
    public void refusedOrderCodeShowsTheServerMessageThenPayFail() throws Exception {
        login("gp");
        OMGooglePlayPayActivity screen = gamePay(sku(), "1.99");
        // With no purchase scripted this pay fails by itself; its result is awaited and cleared so
        // the check below sees only what the manual failure causes.
        payResult();
        UnityPlayer.messages.clear();
        // Drives the order callback's failure path directly with a server code and message.
        new GooglePlayOrderCallback(screen).onFail(30025, "daily pay limit reached");
        Sdk.settle();
        assertTrue(Sdk.texts(screen).toString(), Sdk.texts(screen).contains("daily pay limit reached"));
        // The message dialog holds back the result until its OK.
        assertNull(paid());
        click(screen, IdRes.tv_confirm);
        assertTrue(payResult(), payResult().contains("\"status\":1"));
    }

    @Test
    public void startPayShowsTheOrderPreselectsTheOnlyChannelAndReportsACancelledPay() throws Exception {
        login("gp");
        OMChoseActivity screen = startPay(sku(), "1.99");
        // With no purchase scripted the flow fails at once, yet the screen still shows the order.
        assertTrue(payResult(), payResult().contains("\"status\":1"));
        // The price text is the currency, a space, then the amount.
        assertEquals("USD 1.99", screen.payPriceText.getText().toString());
        assertEquals("Gem pack", screen.payDescText.getText().toString());
        assertEquals(View.VISIBLE, screen.googlePayLayout.getVisibility());
        assertEquals(View.GONE, screen.weixinPayLayout.getVisibility());
        assertEquals(View.GONE, screen.webPayLayout.getVisibility());
        // With only the Google Play channel shown, it is preselected, and the order's pay way is
        // "googlepay".
        assertEquals(DrawableIds.m_icon_pay_select, shadowOf(screen.googleSelectImg.getDrawable()).getCreatedFromResId());
        assertEquals(DrawableIds.m_icon_pay_unselect, shadowOf(screen.aliSelectImg.getDrawable()).getCreatedFromResId());
        assertEquals("googlepay", screen.payOrder.getPay_way());
        Object o = order(screen.payOrder.getPay_order_number());
        // The backend sets failType "8" asynchronously, hence the wait.
        assertTrue(Sdk.settle(() -> "8".equals(get(o, "failType"))));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startPayWithAPurchaseIsVerifiedAndPaysSuccess() throws Exception {
        login("gp");
        String sku = sku(), orderId = purchase(sku, 4990000);
        OMChoseActivity screen = startPay(sku, "4.99");
        assertTrue(payResult(), payResult().contains("\"status\":0") && payResult().contains(orderId) && payResult().contains("googlepay"));
        assertEquals(5, get(order(screen.payOrder.getPay_order_number()), "payStatus"));
    }

    @Test
    public void refusedVerificationShowsTheOrderNumberAndSaveOrderReportsPayFail() throws Exception {
        login("gp");
        // 990,000 micros is 0.99 USD against "1.99", so verification is refused.
        String sku = sku(), orderId = purchase(sku, 990000);
        OMChoseActivity screen = startPay(sku, "1.99");
        assertTrue(Sdk.settle(() -> screen.payOrder != null
                && Sdk.texts(screen).contains(screen.getString(StringIds.m_pay_verify_fail_info, screen.payOrder.getPay_order_number()))));
        assertNull(paid());
        // Save order sends the failure; the backend records failType "9" with a fixed message.
        click(screen, IdRes.tv_save_order);
        assertTrue(payResult(), payResult().contains("\"status\":1"));
        Object o = order(screen.payOrder.getPay_order_number());
        assertTrue(Sdk.settle(() -> "9".equals(get(o, "failType"))));
        assertEquals("订单验证失败", get(o, "failMessage"));
    }

    /** A user whose H5 pay is switched on (in the backend and in the SDK's config): the order waits in the H5 dialog. */
    OMChoseActivity h5Screen(String amount) throws Exception {
        login("gp");
        // The backend's users map is keyed by user id; its private "h5" flag is set by reflection.
        Object serverUser = ((Map<?, ?>) get(get(server.SdkServer.class, "running"), "users")).get(user.getUser_id());
        Field h5 = serverUser.getClass().getDeclaredField("h5");
        h5.setAccessible(true);
        h5.set(serverUser, true);
        // The SDK's own config flag is set too; the test switches both.
        OMGameConfig.getInstance().setUserH5Pay(true);
        OMChoseActivity screen = startPay(sku(), amount);
        assertTrue(Sdk.settle(() -> Sdk.texts(screen).contains(screen.getString(StringIds.m_pay_progress_tip)) && screen.payOrder != null
                && Sdk.texts(screen).contains(screen.payOrder.getPay_order_number())));
        // The waiting dialog also lists the product name and "USD " plus the amount.
        assertTrue(Sdk.texts(screen).toString(), Sdk.texts(screen).containsAll(java.util.Arrays.asList("Gem pack", "USD " + amount)));
        assertEquals(View.VISIBLE, screen.webPayLayout.getVisibility());
        assertEquals(View.GONE, screen.googlePayLayout.getVisibility());
        assertEquals("h5", screen.payOrder.getPay_way());
        return screen;
    }

    @Test
    public void h5OrdersArePaidOnTheirPagesAndComeBackThroughTheDeepLink() throws Exception {
        OMChoseActivity screen = h5Screen("1.99");
        // Back while the order waits shows the wait toast rather than leaving.
        screen.backLayout.performClick();
        Sdk.settle();
        assertEquals(screen.getString(StringIds.m_pay_wait_tip), ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText());
        click(screen, IdRes.tv_cancel);
        assertTrue(Sdk.settle(() -> Sdk.texts(screen).contains(screen.getString(StringIds.m_pay_verify_cancel_tip))));
        // Confirming the cancel tip returns to waiting: the pay button shows the progress tip and
        // no result is sent.
        click(screen, IdRes.tv_confirm);
        assertEquals(screen.getString(StringIds.m_pay_progress_tip), screen.payButton.getText().toString());
        assertNull(paid());
        payOnPage(screen);
        UnityPlayer.messages.clear();
        // A second H5 order, paid the same way after clearing messages so payResult sees only its
        // result.
        payOnPage(h5Screen("7.25"));
        // A deep link to an unrelated host opens the game activity instead.
        Robolectric.buildActivity(MDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/x"))).setup();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The pay page answers 404 for an order number it does not know.
        HttpURLConnection unknown = (HttpURLConnection) new URL("http://localhost:" + Sdk.PORT + "/h5/pay?order=0").openConnection();
        assertEquals(404, unknown.getResponseCode());
    }

    /** Opens the page that H5PayDelayTask hands to the browser, as the browser would, and follows its redirect back into the app. */
    void payOnPage(OMChoseActivity screen) throws Exception {
        String number = screen.payOrder.getPay_order_number();
        // Advancing the clock 300 ms lets the delayed task start the browser intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // Redirects are off so the 302 and its Location header can be checked.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
        // The redirect target resolves to the deep-link activity through the manifest.
        assertEquals(MDeeplinkActivity.class.getName(), screen.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        Robolectric.buildActivity(MDeeplinkActivity.class, back).setup();
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OMChoseActivity.class.getName(), forwarded.getComponent().getClassName());
        // CLEAR_TOP aims the forwarded intent at the existing choice screen.
        assertTrue((forwarded.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The forwarded intent is handed to the open screen as onNewIntent would receive it.
        screen.onNewIntent(forwarded);
        assertTrue(payResult(), payResult().contains("\"status\":0") && payResult().contains(number) && payResult().contains("h5"));
    }

    @Test
    public void h5ConfirmOfAnUnpaidOrderReportsPayFail() throws Exception {
        OMChoseActivity screen = h5Screen("1.99");
        // Confirming without paying on the page sends the failure, and the backend records its
        // fixed H5 verify message.
        click(screen, IdRes.tv_confirm);
        assertTrue(payResult(), payResult().contains("\"status\":1"));
        Object o = order(screen.payOrder.getPay_order_number());
        assertTrue(Sdk.settle(() -> "H5支付服务器验证失败".equals(get(o, "failMessage"))));
    }

    @Test
    public void h5CancelThenCancelPaymentReportsPayFail() throws Exception {
        OMChoseActivity second = h5Screen("1.99");
        click(second, IdRes.tv_cancel);
        assertTrue(Sdk.settle(() -> Sdk.texts(second).contains(second.getString(StringIds.m_pay_verify_cancel_confirm))));
        // Cancelling the cancel confirmation too ends the order as failed, with another fixed
        // message.
        click(second, IdRes.tv_cancel);
        assertTrue(payResult(), payResult().contains("\"status\":1"));
        Object o2 = order(second.payOrder.getPay_order_number());
        assertTrue(Sdk.settle(() -> "H5支付失败".equals(get(o2, "failMessage"))));
    }

    @Test
    public void realNameRequiredOpensTheVerificationScreenAfterPayFail() throws Exception {
        OMChoseActivity screen = h5Screen("1.99");
        // The place-order failure path for a real-name requirement shows the server message plus
        // tip9; OK sends the failure and opens OMVerifiedUserActivity.
        new PlaceOrderCallback(screen, "h5").onFail(40009, "please complete real-name verification");
        Sdk.settle();
        assertTrue(Sdk.texts(screen).containsAll(java.util.Arrays.asList("please complete real-name verification", screen.getString(StringIds.m_verified_tip9))));
        click(screen, IdRes.tv_confirm);
        assertTrue(payResult(), payResult().contains("\"status\":1"));
        assertEquals(OMVerifiedUserActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
