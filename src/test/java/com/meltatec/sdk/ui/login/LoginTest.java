/*
 * Drives the SDK's login, registration, real-name, binding, password and offline screens inside a
 * Robolectric game activity, against a backend started once for the whole class, and checks what
 * the screens show and what the game receives. Each test builds a fresh game, reaches a login
 * screen through open(), which calls the game's login() and waits for the signature tip that every
 * screen start ends on, then acts through tap, submit and answer. Results reach the game as
 * entries in UnityPlayer.messages, whose third element is JSON with a callbackType and a data
 * string; awaitGame and sent pick them out. OMGameConfig holds the stored user, login flag and
 * counters between steps, and Sdk.reset runs after every test.
 */
package com.meltatec.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.bean.OMSdkOption;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;
import com.meltatec.sdk.ui.widget.MInputDialogActivity;
import com.unity3d.player.UnityPlayer;

import app.res.IdRes;
import app.res.StringIds;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Built again before each test; open() and the first test start from its login() call.
     */
    UnityPlayerActivity game;

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, so every test talks to the same backend; tests that need unused
        // accounts or products build them with System.nanoTime.
        Sdk.startServer();
    }

    @Before
    public void startGame() {
        // setup() takes the activity through create, start and resume, so its login() can start
        // screens right away.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void reset() throws Exception {
        // Runs after failed tests too, so config and messages left by one test do not carry into
        // the next.
        Sdk.reset();
    }

    /** The game's login(): the screen the SDK opens, once its start has reached the refused signature check. */
    static <T extends Activity> T open(UnityPlayerActivity game) {
        game.login();
        // The cast to T is unchecked, so a caller that names the wrong screen class gets a
        // ClassCastException at its own assignment.
        return awaitSignTip(Sdk.follow());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T awaitSignTip(Activity screen) {
        // Sdk.settle's boolean result says whether the condition came true while it waited; false
        // here fails the test.
        assertTrue(Sdk.settle(() -> shows(screen, StringIds.m_sign_tip)));
        return (T) screen;
    }

    static boolean shows(Activity a, int stringId, Object... args) {
        // The resource is formatted with the arguments first, so a tip such as the token error is
        // matched with its code already filled in.
        return Sdk.texts(a).contains(a.getString(stringId, args));
    }

    /** A tap as a user makes it (the screens drop taps less than 0.5 s apart). */
    static void tap(Activity a, int id) throws InterruptedException {
        // 510 ms keeps the gap since the previous tap always above the 0.5 s limit; a shorter
        // sleep would let the second of two quick taps be dropped without any error.
        Thread.sleep(510);
        a.findViewById(id).performClick();
        // Runs the main looper's queued work, so views, dialogs and toasts posted by the click
        // exist before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the texts into the fields (id, text, id, text ...), then taps the button. */
    static void submit(Activity a, int button, Object... idAndText) throws InterruptedException {
        // Arguments come in pairs, so an odd count ends in an index error; fields not named keep
        // the text of earlier submits, which the tests use to change one field at a time.
        for (int i = 0; i < idAndText.length; i += 2) ((EditText) a.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        tap(a, button);
    }

    /** Taps a button of the dialog on top. */
    static void answer(Activity a, int buttonId) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The popup library adds its dialogs as decor children, so walking from the last child
        // down finds the newest popup first.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof BasePopupView) {
                decor.getChildAt(i).findViewById(buttonId).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no popup child exists, so a missing dialog fails the test instead of
        // doing nothing.
        throw new AssertionError("no dialog on " + a);
    }

    static TextView toastView() {
        // No toast shown yet gives null, which callers treat as "not yet".
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View v = toast.getView();
        // The toast's view is either a bare TextView or a layout holding the standard message
        // view.
        return v instanceof TextView ? (TextView) v : v.findViewById(android.R.id.message);
    }

    /** Waits for the toast, checks it and clears it, so the next check sees a new one. */
    static void assertToast(Activity a, int stringId) {
        assertToast(a.getString(stringId));
    }

    static void assertToast(String expected) {
        // The wait's result is ignored so that the assertEquals below reports expected and actual
        // text when the toast never matches.
        Sdk.settle(() -> toastView() != null && expected.contentEquals(toastView().getText()));
        assertEquals(expected, toastView() == null ? null : toastView().getText().toString());
        // The shown text is blanked rather than the toast dropped, so the next assertToast waits
        // until a toast sets its text again; with no toast at all the assertion above has already
        // failed.
        toastView().setText("");
    }

    /** The data of the game's callback of this type, once it arrived. */
    static String awaitGame(String callbackType) throws Exception {
        // The message count in the failure text shows whether anything reached the game at all.
        assertTrue(callbackType + " " + UnityPlayer.messages.size(), Sdk.settle(() -> sent(callbackType) != null));
        // For login callbacks the data is pipe-separated, for example "42|tok42|<app id>|true".
        return new JSONObject(sent(callbackType)).getString("data");
    }

    static String sent(String callbackType) {
        // The list is copied first, so a message appended while this loop runs cannot upset the
        // iteration.
        for (String[] m : new java.util.ArrayList<>(UnityPlayer.messages)) {
            // The first match wins and the JSON is matched with no spaces around the colon, so
            // tests that expect a second callback of one type clear the list first.
            if (m[2].contains("\"callbackType\":\"" + callbackType + "\"")) return m[2];
        }
        return null;
    }

    static void storedUser(String id, String token) {
        // Only user_id and user_token are set; an id or token holding a quote would break the
        // JSON.
        OMGameConfig.getInstance().setUser(new Gson().fromJson("{\"user_id\":\"" + id + "\",\"user_token\":\"" + token + "\"}", OMUserBean.class));
    }

    static String newEmail() {
        // Each call gives an address no earlier test has registered on the shared backend.
        return "p" + System.nanoTime() + "@mail.test";
    }

    /** Registers a new e-mail account on the login screen; ends logged in. */
    String register(String email, String password) throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        // The screen opens on the signature tip; showLoginView switches it to the login form,
        // which links to the register form.
        screen.showLoginView();
        tap(screen, IdRes.to_register_layout);
        submit(screen, IdRes.register_button, IdRes.register_email_edittext, email, IdRes.register_passwd_edittext, password);
        return awaitGame("OMGLogin");
    }

    @Test
    public void loginWhenLoggedInAnswersTheGameAtOnce() throws Exception {
        storedUser("42", "tok42");
        game.login();
        // Read with sent() and no wait, because with a stored user login() answers at once; the
        // data is id, token, app id and "true".
        assertEquals("42|tok42|" + MeltatecSdKApi.getAppId() + "|true", new JSONObject(sent("OMGLogin")).getString("data"));
        // No screen was started for a user who is already logged in.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void screenStartRefusesTheSignatureAndItsOkExitsTheGame() throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        // A start from the game's login() is not a change-account start.
        assertFalse(screen.isChangeAccount);
        // OK on the signature tip finishes the screen and kills the process, and the game gets no
        // callback.
        answer(screen, IdRes.tv_confirm);
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, UnityPlayer.messages.size());
    }

    @Test
    public void deviceIdLoginThenTokenLoginReachTheGame() throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        // With no stored user the token login falls back to a device-id login, creating a user
        // whose id and token the data must echo.
        screen.loginWithToken();
        String[] data = awaitGame("OMGLogin").split("\\|");
        OMUserBean user = OMGameConfig.getInstance().getUser();
        // Here the app id field is the literal 10001 and the fourth field is "false", unlike the
        // stored-user case.
        assertEquals(user.getUser_id() + "|" + user.getUser_token() + "|10001|false", String.join("|", data));
        // The user is saved in preferences, which the next start reads back.
        assertTrue(OMGameConfig.getInstance().preferences.getString(OMGameConfig.PREFERENCES_USER_INFO, "").contains(user.getUser_id()));
        assertNotNull(sdk.log.LogCache.getInstance().uploadTimer);
        assertTrue(screen.isFinishing());
        // the next start of the game: the stored token logs in again and is renewed
        OMGameConfig.getInstance().setLogin(false);
        UnityPlayer.messages.clear();
        OMAutoDeviceLoginActivity next = open(game);
        next.loginWithToken();
        String[] again = awaitGame("OMGLogin").split("\\|");
        assertEquals(data[0], again[0]);
        // Same user id, new token: the token login renews the token.
        assertFalse(data[1].equals(again[1]));
    }

    @Test
    public void refusedTokenOffersReloginOnTheLoginForm() throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        // Stored after the screen opened, so the token check uses a token the backend never
        // issued.
        storedUser("1", "expired" + System.nanoTime());
        screen.loginWithToken();
        // The relogin tip carries the refusal code 402 as its argument.
        assertTrue(Sdk.settle(() -> shows(screen, StringIds.m_token_error_tip_code, 402)));
        answer(screen, IdRes.tv_confirm);
        assertTrue(screen.findViewById(IdRes.login_layout).isShown());
    }

    @Test
    public void failedQuickLoginOffersRetryAndAfterSixRetriesRelogin() throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        // Set directly to reach the branch that offers relogin instead of another retry.
        screen.loginRetryCount = 6;
        screen.handleLoginFailure("auto", 500, "");
        assertTrue(shows(screen, StringIds.m_quick_login_fail_tip, 500));
        // Cancel resets the count to 0 and shows the login form.
        answer(screen, IdRes.tv_cancel);
        assertEquals(0, screen.loginRetryCount);
        assertTrue(screen.findViewById(IdRes.login_layout).isShown());
        // With the count back at 0, this failure offers a retry instead.
        screen.handleLoginFailure("device_id", 500, "");
        assertTrue(shows(screen, StringIds.m_quick_login_try));
        answer(screen, IdRes.tv_confirm);
        // Confirming counts the retry and starts a new login, which succeeds against the backend.
        assertEquals(1, screen.loginRetryCount);
        awaitGame("OMGLogin");
    }

    @Test
    public void accountFailureShowsTheServerMessageOrTheExitDialog() throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        // For account logins the code 10012 shows the server's message as a toast, while 10015
        // below shows the exit dialog.
        screen.handleLoginFailure("account", 10012, "This account is frozen.");
        assertToast("This account is frozen.");
        screen.handleLoginFailure("account", 10015, "");
        assertTrue(shows(screen, StringIds.m_login_fail_tip4));
        answer(screen, IdRes.tv_confirm);
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void accountLoginChecksItsFieldsAndReportsAnUnknownAccount() throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        screen.showLoginView();
        // Empty fields give tip1; each following submit fills one more field while the others keep
        // their text.
        tap(screen, IdRes.login_button);
        assertToast(screen, StringIds.m_account_login_tip1);
        submit(screen, IdRes.login_button, IdRes.login_email_edittext, "nobody");
        assertToast(screen, StringIds.m_account_login_tip2);
        submit(screen, IdRes.login_button, IdRes.login_passwd_edittext, "secret1");
        // "nobody" and, in the binding test, "guest.mail" both lack an "@", and both get tip3.
        assertToast(screen, StringIds.m_account_login_tip3);
        // A fresh address with the five-character password "12345" gives tip4 and clears the
        // password field.
        submit(screen, IdRes.login_button, IdRes.login_email_edittext, newEmail(), IdRes.login_passwd_edittext, "12345");
        assertToast(screen, StringIds.m_account_login_tip4);
        assertEquals("", screen.loginPasswdEdit.getText().toString());
        submit(screen, IdRes.login_button, IdRes.login_passwd_edittext, "secret1");
        // A well-formed but unregistered account gets failure tip1, stays on the form and sends
        // the game nothing.
        assertToast(screen, StringIds.m_login_fail_tip1);
        assertTrue(screen.findViewById(IdRes.login_layout).isShown());
        assertEquals(0, UnityPlayer.messages.size());
    }

    @Test
    public void registerThenChangeAccountRefusesATakenEmailAndAWrongPassword() throws Exception {
        String email = newEmail();
        String[] data = register(email, "secret1").split("\\|");
        // The fourth field is "true" for an e-mail account.
        assertEquals("true", data[3]);
        assertTrue(OMGameConfig.getInstance().getUser().isAccount());
        MeltatecSdKApi.startChangeAccount();
        // Change account opens the same screen type through the same signature tip, but in
        // change-account mode, which also shows the close button.
        OMAutoDeviceLoginActivity screen = awaitSignTip(Sdk.follow());
        assertTrue(screen.isChangeAccount);
        screen.showLoginView();
        assertEquals(View.VISIBLE, screen.closeImageLayout.getVisibility());
        tap(screen, IdRes.to_register_layout);
        submit(screen, IdRes.register_button, IdRes.register_email_edittext, email, IdRes.register_passwd_edittext, "secret2");
        // The taken e-mail is refused with tip3 and the register form stays shown.
        assertToast(screen, StringIds.m_account_register_tip3);
        assertTrue(screen.findViewById(IdRes.register_layout).isShown());
        tap(screen, IdRes.to_login_layout);
        submit(screen, IdRes.login_button, IdRes.login_email_edittext, email, IdRes.login_passwd_edittext, "wrong12");
        // A wrong password gives tip2 and sends no switch callback.
        assertToast(screen, StringIds.m_login_fail_tip2);
        assertNull(sent("OMGSwitchAccount"));
        submit(screen, IdRes.login_button, IdRes.login_passwd_edittext, "secret1");
        // Success sends OMGSwitchAccount rather than OMGLogin, with the user id from the
        // registration.
        assertEquals(data[0], awaitGame("OMGSwitchAccount").split("\\|")[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void verifyFormChecksTheIdCardThenVerifiesBeforeLogin() throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        screen.showVerifyView();
        tap(screen, IdRes.verified_submit_button);
        assertToast(screen, StringIds.m_verified_tip1);
        submit(screen, IdRes.verified_submit_button, IdRes.verify_name_edittext, "Li Lei");
        assertToast(screen, StringIds.m_verified_tip2);
        // A ten-digit number is too short for the 18-digit ID and gets tip16.
        submit(screen, IdRes.verified_submit_button, IdRes.verify_card_number_edittext, "1101011990");
        assertToast(screen, StringIds.m_verified_tip16);
        // Same length as the accepted number but "13" where it has "03", the birth month in the
        // 18-digit ID layout, and it gets tip16 as well.
        submit(screen, IdRes.verified_submit_button, IdRes.verify_card_number_edittext, "110101199013071234");
        assertToast(screen, StringIds.m_verified_tip16);
        submit(screen, IdRes.verified_submit_button, IdRes.verify_card_number_edittext, "110101199003071234");
        // A valid number verifies first, then logs in; name and number are kept in config.
        awaitGame("OMGLogin");
        assertEquals("Li Lei", OMGameConfig.getInstance().getRealName());
        assertEquals("110101199003071234", OMGameConfig.getInstance().getRealCard());
    }

    @Test
    public void guestLoginAfterAWeekOffersTheBindPromptOnceADay() throws Exception {
        // 8 × 24 × 3600 × 1000 = 691,200,000 ms before now, more than a week; the long literal
        // keeps the product out of int arithmetic.
        OMGameConfig.getInstance().setFirstLoginTime(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        OMAutoDeviceLoginActivity screen = open(game);
        screen.showLoginView();
        tap(screen, IdRes.visitor_login_button);
        // The guest login stops at the bind prompt before answering the game, and the prompt
        // counter becomes 1.
        assertTrue(Sdk.settle(() -> shows(screen, StringIds.m_pay_unbind_tip)));
        assertEquals(1, OMGameConfig.getInstance().getYkTipTime());
        answer(screen, IdRes.tv_cancel);
        // Declining lets the login finish; guest data ends in "false".
        assertEquals("false", awaitGame("OMGLogin").split("\\|")[3]);
        assertTrue(OMGameConfig.getInstance().getUser().isYk());
        OMGameConfig.getInstance().setLogin(false);
        UnityPlayer.messages.clear();
        OMAutoDeviceLoginActivity next = open(game);
        next.loginWithToken();
        awaitGame("OMGLogin");
        // On the next start the token login goes through with no prompt and the counter stays at
        // 1.
        assertFalse(shows(next, StringIds.m_pay_unbind_tip));
        assertEquals(1, OMGameConfig.getInstance().getYkTipTime());
    }

    @Test
    public void changeAccountAsGuestLeadsToBindingAnEmail() throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        screen.showLoginView();
        tap(screen, IdRes.visitor_login_button);
        awaitGame("OMGLogin");
        MeltatecSdKApi.startChangeAccount();
        // As a guest, change account shows the bind prompt on the game activity itself; idling
        // lets it appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(game, StringIds.m_pay_unbind_tip));
        answer(game, IdRes.tv_confirm);
        OMAccountBindActivity bind = (OMAccountBindActivity) Sdk.follow();
        Sdk.settle(() -> bind.findViewById(IdRes.account_bind_item_layout).isShown());
        tap(bind, IdRes.account_bind_item_layout);
        // The request is kept so the result can be handed back to the bind screen by hand below.
        Intent request = shadowOf(bind).peekNextStartedActivityForResult().intent;
        OMSetAccountActivity set = (OMSetAccountActivity) Sdk.follow();
        tap(set, IdRes.set_account_button);
        assertToast(set, StringIds.m_account_login_tip1);
        submit(set, IdRes.set_account_button, IdRes.email_edittext, "guest.mail", IdRes.passwd_edittext, "secret1");
        assertToast(set, StringIds.m_account_login_tip3);
        // Tip3 also cleared the e-mail field, while the password keeps "secret1" for the next
        // submit.
        assertEquals("", set.emailEdit.getText().toString());
        submit(set, IdRes.set_account_button, IdRes.email_edittext, newEmail());
        assertTrue(Sdk.settle(set::isFinishing));
        assertToast(set, StringIds.m_account_set_tip1);
        // The set screen finishes with result 2004 and the user is no longer a guest.
        assertEquals(2004, shadowOf(set).getResultCode());
        assertFalse(OMGameConfig.getInstance().getUser().isYk());
        // Feeding that result back makes the bind screen send OMGBindAccount with data "1".
        shadowOf(bind).receiveResult(request, 2004, null);
        assertEquals("1", awaitGame("OMGBindAccount"));
    }

    @Test
    public void inputDialogWritesTheTypedTextBackIntoTheField() throws Exception {
        OMAutoDeviceLoginActivity screen = open(game);
        screen.showLoginView();
        // The tapped "button" is the e-mail field itself: tapping it opens MInputDialogActivity,
        // prefilled with the field's text.
        submit(screen, IdRes.login_email_edittext, IdRes.login_email_edittext, "a@b");
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        MInputDialogActivity input = (MInputDialogActivity) Sdk.follow();
        assertEquals("a@b", input.editText.getText().toString());
        input.editText.setText("typed@mail.test");
        input.findViewById(IdRes.submit_button).performClick();
        assertTrue(input.isFinishing());
        // The dialog's result code and intent go back to the login screen by hand.
        shadowOf(screen).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("typed@mail.test", screen.loginEmailEdit.getText().toString());
    }

    @Test
    public void modifyPasswordChecksItsFieldsAndUpdatesThePassword() throws Exception {
        register(newEmail(), "secret1");
        OMUserBean before = OMGameConfig.getInstance().getUser();
        // Built directly, using the user register() left logged in.
        OMAccountModifyPasswdActivity modify = Robolectric.buildActivity(OMAccountModifyPasswdActivity.class).setup().get();
        tap(modify, IdRes.modify_button);
        assertToast(modify, StringIds.m_account_modify_tip1);
        // The three-character old password gets tip4 and is cleared; the new fields keep their
        // texts.
        submit(modify, IdRes.modify_button, IdRes.old_passwd_edittext, "123", IdRes.new_passwd_edittext, "secret2", IdRes.new_passwd_edittext_again, "secret3");
        assertToast(modify, StringIds.m_account_login_tip4);
        assertEquals("", ((EditText) modify.findViewById(IdRes.old_passwd_edittext)).getText().toString());
        submit(modify, IdRes.modify_button, IdRes.old_passwd_edittext, "wrong12");
        // A wrong old password while the two new fields differ gives modify tip4.
        assertToast(modify, StringIds.m_account_modify_tip4);
        submit(modify, IdRes.modify_button, IdRes.new_passwd_edittext_again, "secret2");
        // With the new fields matching but the old password still wrong, tip7 appears and the form
        // stays.
        assertToast(modify, StringIds.m_account_modify_tip7);
        assertTrue(modify.findViewById(IdRes.content_layout).isShown());
        submit(modify, IdRes.modify_button, IdRes.old_passwd_edittext, "secret1");
        assertTrue(Sdk.settle(modify::isFinishing));
        assertToast(modify, StringIds.m_account_modify_tip5);
        // Success replaces the stored user object but keeps its id.
        assertNotSame(before, OMGameConfig.getInstance().getUser());
        assertEquals(before.getUser_id(), OMGameConfig.getInstance().getUser().getUser_id());
    }

    @Test
    public void offlineNoticeShowsItsMessageAndOkExitsTheGame() throws Exception {
        Intent intent = new Intent(game, OMOfflineActivity.class).putExtra("message", "Logged in elsewhere");
        OMOfflineActivity offline = Robolectric.buildActivity(OMOfflineActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The notice is a plain Dialog, so it is read through ShadowDialog rather than answer().
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Logged in elsewhere", ((TextView) dialog.findViewById(IdRes.message_text)).getText().toString());
        dialog.findViewById(IdRes.ok_button).performClick();
        assertTrue(offline.isFinishing());
        // OK finishes the notice and the game and kills the process.
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A game picks its login screen through OMSdkOption's loginUIType. */
    static void uiType(MLoginUIType type) {
        // The whole option object is replaced, so every other option takes the builder's defaults.
        OMGameConfig.getInstance().sdkOption = new OMSdkOption.Builder().loginUIType(type).build();
    }

    @Test
    public void inviteCodeScreenAsksForACodeAndLogsInWithIt() throws Exception {
        uiType(MLoginUIType.INVITECODE);
        OMLoginActivity screen = open(game);
        screen.tryTokenLogin();
        // With no stored user this screen shows its invite-code form.
        assertTrue(screen.findViewById(IdRes.invite_code_layout).isShown());
        tap(screen, IdRes.invite_code_submit_button);
        assertToast(screen, StringIds.m_invite_code_tip1);
        // A non-empty code logs in and closes the screen.
        submit(screen, IdRes.invite_code_submit_button, IdRes.invite_code_edittext, "INVITE2024");
        awaitGame("OMGLogin");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void defaultScreenDropsARefusedTokenAndShowsTheLoginForm() throws Exception {
        uiType(MLoginUIType.DEFAULT);
        OMLoginActivity screen = open(game);
        storedUser("1", "expired" + System.nanoTime());
        screen.tryTokenLogin();
        assertToast(screen, StringIds.m_token_error_tip);
        // This screen drops the refused user and shows its form without a dialog.
        assertNull(OMGameConfig.getInstance().getUser());
        assertTrue(screen.findViewById(IdRes.login_layout).isShown());
        assertEquals(0, UnityPlayer.messages.size());
    }

    @Test
    public void guestAutoScreenLogsInAsAGuestWithoutAToken() throws Exception {
        uiType(MLoginUIType.YKAUTO);
        OMLoginActivity screen = open(game);
        screen.tryTokenLogin();
        // Logs in as a guest directly, so data ends in "false".
        assertEquals("false", awaitGame("OMGLogin").split("\\|")[3]);
        assertTrue(OMGameConfig.getInstance().getUser().isYk());
    }

    @Test
    public void internalScreenFallsBackToItsChoiceViewWhereAGuestLogsIn() throws Exception {
        uiType(MLoginUIType.INTERNAL);
        // This type opens a different activity class, which open's generic return lets the test
        // name.
        OMInternalLoginActivity screen = open(game);
        storedUser("1", "expired" + System.nanoTime());
        screen.tryTokenLogin();
        assertToast(screen, StringIds.m_token_error_tip);
        assertNull(OMGameConfig.getInstance().getUser());
        assertTrue(screen.findViewById(IdRes.login_internal_layout).isShown());
        tap(screen, IdRes.internal_login_yk_button);
        assertEquals("false", awaitGame("OMGLogin").split("\\|")[3]);
        assertTrue(screen.isFinishing());
    }
}
