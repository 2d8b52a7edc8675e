package hk.garnonor.td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltatec.sdk.open.MeltatecGameSdk;
import com.unity3d.player.UnityPlayer;

import core.bridge.ParamRegistry;
import hk.garnonor.td.testing.Sdk;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        Sdk.startServer();
    }

    @After
    public void reset() throws Exception {
        Sdk.reset();
    }

    @Test
    public void processStartInitialisesTheSdkAndRegistersTheModules() {
        assertTrue(MeltatecGameSdk.getInstance().isInited);
        assertTrue(ParamRegistry.getInstance().cache.keySet().toString(),
                ParamRegistry.getInstance().cache.keySet().containsAll(java.util.Arrays.asList("google_service", "firebase_service", "adjust_service", "facebook_service")));
    }

    @Test
    public void loginOpensTheDeviceLoginScreenBehindTheSignatureCheck() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        game.login();
        android.app.Activity screen = Sdk.follow();
        Sdk.settle(() -> Sdk.texts(screen).contains("OK"));
        assertEquals("OMAutoDeviceLoginActivity", screen.getClass().getSimpleName());
        assertTrue(Sdk.texts(screen).toString(), Sdk.texts(screen).contains(screen.getString(app.res.StringIds.m_sign_tip)));
        assertEquals(0, UnityPlayer.messages.size());
    }
}
