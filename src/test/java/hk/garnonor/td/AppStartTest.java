/*
 * Starts the app under Robolectric and checks what the game side sees: the SDK initialised with
 * the Application, direct calls made by reflection through Sdk.call, alarms and notifications for
 * local pushes, SDK results delivered as UnityPlayer messages, activity tracking and the login
 * screen. The backend server is started once for the class, and Sdk.reset after each test drops
 * the SDK singletons and the recorded messages, so every test sees a freshly initialised SDK and
 * an empty message list. Each entry of UnityPlayer.messages is read as an array of target object,
 * method name and JSON payload.
 */
package hk.garnonor.td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.bean.OMSdkOption;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.unity3d.player.UnityPlayer;

import core.bridge.ParamRegistry;
import hk.garnonor.td.localpush.NotificationReciver;
import hk.garnonor.td.testing.Sdk;
import sdk.log.LogCache;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Static, so the backend is started once for the whole class rather than once per test.
        Sdk.startServer();
    }

    @After
    public void reset() throws Exception {
        // Without it, the singletons and messages of one test would carry over into the next.
        Sdk.reset();
    }

    private static UnityPlayerActivity startGame() {
        // setup drives the activity through create, start and resume, so whatever it registers in
        // those callbacks is in place when it is returned.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Reads only the newest message and fails unless it went to MainControl.OnOMGAndroidCallback;
     * an empty message list throws an index exception instead.
     */
    private static JSONObject lastMessage() throws Exception {
        String[] m = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("MainControl", m[0]);
        assertEquals("OnOMGAndroidCallback", m[1]);
        return new JSONObject(m[2]);
    }

    @Test
    public void processStartInitialisesTheSdkRegistersTheModulesAndRecordsTheGame() {
        // Checked before any activity exists, so initialisation and module registration must
        // already have happened when Robolectric created the Application.
        assertTrue(MeltatecGameSdk.getInstance().isInited);
        assertTrue(ParamRegistry.getInstance().cache.keySet().containsAll(
                Arrays.asList("google_service", "firebase_service", "adjust_service", "facebook_service")));
        UnityPlayerActivity game = startGame();
        // Creating the game activity is expected to record it in the SDK's weak reference, and to
        // make its UnityPlayer view the first child of the content frame.
        assertSame(game, MeltatecGameSdk.getInstance().mGameActivityWeakRef.get());
        assertSame(game.mUnityPlayer, ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void gameCallsAnswerAtOnce() throws Exception {
        UnityPlayerActivity game = startGame();
        // These calls answer synchronously: nothing idles the looper or waits before the checks.
        assertEquals("10001", Sdk.call(game, "getAppId"));
        assertEquals(true, Sdk.call(game, "isSupportChangeAccount"));
        assertEquals(true, Sdk.call(game, "isSupportPersonCenter"));
        assertNotNull(Sdk.call(game, "getMacAddress"));
        // copyText returns nothing; its effect is read back from the first item of the system
        // clipboard's primary clip.
        Sdk.call(game, "copyText", "player-42");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void gameLogIsWrittenUnderTheGameTagInUserDebugMode() throws Exception {
        // The flag is set before the reset and the new initSdk, so the test expects the freshly
        // initialised SDK to run in user debug mode.
        OMGameConfig.getInstance().setUserDebug(true);
        Sdk.reset();
        MeltatecSdKApi.initSdk(RuntimeEnvironment.getApplication(), new OMSdkOption.Builder().build());
        // Drains earlier log lines so that only what gameLog writes is inspected.
        LogCache.getInstance().drainLogs();
        startGame().gameLog("level 3 cleared");
        String logs = LogCache.getInstance().drainLogs();
        // The drained logs are also the failure message, so a failing run shows what was written.
        assertTrue(logs, logs.contains("MGameSdk") && logs.contains("level 3 cleared"));
    }

    @Test
    public void sendNotifySchedulesEachTypeAndCancelNotifyCancelsIt() throws Exception {
        UnityPlayerActivity game = startGame();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long hour = 3_600_000L;
        long before = System.currentTimeMillis();
        // For type 1 the trailing number is a delay: the alarm should fire about 60000 ms after
        // the call, with 5000 ms of slack for the time the call takes.
        Sdk.call(game, "sendNotify", 1, "t", "c", 1, 0, 60_000L);
        assertTrue(Math.abs(alarms.getNextScheduledAlarm().getTriggerAtMs() - (before + 60_000L)) < 5_000);
        // For type 4 the same number is an offset from today's midnight: 3600000 ms gives 01:00
        // today.
        Sdk.call(game, "sendNotify", 4, "t", "c", 4, 0, hour);
        assertEquals(midnight.getTimeInMillis() + hour, alarms.getNextScheduledAlarm().getTriggerAtMs());
        // Type 3 with 24 repeats: the first trigger is midnight plus 25 hours (01:00 tomorrow) and
        // the interval is 24 hours.
        Sdk.call(game, "sendNotify", 3, "t", "c", 3, 24, hour);
        ShadowAlarmManager.ScheduledAlarm repeating = alarms.getNextScheduledAlarm();
        assertEquals(midnight.getTimeInMillis() + hour + 24 * hour, repeating.getTriggerAtMs());
        assertEquals(24 * hour, repeating.getIntervalMs());
        // getNextScheduledAlarm removes the alarm it returns, so after this call only the type 2
        // alarm remains, and cancelNotify with the same id must remove it.
        Sdk.call(game, "sendNotify", 2, "t", "c", 2, 24, hour);
        assertEquals(1, alarms.getScheduledAlarms().size());
        Sdk.call(game, "cancelNotify", 2, "t", "c", 2);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aFiredAlarmPostsTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with the intent an alarm would deliver; the extra keys,
        // coontent included, are the ones the receiver must read for the checks below to pass.
        Intent fired = new Intent(app, NotificationReciver.class).setAction("com.ace.notification.notify")
                .putExtra("id", 7).putExtra("title", "Energy full").putExtra("coontent", "Come back and play").putExtra("type", 1);
        new NotificationReciver().onReceive(app, fired);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Energy full", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Come back and play", shadowOf(posted.get(0)).getContentText().toString());
    }

    @Test
    public void sdkResultsReachTheGame() throws Exception {
        startGame();
        // The user is put straight into the config and marked logged in, skipping any login flow;
        // Gson parses the lenient unquoted JSON.
        OMGameConfig.getInstance().setUser(new com.google.gson.Gson().fromJson("{user_id:u1,user_token:tk1,yk:true}", OMUserBean.class));
        OMGameConfig.getInstance().setLogin(true);
        OMSdkCallbackManager callbacks = OMSdkCallbackManager.getInstance();
        // Each callback should add one message; only the newest is checked after each step.
        callbacks.loginSuccess(MeltatecSdKApi.getCurrentUser());
        JSONObject login = lastMessage();
        assertEquals("OMGLogin", login.getString("callbackType"));
        assertEquals(0, login.getInt("status"));
        // The login data joins user id, token, the app id and one more field with a vertical bar.
        assertEquals("u1|tk1|10001|false", login.getString("data"));
        // While logged in, only the data of changeAccountSuccess is checked; it lacks the last
        // field of the login data.
        callbacks.changeAccountSuccess(MeltatecSdKApi.getCurrentUser());
        assertEquals("u1|tk1|10001", lastMessage().getString("data"));
        callbacks.payFail("cancelled");
        assertEquals("OMGPay", lastMessage().getString("callbackType"));
        // Status 1 marks the failed payment, and 0 marks the paid one below.
        assertEquals(1, lastMessage().getInt("status"));
        callbacks.paySuccess(new OMPayResult("p1", "o1", "u1", "googlepay", "x"));
        assertEquals(0, lastMessage().getInt("status"));
        assertTrue(lastMessage().getString("data").contains("p1"));
        callbacks.bindAccount(MeltatecSdKApi.getCurrentUser());
        assertEquals("OMGBindAccount", lastMessage().getString("callbackType"));
        assertEquals("1", lastMessage().getString("data"));
        com.meltatec.sdk.open.bean.OMUser switched = MeltatecSdKApi.getCurrentUser();
        OMGameConfig.getInstance().setLogin(false); // the SDK reports no current user
        // With login off, the same changeAccountSuccess reaches the game as OMGSwitchAccount, with
        // data built from the user captured before.
        callbacks.changeAccountSuccess(switched);
        assertEquals("OMGSwitchAccount", lastMessage().getString("callbackType"));
        assertEquals("u1|tk1|10001", lastMessage().getString("data"));
    }

    @Test
    public void theGameIsRecordedAgainWhenRecreatedAndNothingWithoutALauncher() throws Exception {
        org.robolectric.android.controller.ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity first = controller.get();
        // recreate destroys the first instance and builds a new one; the SDK must then report the
        // new one as its main activity, and finishAllActivity must finish it.
        UnityPlayerActivity second = controller.recreate().get();
        assertTrue(first != second);
        assertSame(second, MeltatecGameSdk.getInstance().getMainActivity());
        MeltatecGameSdk.getInstance().finishAllActivity();
        assertTrue(second.isFinishing());
        // Second half: a fresh SDK with the game activity removed from the package manager, so no
        // launcher activity exists, and starting a plain Activity must leave no main activity
        // recorded.
        Sdk.reset();
        Application app = RuntimeEnvironment.getApplication();
        MeltatecSdKApi.initSdk(app, new OMSdkOption.Builder().build());
        shadowOf(app.getPackageManager()).removeActivity(new android.content.ComponentName(app, UnityPlayerActivity.class));
        Robolectric.buildActivity(android.app.Activity.class).setup();
        assertEquals(null, MeltatecGameSdk.getInstance().getMainActivity());
    }

    @Test
    public void loginOpensTheDeviceLoginScreenBehindTheSignatureCheck() {
        UnityPlayerActivity game = startGame();
        game.login();
        // follow builds the activity that login started; settle then waits up to 10 s for the
        // network answer that puts OK on screen.
        android.app.Activity screen = Sdk.follow();
        Sdk.settle(() -> Sdk.texts(screen).contains("OK"));
        assertEquals("OMAutoDeviceLoginActivity", screen.getClass().getSimpleName());
        assertTrue(Sdk.texts(screen).contains(screen.getString(app.res.StringIds.m_sign_tip)));
        // The default is true, so a missing extra also fails this check.
        assertFalse(screen.getIntent().getBooleanExtra("IS_CHANGE_ACCOUNT", true));
        // Opening the login screen sends nothing to the game yet.
        assertEquals(0, UnityPlayer.messages.size());
    }
}
