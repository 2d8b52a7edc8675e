/*
 * Drives the app from outside for the tests: startServer brings up the backend on a fixed port,
 * and call invokes activity methods by reflection. follow turns the last started intent into a
 * running activity, settle pumps the main looper while background answers arrive, and texts reads
 * what a screen shows. A typical step is call, then follow, then settle until texts shows the
 * expected words. reset must run after each test, because the SDK keeps its state in static
 * singletons.
 */
package hk.garnonor.td.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the backend stand-in, launching the activities the code starts, and waiting for network answers. */
public final class Sdk {
    public static final int PORT = 18080;

    public static void startServer() throws Exception {
        server.SdkServer.start(PORT);
    }

    /** Stops the SDK's timers and drops its singletons, so that the next test's App starts the SDK afresh (call it in @After). */
    public static void reset() throws Exception {
        // The timers are cancelled before the instances are dropped; once the fields are nulled,
        // they could no longer be reached and would keep firing during later tests.
        if (app.addiction.AddictionScheduler.instance != null && app.addiction.AddictionScheduler.instance.timer != null) {
            app.addiction.AddictionScheduler.instance.timer.cancel();
        }
        if (sdk.log.LogCache.instance != null && sdk.log.LogCache.instance.uploadTimer != null) {
            sdk.log.LogCache.instance.uploadTimer.cancel();
        }
        Class<?>[] singletons = {com.meltatec.sdk.open.MeltatecGameSdk.class, com.meltatec.sdk.config.OMGameConfig.class,
                com.meltatec.sdk.config.OMRemoteConfig.class, com.meltatec.sdk.open.callback.OMSdkCallbackManager.class,
                app.sign.SdkApiClient.class, app.network.ApiClient.class, app.analytics.event.AnalyticsManager.class,
                app.addiction.AddictionScheduler.class, app.pay.billing.GooglePayManager.class, core.bridge.ParamRegistry.class,
                sdk.log.LogCache.class};
        for (Class<?> type : singletons) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                // Only static fields declared with the class's own type are cleared, so any other
                // static state keeps its value across tests.
                if (field.getType() == type && java.lang.reflect.Modifier.isStatic(field.getModifiers())) field.set(null, null);
            }
        }
        com.unity3d.player.UnityPlayer.messages.clear();
    }

    /** Calls a method by name as the game's scripts do (the activity's methods may be private). */
    public static Object call(Object target, String name, Object... args) throws Exception {
        for (java.lang.reflect.Method m : target.getClass().getDeclaredMethods()) {
            // The first declared method with that name and argument count wins, and methods
            // inherited from a superclass are not found. invoke unboxes and widens arguments, so
            // an Integer can fill a long parameter.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static boolean settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Each round runs all queued main-looper tasks and then checks; the 20 ms sleep lets
            // background threads post their answers. After 10 s it gives up and returns false.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets pending requests finish: idles the main looper for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        // Always idles for about 1.5 s, because the condition turns true only once that time is
        // up.
        settle(() -> System.currentTimeMillis() > end);
    }

    /** Creates the activity that the code last started (as Android would), or null. */
    public static Activity follow() {
        // getNextStartedActivity consumes the intent, so the next call to follow moves on to the
        // activity started after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the started intent so that getIntent and its extras match; the idle runs
            // work posted during create and resume.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts shown on the activity's window, popups included. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone views are skipped together with their children; texts come out in
        // depth-first order, and empty ones are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
