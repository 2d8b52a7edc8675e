/*
 * For each requested call, it notes how many game messages exist, invokes the method through
 * Sdk.call with the string arguments and idles the main looper. It then opens every activity the
 * code started until none is left, keeping the last one as the screen on top. Only the messages
 * added during that call are printed, so output from one call never repeats under the next.
 */
package hk.garnonor.td;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import hk.garnonor.td.testing.Sdk;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: runs the program under Robolectric as Android would start it (App, then the
 * launcher activity) and plays the game scripts' part: it calls the activity's methods named in
 * -Dcalls (name:arg:arg, comma separated) and prints what the game receives and the screen left on top.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @BeforeClass
    public static void backend() throws Exception {
        Sdk.startServer();
    }

    @Test
    public void run() throws Exception {
        System.out.println("SDK initialised: " + com.meltatec.sdk.open.MeltatecGameSdk.getInstance().isInited);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Activity top = game;
        System.out.println("game screen: " + game.getClass().getSimpleName() + " showing " + game.mUnityPlayer.getClass().getName());
        for (String call : System.getProperty("calls", "getAppId,login").split(",")) {
            // The -1 limit keeps empty trailing arguments, so copyText: passes one empty string;
            // every argument stays a String, and Sdk.call matches on name and count only.
            String[] parts = call.split(":", -1);
            int sent = UnityPlayer.messages.size();
            Object result = Sdk.call(game, parts[0], (Object[]) Arrays.copyOfRange(parts, 1, parts.length));
            Sdk.settle();
            for (Activity next = Sdk.follow(); next != null; next = Sdk.follow()) {
                top = next;
                Sdk.settle();
            }
            System.out.println(call + " -> " + result);
            for (String[] m : UnityPlayer.messages.subList(sent, UnityPlayer.messages.size())) {
                System.out.println("  game received " + m[0] + "." + m[1] + ": " + m[2]);
            }
            System.out.println("  on top: " + top.getClass().getSimpleName() + " " + Sdk.texts(top));
        }
    }
}
