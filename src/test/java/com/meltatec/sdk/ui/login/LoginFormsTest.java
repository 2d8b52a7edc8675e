/*
 * Drives the auto-device login screen under Robolectric, opened through the game activity's
 * login(). It covers forgot password, Google and Facebook sign-in, the real-name form after login
 * with anti-addiction on, password visibility, agreement links, and back and close handling.
 * open() waits until the screen shows the sign tip, and loginForm() then switches it to the login
 * view directly. Outcomes are read from toasts, view visibility, started intents and the JSON
 * messages the SDK sends to the game through UnityPlayer.messages, matched by callbackType. The
 * server starts once per class; after each test the anti-addiction switch, the Facebook token and
 * the server state are reset.
 */
package com.meltatec.sdk.ui.login;

import static com.meltatec.sdk.ui.login.LoginTest.answer;
import static com.meltatec.sdk.ui.login.LoginTest.assertToast;
import static com.meltatec.sdk.ui.login.LoginTest.shows;
import static com.meltatec.sdk.ui.login.LoginTest.submit;
import static com.meltatec.sdk.ui.login.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;



import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.Gson;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.person.OMWebviewActivity;
import com.unity3d.player.UnityPlayer;

import app.res.IdRes;
import app.res.StringIds;
import app.sign.SdkApiClient;
import hk.garnonor.td.UnityPlayerActivity;
import hk.garnonor.td.testing.Sdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import org.robolectric.util.ReflectionHelpers;

/** The auto-device login screen's forms: forgot password, Google/Facebook sign-in, real-name after login, show password, protocol, close/back. */
@RunWith(RobolectricTestRunner.class)
public class LoginFormsTest {
    /**
     * A fresh game activity per test, taken through create, start and resume by setup().
     */
    UnityPlayerActivity game;

    @BeforeClass
    public static void backend() throws Exception { Sdk.startServer(); }

    @Before
    public void startGame() { game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get(); }

    @After
    public void reset() throws Exception {
        // The server object is static and lives across tests, so a switch turned on by one test
        // would otherwise change the system config every later test sees.
        antiAddiction(0);
        AccessToken.setCurrentAccessToken(null);
        Sdk.reset();
    }

    /** The anti-addiction switch the stand-in's system config answers with. */
    static void antiAddiction(int status) {
        // Writes the field straight onto the running server instance, so the next system config
        // request answers with the new status.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(server.SdkServer.class, "running"), "antiAddiction", status);
    }

    /** The screen the game's login() opens, once its start has reached the refused signature check. */
    OMAutoDeviceLoginActivity open() {
        game.login();
        // Sdk.follow() yields the screen that login() started; the returned object is only used
        // once it shows the sign tip.
        return awaitSignTip(Sdk.follow());
    }

    static OMAutoDeviceLoginActivity awaitSignTip(Activity screen) {
        // The cast throws ClassCastException if the followed activity is some other screen.
        assertTrue(Sdk.settle(() -> shows(screen, StringIds.m_sign_tip)));
        return (OMAutoDeviceLoginActivity) screen;
    }

    OMAutoDeviceLoginActivity loginForm() {
        OMAutoDeviceLoginActivity screen = open();
        // Calls the view switch directly instead of going through a button, so every form test
        // starts from the same layout.
        screen.showLoginView();
        return screen;
    }

    static String sent(String callbackType) {
        // Iterates over a copy so messages appended while scanning cannot break the loop; the
        // first payload in slot 2 holding the exact compact text "callbackType":"X" wins, so
        // spacing in the JSON matters.
        for (String[] m : new java.util.ArrayList<>(UnityPlayer.messages)) {
            if (m[2].contains("\"callbackType\":\"" + callbackType + "\"")) return m[2];
        }
        return null;
    }

    static String awaitGame(String callbackType) throws Exception {
        assertTrue(callbackType, Sdk.settle(() -> sent(callbackType) != null));
        // Returns only the data field of the matched message, which callers split on "|".
        return new JSONObject(sent(callbackType)).getString("data");
    }

    /** Hands the sign-in activity's result back to the screen, as Android does. */
    static void signInResult(Activity screen, int resultCode) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must have started the sign-in for result with request code 1001, or its
        // result handler would not recognise the reply.
        assertEquals(1001, request.requestCode);
        // Delivers the result with a null data intent; idling the main looper then runs the work
        // the screen posts in response.
        shadowOf(screen).receiveResult(request.intent, resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A back-key press as the activity dispatches it when no view takes it. */
    static void pressBack(Activity a) {
        // Sharing the decor view's dispatcher state between down and up makes the pair track as
        // one press, the way the activity sees a real back key.
        KeyEvent.DispatcherState state = a.getWindow().getDecorView().getKeyDispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(a, state, a);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(a, state, a);
    }

    static String newEmail() { return "f" + System.nanoTime() + "@mail.test"; }

    @Test
    public void forgotPasswordChecksTheEmailAndSendsTheResetMailOnlyForAnAccount() throws Exception {
        String email = newEmail();
        boolean[] registered = {false};
        // The account is created through the API first so the last reset request has a real
        // account to match.
        SdkApiClient.getInstance().ykRegister(null, null, email, "secret1", new OMHttpResponseCallback() {
            public void onSuccess(Object data) { registered[0] = true; }
            public void onFail(int code, String message) { }
        });
        assertTrue(Sdk.settle(() -> registered[0]));
        OMAutoDeviceLoginActivity screen = loginForm();
        // In order: an empty address, the malformed "nobody@", and an unknown address each toast a
        // tip and keep the reset form; the registered address toasts success and returns to the
        // login layout.
        tap(screen, IdRes.forget_passwd_text);
        assertTrue(screen.forgetPasswdLayout.isShown());
        tap(screen, IdRes.find_passwd_button);
        assertToast(screen, StringIds.m_account_login_tip1);
        submit(screen, IdRes.find_passwd_button, IdRes.forget_email_edittext, "nobody@");
        assertToast(screen, StringIds.m_account_login_tip3);
        submit(screen, IdRes.find_passwd_button, IdRes.forget_email_edittext, newEmail());
        assertToast(screen, StringIds.m_account_find_passwd_tip1);
        assertTrue(screen.forgetPasswdLayout.isShown());
        submit(screen, IdRes.find_passwd_button, IdRes.forget_email_edittext, email);
        assertToast(screen, StringIds.m_account_find_passwd_tip2);
        assertTrue(screen.loginLayout.isShown());
        tap(screen, IdRes.forget_passwd_text);
        // back_login_button must hide the reset form and show the login layout again.
        tap(screen, IdRes.back_login_button);
        assertTrue(screen.loginLayout.isShown());
        assertFalse(screen.forgetPasswdLayout.isShown());
    }

    @Test
    public void googleSignInCancelledFailsAsAProviderFailureThenSignsInToTheGame() throws Exception {
        OMAutoDeviceLoginActivity screen = loginForm();
        assertTrue(screen.googleLoginButton.isShown());
        tap(screen, IdRes.google_login_button);
        // A cancelled sign-in toasts the provider failure, stays on the login layout and sends the
        // game nothing.
        signInResult(screen, Activity.RESULT_CANCELED);
        assertToast(screen, StringIds.m_login_fail_tip3);
        assertTrue(screen.loginLayout.isShown());
        assertEquals(0, UnityPlayer.messages.size());
        // Queues the account the next Google sign-in returns, with unique id and token values.
        GoogleSignIn.setNextAccount("g" + System.nanoTime(), "gtoken" + System.nanoTime(), "Ann", "ann@mail.test");
        tap(screen, IdRes.google_login_button);
        signInResult(screen, Activity.RESULT_OK);
        // The first two "|" fields of the login data must match the user id and token now held in
        // the global config.
        String[] data = awaitGame("OMGLogin").split("\\|");
        OMUserBean user = OMGameConfig.getInstance().getUser();
        assertEquals(user.getUser_id() + "|" + user.getUser_token(), data[0] + "|" + data[1]);
        assertFalse(user.isYk());
        // A successful login closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void facebookLoginCancelledFailsAsAProviderFailureThenSignsInToTheGame() throws Exception {
        OMAutoDeviceLoginActivity screen = loginForm();
        assertTrue(screen.facebookLoginButton.isShown());
        // With no current Facebook token the tap fails as a provider failure and sends the game
        // nothing.
        tap(screen, IdRes.facebook_login_button);
        assertToast(screen, StringIds.m_login_fail_tip3);
        assertTrue(screen.loginLayout.isShown());
        assertEquals(0, UnityPlayer.messages.size());
        // A fresh token makes the next tap sign in and report the user id to the game.
        AccessToken.setCurrentAccessToken(new AccessToken("fb" + System.nanoTime(), "100000000000001", "u" + System.nanoTime()));
        tap(screen, IdRes.facebook_login_button);
        String id = awaitGame("OMGLogin").split("\\|")[0];
        assertEquals(OMGameConfig.getInstance().getUser().getUser_id(), id);
        assertFalse(OMGameConfig.getInstance().getUser().isYk());
        assertTrue(screen.isFinishing());
    }

    /** Anti-addiction on: a device login of a user without a real name lands on the real-name form. */
    OMAutoDeviceLoginActivity unverifiedLogin() {
        // The switch has to be on before open() so the system config fetched on start already
        // carries it.
        antiAddiction(1);
        OMAutoDeviceLoginActivity screen = open();
        assertTrue(OMGameConfig.getInstance().isAutiAddiction());
        // Calls the token login directly; the non-null check is there because the wait can start
        // before the real-name layout is set.
        screen.loginWithToken();
        assertTrue(Sdk.settle(() -> screen.verifiedLayout != null && screen.verifiedLayout.isShown()));
        assertTrue(OMGameConfig.getInstance().isLogin());
        // The user is already logged in, but the game has not been told yet.
        assertNull(sent("OMGLogin"));
        return screen;
    }

    @Test
    public void realNameFormAfterLoginCanBeSkipped() throws Exception {
        OMAutoDeviceLoginActivity screen = unverifiedLogin();
        // Skipping the real-name form still completes the login and leaves the user unverified.
        tap(screen, IdRes.verify_cancel_text);
        String id = awaitGame("OMGLogin").split("\\|")[0];
        assertEquals(OMGameConfig.getInstance().getUser().getUser_id(), id);
        assertEquals(0, OMGameConfig.getInstance().getUser().getAuthentication_status());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void realNameAfterLoginShowsARefusalAndWarnsAMinorBeforeTheGame() throws Exception {
        OMAutoDeviceLoginActivity screen = unverifiedLogin();
        // The first ID is refused by the server, and its message is checked as toast text while
        // the form stays up.
        submit(screen, IdRes.verified_submit_button, IdRes.verify_name_edittext, "Han Mei", IdRes.verify_card_number_edittext, "110101209903071234");
        assertToast("name or ID card number invalid");
        assertTrue(screen.verifiedLayout.isShown());
        // Only the ID field is refilled; the name typed before is kept.
        submit(screen, IdRes.verified_submit_button, IdRes.verify_card_number_edittext, "110101201503071234");
        assertToast(screen, StringIds.m_verified_tip5);
        // The minor warning is shown and the user is now verified but not of age; the game is told
        // only after the warning is confirmed.
        assertTrue(shows(screen, StringIds.m_verified_tip12));
        assertEquals(1, OMGameConfig.getInstance().getUser().getAuthentication_status());
        assertFalse(OMGameConfig.getInstance().getUser().isAge_status());
        assertNull(sent("OMGLogin"));
        answer(screen, IdRes.tv_confirm);
        awaitGame("OMGLogin");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordCheckboxesShowAndHideThePassword() throws Exception {
        OMAutoDeviceLoginActivity screen = loginForm();
        // The login password starts masked and each click on its checkbox flips between hidden and
        // shown.
        assertTrue(screen.loginPasswdEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.showLoginPasswdCheckBox.performClick();
        assertSame(HideReturnsTransformationMethod.getInstance(), screen.loginPasswdEdit.getTransformationMethod());
        screen.showLoginPasswdCheckBox.performClick();
        assertSame(PasswordTransformationMethod.getInstance(), screen.loginPasswdEdit.getTransformationMethod());
        tap(screen, IdRes.to_register_layout);
        // The register form opens with its box checked and the password visible; unchecking masks
        // it and leaves the login field masked.
        assertSame(HideReturnsTransformationMethod.getInstance(), screen.registerPasswdEdit.getTransformationMethod());
        assertTrue(screen.showRegisterPasswdCheckBox.isChecked());
        screen.showRegisterPasswdCheckBox.performClick();
        assertSame(PasswordTransformationMethod.getInstance(), screen.registerPasswdEdit.getTransformationMethod());
        assertSame(PasswordTransformationMethod.getInstance(), screen.loginPasswdEdit.getTransformationMethod());
    }

    @Test
    public void protocolLinksOpenTheAgreementPage() throws Exception {
        OMAutoDeviceLoginActivity screen = loginForm();
        // Two links open two pages; the loop checks both started intents in order, each carrying
        // the server's protocol URL and the agreement title.
        tap(screen, IdRes.user_login_protocol_layout);
        tap(screen, IdRes.to_register_layout);
        tap(screen, IdRes.user_register_protocol_layout);
        for (int i = 0; i < 2; i++) {
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(OMWebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://localhost:" + Sdk.PORT + "/protocol", page.getStringExtra("web_url"));
            assertEquals(screen.getString(StringIds.m_user_protocol_text), page.getStringExtra("web_title"));
        }
    }

    @Test
    public void backIsIgnoredAndOnlyTheChangeAccountScreenCloses() throws Exception {
        OMAutoDeviceLoginActivity screen = loginForm();
        // On the first login the close button is invisible, and neither a back press nor a click
        // on the close layout finishes the screen.
        assertEquals(View.INVISIBLE, screen.closeImageLayout.getVisibility());
        pressBack(screen);
        screen.closeImageLayout.performClick();
        assertFalse(screen.isFinishing());
        // A logged-in user lets startChangeAccount open a second screen; back is still ignored,
        // but close finishes it without sending the game anything.
        OMGameConfig.getInstance().setUser(new Gson().fromJson("{\"user_id\":\"7\",\"user_token\":\"tok7\"}", OMUserBean.class));
        MeltatecSdKApi.startChangeAccount();
        OMAutoDeviceLoginActivity change = awaitSignTip(Sdk.follow());
        change.showLoginView();
        pressBack(change);
        assertFalse(change.isFinishing());
        tap(change, IdRes.close_image_layout);
        assertTrue(change.isFinishing());
        assertEquals(0, UnityPlayer.messages.size());
    }
}
