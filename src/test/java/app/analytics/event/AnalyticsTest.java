/*
 * Robolectric tests that drive the game activity and the SDK's public calls against a local
 * backend started once per class. They then check what reached the analytics sinks, the
 * preferences and the server-side account. The Firebase, Facebook and Adjust event lists are
 * emptied before each test and the SDK is reset after it, so every test starts fresh. Helpers
 * below put the device on Wi-Fi and restart the SDK, log in through the real login screen, and
 * read server-side accounts by reflection.
 */
package app.analytics.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.addiction.AddictionCheckTask;
import app.addiction.AddictionScheduler;
import app.res.StringIds;
import app.sign.SdkApiClient;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.config.OMRemoteConfig;
import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.bean.OMSdkOption;
import com.meltatec.sdk.open.callback.OMDefaultHttpResponseCallback;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import com.meltatec.sdk.ui.person.OMVerifiedUserActivity;
import core.bridge.ParamRegistry;
import hk.garnonor.td.R;
import hk.garnonor.td.UnityPlayerActivity;
import hk.garnonor.td.testing.Sdk;
import sdk.log.LogCache;
import sdk.log.Logger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Expected content and age of the event config: the test takes this file's last-modified
     * second as the time the server reports.
     */
    static final File EVENTS = new File("src/main/res/raw/omgsdk_event.json");
    Application app;

    @BeforeClass
    public static void backend() throws Exception {
        Sdk.startServer();
    }

    /**
     * Also called mid-test to empty the sinks between phases; it does not reset the SDK.
     */
    @Before
    public void clear() {
        app = RuntimeEnvironment.getApplication();
        FirebaseAnalytics.loggedEvents.clear();
        AppEventsLogger.loggedEvents.clear();
        Adjust.trackedEvents.clear();
    }

    @After
    public void reset() throws Exception {
        // Adjust's static config is cleared so the next test's SDK start sets Adjust up again
        // instead of reusing this one.
        AccessToken.setCurrentAccessToken(null);
        ReflectionHelpers.setStaticField(Adjust.class, "config", null);
        Sdk.reset();
    }

    /**
     * Checks four things. A map event reaches Firebase with the device defaults added and blank
     * keys or values dropped. It reaches Facebook, and it reaches Adjust under its event token.
     * Then a JSON-string event gets no defaults, and unknown names or non-JSON input send nothing.
     */
    @Test
    public void gameEventsGoToEachModuleUnderItsOwnNameWithTheDefaultsFilled() throws Exception {
        restartOnWifi();
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        // The IP and push token are fetched in the background; settle waits until both are set
        // before the event is sent.
        assertTrue(Sdk.settle(() -> analytics.deviceIp != null && analytics.pushToken != null));
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), analytics.pushToken);
        HashMap<String, String> data = new HashMap<>();
        data.put("status", "success");
        data.put("blank", "");
        // A blank value and a blank key, both expected to be left out of the sent bundle.
        data.put("", "no key");
        Sdk.call(game, "analytis", "sdk_login", data);
        Bundle sent = only("sdk_login", FirebaseAnalytics.loggedEvents);
        // omgsdk_device_network reads WIFI only because restartOnWifi set the type name that
        // NetworkUtils upper-cases.
        String[][] expected = {{"status", "success"}, {"omgsdk_push_token", analytics.pushToken}, {"omgsdk_device_ip", "127.0.0.1"},
                {"omgsdk_version", "1.3.1"}, {"omgsdk_device_brand", Build.MANUFACTURER}, {"omgsdk_device_sales_name", Build.MODEL},
                {"omgsdk_device_id", OMGameConfig.getInstance().getUniqueID()}, {"omgsdk_device_network", "WIFI"}};
        for (String[] field : expected) assertEquals(field[0], field[1], sent.getString(field[0]));
        assertFalse(sent.containsKey("blank") || sent.containsKey(""));
        // The timestamp is in seconds, so it is compared with current millis divided by 1000, with
        // a one-minute tolerance.
        assertTrue(Math.abs(Long.parseLong(sent.getString("initiative_event_time")) - System.currentTimeMillis() / 1000) < 60);
        assertEquals("success", only("sdk_login", AppEventsLogger.loggedEvents).getString("status"));
        // the App's start set Adjust up with the shipped token and secret: it takes the event under its Adjust token
        analytics.spi.AnalyticsPlugin adjust = (analytics.spi.AnalyticsPlugin) ParamRegistry.getInstance().cache.get("adjust_service");
        assertEquals(app.getString(R.string.adjust_app_token), adjust.getAppToken());
        assertNotNull(adjust.getAdjustId());
        assertEquals("lgrs01", Adjust.trackedEvents.get(0).eventToken);
        assertEquals("success", Adjust.trackedEvents.get(0).callbackParameters.get("status"));

        clear();
        Sdk.call(game, "analytisString", "sdk_pay_start", "{\"pay_way\":\"googlepay\",\"note\":\"\"}");
        Bundle json = only("sdk_pay_start", FirebaseAnalytics.loggedEvents);
        assertEquals("googlepay", json.getString("pay_way"));
        // The string path keeps only the JSON's non-empty values and adds none of the defaults.
        assertFalse(json.containsKey("note") || json.containsKey("omgsdk_version"));
        Sdk.call(game, "analytisString", "no_such_event", "{\"a\":\"1\"}");
        Sdk.call(game, "analytisString", "sdk_pay_order", "not json");
        // The counts stay at one because the unknown name and the non-JSON text are both dropped
        // before reaching either sink.
        assertEquals(1, FirebaseAnalytics.loggedEvents.size());
        assertEquals(1, AppEventsLogger.loggedEvents.size());
    }

    /**
     * A successful recharge expands into a status event, sdk_recharged and the recharge itself,
     * with revenue only on Adjust's last event. A failed recharge logs just the recharge.
     */
    @Test
    public void successfulRechargeAddsTheDerivedEventsAndTheRevenue() {
        // Adjust, set up by the App's start, takes events under the names of omgsdk_event.json
        MeltatecSdKApi.logCommon("sdk_pay_start");
        assertEquals("pyst01", Adjust.trackedEvents.get(0).eventToken);
        Bundle recharge = new Bundle();
        recharge.putString("recharge_status", "success");
        // status_id 2 yields the derived event sdk_recharge_2.
        recharge.putString("status_id", "2");
        recharge.putString("recharge_value", "4.99");
        recharge.putString("recharge_unit", "USD");
        recharge.putString("recharge_order_id", "GPA.1234");
        MeltatecSdKApi.logCommon("recharge", recharge);
        assertEquals("[sdk_pay_start, sdk_recharge_2, sdk_recharged, recharge]", names(FirebaseAnalytics.loggedEvents));
        // Facebook gets its own order plus a second fb_mobile_purchase; that one, at index 4,
        // carries the value and currency.
        assertEquals("[sdk_pay_start, sdk_recharge_2, fb_mobile_purchase, recharge, fb_mobile_purchase, sdk_recharged]", names(AppEventsLogger.loggedEvents));
        assertEquals(4.99, AppEventsLogger.loggedEvents.get(4).second.getDouble("_valueToSum"), 0.001);
        assertEquals("USD", AppEventsLogger.loggedEvents.get(4).second.getString("fb_currency"));
        List<String> adjust = new ArrayList<>();
        for (AdjustEvent e : Adjust.trackedEvents) adjust.add(e.eventToken + (e.revenue == null ? "" : " " + e.revenue + " " + e.currency + " " + e.orderId));
        // Revenue, currency and order id ride only on the last Adjust event.
        assertEquals("[pyst01, rcs002, rchg01, rchd01 4.99 USD GPA.1234]", adjust.toString());

        recharge.putString("recharge_status", "fail");
        // The same bundle with fail: Firebase gains exactly one event, and Adjust's new event
        // carries no revenue.
        MeltatecSdKApi.logCommon("recharge", recharge);
        assertEquals("recharge", FirebaseAnalytics.loggedEvents.get(4).first);
        assertEquals(5, FirebaseAnalytics.loggedEvents.size());
        assertEquals("rchg01", Adjust.trackedEvents.get(4).eventToken);
        assertNull(Adjust.trackedEvents.get(4).revenue);
    }

    @Test
    public void initializeDownloadsANewerEventConfigAndAStoredOneIsUsedFirst() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("MELTATEC_SDK_ANALYTICS_PREFERENCE", 0);
        long served = EVENTS.lastModified() / 1000;
        restartOnWifi();
        assertTrue(Sdk.settle(() -> prefs.getLong("om_event_last_time", 0) == served));
        Sdk.settle(); // the App's own start downloads it too
        assertEquals(new String(Files.readAllBytes(EVENTS.toPath()), "UTF-8"), prefs.getString("om_event_json", ""));

        // commit writes synchronously, so the stored config is on disk before the SDK restarts and
        // reads it.
        prefs.edit().putString("om_event_json", "{\"game_only\":{\"adjust\":\"gmon01\"}}").putLong("om_event_last_time", served + 1).commit();
        Sdk.reset();
        MeltatecSdKApi.initSdk(app);
        assertTrue(Sdk.settle(() -> AnalyticsManager.getInstance().deviceIp != null));
        Sdk.settle();
        MeltatecSdKApi.logCommon("game_only");
        MeltatecSdKApi.logCommon("sdk_pay_start");
        // Only game_only is logged because sdk_pay_start is absent from the stored config, which
        // shows the stored config replaced the shipped one.
        assertEquals("[game_only]", names(FirebaseAnalytics.loggedEvents));
        // The stored timestamp stays one ahead, so the served copy did not overwrite the newer
        // local one.
        assertEquals(served + 1, prefs.getLong("om_event_last_time", 0));
    }

    @Test
    public void loginRunsTheBackgroundWorkWithTheUsersServerConfig() throws Exception {
        String marker = "upload-marker-" + System.nanoTime();
        Object account = loginThroughTheScreen(true, marker);
        assertEquals((String) ReflectionHelpers.getField(account, "id"), FirebaseAnalytics.getInstance(app).userId);
        assertEquals((String) ReflectionHelpers.getField(account, "id"), FirebaseCrashlytics.getInstance().userId);
        assertTrue(Sdk.settle(() -> OMGameConfig.getInstance().isUserDebug() && OMGameConfig.getInstance().isUserH5Pay()));
        Map<?, ?> pushTokens = (Map<?, ?>) ReflectionHelpers.getField(account, "pushTokens");
        // The server keeps push tokens per type; the entry under key 1 must match
        // AnalyticsManager's token.
        assertTrue(Sdk.settle(() -> AnalyticsManager.getInstance().pushToken.equals(pushTokens.get("1"))));
        assertTrue(Sdk.settle(() -> ReflectionHelpers.getField(account, "log").toString().contains(marker)));
    }

    @Test
    public void logsStayOnTheDeviceWhenUserDebugIsOff() throws Exception {
        String marker = "kept-marker-" + System.nanoTime();
        Object account = loginThroughTheScreen(false, marker);
        long end = System.currentTimeMillis() + 4500;
        // The predicate only watches the clock, so this lets background work run for 4.5 seconds
        // before the checks.
        Sdk.settle(() -> System.currentTimeMillis() > end);
        assertFalse(OMGameConfig.getInstance().isUserDebug());
        assertEquals("", ReflectionHelpers.getField(account, "log").toString());
        assertTrue(LogCache.getInstance().logQueue.toString().contains(marker));
    }

    @Test
    public void antiAddictionPollShowsTheDialogForTheServersCode() throws Exception {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        OMGameConfig.getInstance().setIsAutiAddiction(true);
        OMGameConfig.getInstance().setUser(serverLogin("110101198001011234"));
        AddictionScheduler.getInstance().startAddictionTimer();
        // The timer field stays null, so no polling was started for this user.
        assertNull(AddictionScheduler.getInstance().timer);

        OMGameConfig.getInstance().setUser(serverLogin(null));
        AddictionScheduler.getInstance().startAddictionTimer();
        assertTrue(Sdk.settle(() -> Sdk.texts(game).contains(game.getString(StringIds.m_verified_tip9))));
        assertTrue(Sdk.texts(game).contains(game.getString(StringIds.m_verified_tip17)));
        find(game.getWindow().getDecorView(), game.getString(StringIds.m_verified_tip9)).performClick();
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(OMVerifiedUserActivity.class.getName(), verify.getComponent().getClassName());
        assertFalse(verify.getBooleanExtra("canBack", true));

        java.util.List<Integer> codes = new java.util.ArrayList<>();
        com.meltatec.sdk.open.callback.OMSdkCallbackManager.getInstance().registerAddictionCallback((code, message) -> codes.add(code));
        // each poll tells the server that ten more minutes were played
        AddictionCheckTask task = new AddictionCheckTask();
        for (int poll = 1; poll <= 6; poll++) {
            // Setting lastServerTime 600 s in the past makes the task report ten minutes; settle
            // waits until the reply moves it forward.
            long before = System.currentTimeMillis() / 1000 - 600;
            task.lastServerTime = before;
            task.run();
            assertTrue(Sdk.settle(() -> task.lastServerTime > before));
            if (poll == 5) assertTrue(ShadowToast.showedCustomToast(game.getString(StringIds.m_verified_tip20), android.R.id.message));
        }
        assertTrue(Sdk.texts(game).toString(), Sdk.texts(game).contains(game.getString(StringIds.m_verified_tip15)));
        assertTrue(Sdk.texts(game).contains(game.getString(StringIds.m_verified_tip13)));
        assertEquals(java.util.Arrays.asList(40010, 40010, 40010, 40010, 40013, 40011), codes);
    }

    @Test
    public void remoteConfigStartsFromTheCacheAndStoresTheServersAnswer() throws Exception {
        OMGameConfig.getInstance().setRemoteConfig("{\"notice\":\"cached\"}");
        OMRemoteConfig config = OMRemoteConfig.getInstance();
        config.init(app);
        assertEquals("cached", config.remoteJson.getString("notice"));
        assertTrue(Sdk.settle(() -> config.remoteJson.has("game_version")));
        assertEquals("1.0", config.remoteJson.getString("game_version"));
        // notice comes back empty from the server and overrides the cached value rather than
        // keeping it.
        assertEquals("", config.remoteJson.getString("notice"));
        assertEquals(config.remoteJson.toString(), new JSONObject(OMGameConfig.getInstance().getRemoteConfig()).toString());
    }

    /** The device is on a validated Wi-Fi network (Robolectric's default network has no type name), then the SDK starts again. */
    void restartOnWifi() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // NetworkUtils.getNetType upper-cases getTypeName, so without this field the network would
        // not read WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities mark the same network as having internet and being validated.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        Sdk.reset();
        // The device-id auto-login option makes the login call open the automatic device login
        // screen.
        MeltatecSdKApi.initSdk(app, new OMSdkOption.Builder().loginUIType(MLoginUIType.DEVICEIDAUTO).build());
    }

    /** A device login whose server-side user-debug and H5 flags are set as given, finished by the login screen's own success step. */
    Object loginThroughTheScreen(boolean debug, String logLine) throws Exception {
        restartOnWifi();
        // login opens the device login screen, and Sdk.follow returns that started activity.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().login();
        OMAutoDeviceLoginActivity screen = (OMAutoDeviceLoginActivity) Sdk.follow();
        assertTrue(Sdk.settle(() -> AnalyticsManager.getInstance().pushToken != null));
        OMUserBean user = serverLogin(null);
        Object account = serverUser(user.getUser_token());
        // The flags are set on the server account before the success step, so the user-config
        // request that login starts sees them.
        ReflectionHelpers.setField(account, "debug", debug);
        ReflectionHelpers.setField(account, "h5", debug);
        // Logged before login so the marker is already in the local log cache when the upload
        // decision is made.
        Logger.error(logLine);
        OMAutoDeviceLoginActivity.dispatchLoginSuccess(screen, "device_id", user);
        return account;
    }

    /**
     * Signs a new account in directly through the API client. A null card sends a null name too,
     * and the nanoTime device id makes every call a distinct account. Settle blocks until the
     * callback has stored the user.
     */
    static OMUserBean serverLogin(String card) {
        AtomicReference<OMUserBean> user = new AtomicReference<>();
        SdkApiClient.getInstance().thirdAuthLoginByOpenId(card == null ? null : "Tester", card, "dev" + System.nanoTime(), "device_id",
                new OMDefaultHttpResponseCallback<OMUserBean>() {
                    @Override public void onSuccess(OMUserBean data) { user.set(data); }
                });
        assertTrue(Sdk.settle(() -> user.get() != null));
        return user.get();
    }

    static Object serverUser(String token) throws Exception {
        // Reaches the running test server by reflection and returns the account its tokens map
        // holds for this token, or null.
        Object server = ReflectionHelpers.getStaticField(Class.forName("server.SdkServer"), "running");
        return ((Map<?, ?>) ReflectionHelpers.getField(server, "tokens")).get(token);
    }

    static Bundle only(String name, List<Pair<String, Bundle>> events) {
        // Fails unless exactly one event was logged and it has this name; returns its bundle.
        assertEquals("[" + name + "]", names(events));
        return events.get(0).second;
    }

    static String names(List<Pair<String, Bundle>> events) {
        List<String> names = new ArrayList<>();
        for (Pair<String, Bundle> e : events) names.add(e.first);
        return names.toString();
    }

    static View find(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given string;
        // contentEquals compares styled text by its characters. Returns null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
