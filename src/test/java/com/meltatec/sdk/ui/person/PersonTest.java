/*
 * Robolectric tests drive the SDK's personal-centre screens from end to end against a backend that
 * Sdk.startServer launches once for the class. Each scenario signs in through SdkApiClient, stores
 * the user in the OMGameConfig singleton, then taps real views and checks toasts, started
 * activities and game messages. Taps go through click, which spaces them beyond the screens'
 * double-tap guard and drains the main looper. Waits go through settle, which polls Sdk.settle
 * while advancing the looper 20 ms a round so network replies and layout passes land. Picked
 * serves a content Uri whose query names an image file on disk, for the picture-upload flow.
 */
package com.meltatec.sdk.ui.person;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.login.OMOfflineActivity;
import com.meltatec.sdk.ui.login.OMSetAccountActivity;
import com.meltatec.sdk.ui.widget.MInputDialogActivity;
import com.unity3d.player.UnityPlayer;

import app.res.IdRes;
import app.res.StringIds;
import app.sign.SdkApiClient;
import hk.garnonor.td.UnityPlayerActivity;
import hk.garnonor.td.testing.Sdk;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: personal centre, account binding, real-name verification and customer service, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    /**
     * Static because click is static, so the spacing between taps carries across all tests in the
     * class; it starts at class-load time, so the first click may wait up to 510 ms.
     */
    private static long lastTap = System.currentTimeMillis();
    private Application app;
    private UnityPlayerActivity game;

    @BeforeClass
    public static void backend() throws Exception { Sdk.startServer(); }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh game host for every test: setup() drives it through create, start and resume, so
        // the helpers that open screens from it find a resumed activity.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void reset() throws Exception {
        // Clears the Facebook token one test sets, so the next test's Facebook bind doesn't pick
        // it up, then has Sdk clear the state it shares between tests.
        AccessToken.setCurrentAccessToken(null);
        Sdk.reset();
    }

    @Test
    public void personCentreShowsTheUserCopiesTheIdAndOpensEachRowBehindItsGuards() throws Exception {
        // A device_id login gives the guest-style account whose person centre the assertions below
        // describe.
        OMUserBean user = login("device_id", "dev" + System.nanoTime());
        // Calling "logout" on the game host opens the person centre; Sdk.follow returns the
        // activity that call started.
        Sdk.call(game, "logout");
        Activity person = Sdk.follow();
        assertEquals(OMPersonActivity.class, person.getClass());
        assertEquals(user.getUser_id(), text(person, IdRes.user_id_text));
        assertEquals(str(StringIds.m_verified_tip4), text(person, IdRes.verified_user_status_text));
        // For this user the test expects both the verification row and the password row to be
        // hidden.
        assertEquals(View.GONE, person.findViewById(IdRes.verified_user_layout).getVisibility());
        assertEquals(View.GONE, person.findViewById(IdRes.modify_passwd_layout).getVisibility());
        click(person.findViewById(IdRes.copy_layout));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getUser_id(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(str(StringIds.m_copy_success), toast());
        // The toast count is taken here so the following steps can show they added no toast.
        int toasts = ShadowToast.shownToastCount();
        // performClick is called directly instead of through click, so no 510 ms wait passes and
        // the tap falls inside the double-click guard; no second toast may appear.
        person.findViewById(IdRes.copy_layout).performClick(); // at once: a fast double click
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The live network info is kept so it can be restored once the offline case has been
        // checked.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // With no active network, the bind row must neither start an activity nor show a toast.
        click(person.findViewById(IdRes.account_band_layout)); // offline: only logged, no message
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
        shadowOf(network).setActiveNetworkInfo(online);
        click(person.findViewById(IdRes.account_band_layout));
        // getNextStartedActivity removes the intent it returns, so each later assertion sees only
        // the intent from its own tap.
        assertEquals(OMAccountBindActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(person.findViewById(IdRes.player_feedback_layout));
        assertEquals(OMQuestionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The switch-account row closes the person centre and shows the unbind tip on the game
        // host instead; confirming it opens the bind list.
        click(person.findViewById(IdRes.account_change_layout)); // a guest is asked on the game screen to bind first
        assertTrue(person.isFinishing());
        assertTrue(Sdk.texts(game).contains(str(StringIds.m_pay_unbind_tip)));
        click(game.getWindow().getDecorView().findViewById(IdRes.tv_confirm));
        assertFalse(Sdk.texts(game).contains(str(StringIds.m_pay_unbind_tip)));
        assertEquals(OMAccountBindActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personCentreWithoutAStoredUserIgnoresCopyAndVerificationTaps() {
        // No stored user, with anti-addiction on so the verification row is active; both taps must
        // be ignored without a toast, a new screen or finishing the activity.
        OMGameConfig.getInstance().setUser(null);
        OMGameConfig.getInstance().setIsAutiAddiction(true);
        OMPersonActivity person = Robolectric.buildActivity(OMPersonActivity.class).setup().get();
        click(person.findViewById(IdRes.copy_layout));
        assertNull(ShadowToast.getLatestToast());
        click(person.findViewById(IdRes.verified_user_layout));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(person.isFinishing());
    }

    @Test
    public void bindListShowsEachRowAndBindsFacebookAndUnbindsGoogleAfterConfirming() {
        // The nanoTime suffixes keep ids unique on a backend that remembers bindings across runs
        // and tests.
        String googleId = "g" + System.nanoTime(), facebookToken = "fb" + System.nanoTime();
        OMUserBean user = login("gp", googleId);
        OMAccountBindActivity bind = openBindList();
        assertEquals(googleId, bind.googleBindStatusText.getText().toString());
        assertEquals(str(StringIds.m_unbind_status), bind.facebookBindStatusText.getText().toString());
        assertEquals(str(StringIds.m_unbind_status), bind.accountBindStatusText.getText().toString());
        assertEquals(View.VISIBLE, bind.facebookBindItem.getVisibility());
        assertEquals(View.GONE, bind.twitterBindItem.getVisibility());
        // With a current Facebook token already set, tapping the Facebook row binds with that
        // token, and the row then shows the token string as its status.
        AccessToken.setCurrentAccessToken(new AccessToken(facebookToken, "100000000000001", "fb-user"));
        click(bind.facebookBindItem);
        assertTrue(settle(() -> facebookToken.equals(bind.facebookBindStatusText.getText().toString())));
        assertEquals(str(StringIds.m_bind_success), toast());
        // The bind is also reported to the game, checked here through the last message UnityPlayer
        // recorded.
        assertTrue(lastGameMessage().contains("OMGBindAccount"));

        String unbindTip = str(StringIds.m_unbind_tip);
        click(bind.googleBindItem);
        assertTrue(Sdk.texts(bind).contains(unbindTip));
        // Cancelling the unbind tip closes it and leaves the Google binding in place.
        click(bind.getWindow().getDecorView().findViewById(IdRes.tv_cancel));
        assertFalse(Sdk.texts(bind).contains(unbindTip));
        assertTrue(bind.googleBound);
        click(bind.googleBindItem);
        // Confirming sends the unbind; once the reply lands the row returns to the unbound text.
        click(bind.getWindow().getDecorView().findViewById(IdRes.tv_confirm));
        assertFalse(Sdk.texts(bind).contains(unbindTip));
        assertTrue(settle(() -> str(StringIds.m_unbind_status).equals(bind.googleBindStatusText.getText().toString())));
        assertEquals(str(StringIds.m_unbind_success), toast());
        // Unbinding Google must not replace the user who is signed in.
        assertEquals(user.getUser_id(), OMGameConfig.getInstance().getUser().getUser_id());
    }

    @Test
    public void googleBindEndsCancelledRefusedForAnotherUsersAccountOrBound() {
        String taken = "g" + System.nanoTime(), mine = "g2" + System.nanoTime();
        // The first login ties the "taken" Google id to one account; the device login after it
        // becomes the current user who tries to bind that id.
        login("gp", taken);
        login("device_id", "dev" + System.nanoTime());
        OMAccountBindActivity bind = openBindList();
        click(bind.googleBindItem);
        // No account is queued for GoogleSignIn, so this sign-in result carries no account and the
        // bind ends with m_bind_fail while the list stays shown.
        signInResult(bind);
        assertEquals(str(StringIds.m_bind_fail), toast());
        assertEquals(View.VISIBLE, bind.bindListLayout.getVisibility());
        // setNextAccount decides which account the next sign-in result returns; this one belongs
        // to the first user, so the server refuses it with m_bind_user_exist_fail.
        GoogleSignIn.setNextAccount("1", taken, "Other", "other@example.com");
        click(bind.googleBindItem);
        signInResult(bind);
        assertTrue(settle(() -> str(StringIds.m_bind_user_exist_fail).equals(toast())));
        GoogleSignIn.setNextAccount("2", mine, "Me", "me@example.com");
        click(bind.googleBindItem);
        signInResult(bind);
        assertTrue(settle(() -> mine.equals(bind.googleBindStatusText.getText().toString())));
        // After a Google bind succeeds, the stored user must no longer report isYk.
        assertFalse(OMGameConfig.getInstance().getUser().isYk());
    }

    @Test
    public void emailAccountIsBoundThroughTheSetAccountScreen() {
        String email = "bind" + System.nanoTime() + "@example.com";
        login("device_id", "dev" + System.nanoTime());
        OMAccountBindActivity bind = openBindList();
        click(bind.accountBindItem);
        IntentForResult asked = shadowOf(bind).getNextStartedActivityForResult();
        // The email row must ask for OMSetAccountActivity with request code 2003, and that screen
        // must finish with result code 2004.
        assertEquals(2003, asked.requestCode);
        // The set-account screen is built from the very intent the bind list started, so it
        // receives the same extras.
        OMSetAccountActivity set = Robolectric.buildActivity(OMSetAccountActivity.class, asked.intent).setup().get();
        set.emailEdit.setText(email);
        set.passwdEdit.setText("secret123");
        click(set.setAccountButton);
        assertTrue(settle(set::isFinishing));
        assertEquals(2004, shadowOf(set).getResultCode());
        // Activities built apart do not pass results to each other here, so the test hands the
        // bind list the result by hand.
        shadowOf(bind).receiveResult(asked.intent, 2004, null);
        assertTrue(settle(() -> email.equals(bind.accountBindStatusText.getText().toString())));
        assertTrue(OMGameConfig.getInstance().getUser().isAccount());
        assertTrue(lastGameMessage().contains("OMGBindAccount"));
        // With an email already bound, the row only shows m_account_set_tip4 and starts nothing.
        click(bind.accountBindItem);
        assertEquals(str(StringIds.m_account_set_tip4), toast());
        assertNull(shadowOf(bind).getNextStartedActivityForResult());
    }

    @Test
    public void realNameVerificationChecksTheCardAndStoresTheStatus() throws Exception {
        // Anti-addiction is turned on so the person centre offers the verification row.
        OMGameConfig.getInstance().setIsAutiAddiction(true);
        login("device_id", "dev" + System.nanoTime());
        Sdk.call(game, "openPerson");
        click(Sdk.follow().findViewById(IdRes.verified_user_layout));
        OMVerifiedUserActivity verify = (OMVerifiedUserActivity) Sdk.follow();
        // Submitting with no name shows m_verified_tip1; with a name but no card number,
        // m_verified_tip2.
        click(verify.submitButton);
        assertEquals(str(StringIds.m_verified_tip1), toast());
        // The name field opens an input dialog for a result instead of being typed into, so the
        // dialog's result code and intent are passed back by hand.
        click(verify.nameEdit);
        IntentForResult asked = shadowOf(verify).getNextStartedActivityForResult();
        MInputDialogActivity input = Robolectric.buildActivity(MInputDialogActivity.class, asked.intent).setup().get();
        ((EditText) input.findViewById(IdRes.input_edittext)).setText("Li Lei");
        click(input.findViewById(IdRes.submit_button));
        shadowOf(verify).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("Li Lei", verify.nameEdit.getText().toString());
        click(verify.submitButton);
        assertEquals(str(StringIds.m_verified_tip2), toast());
        // Both strings are refused on the device with m_verified_tip16; the card is passed as the
        // assertion message so a failure names the card that broke it.
        for (String card : new String[]{"1101011990010112", "110101199013011234"}) {
            verify.cardNumberEdit.setText(card);
            click(verify.submitButton);
            assertEquals(card, str(StringIds.m_verified_tip16), toast());
        }
        verify.cardNumberEdit.setText("110101209901011234"); // well formed, born in the future: the server refuses it
        click(verify.submitButton);
        // The form comes back into view once the server's refusal arrives; the message shown is
        // the server's own text.
        assertTrue(settle(() -> verify.contentLayout.getVisibility() == View.VISIBLE));
        assertEquals("name or ID card number invalid", toast());
        // A refused check must leave the stored status at 0; an accepted one sets it to 1 and
        // turns on the age flag.
        assertEquals(0, OMGameConfig.getInstance().getUser().getAuthentication_status());
        verify.cardNumberEdit.setText("110101199001011234");
        click(verify.submitButton);
        assertTrue(settle(verify::isFinishing));
        assertEquals(1, OMGameConfig.getInstance().getUser().getAuthentication_status());
        assertTrue(OMGameConfig.getInstance().getUser().isAge_status());
    }

    @Test
    public void feedbackListsTheFaqOfACategoryAndOpensAnEntrysPage() {
        login("device_id", "dev" + System.nanoTime());
        click(openFeedback().findViewById(IdRes.feedback_pay_layout));
        OMQuestionListActivity faq = (OMQuestionListActivity) Sdk.follow();
        // The category screen's title comes from the tapped category, and its two entries come
        // from the backend.
        assertEquals(str(StringIds.m_feedback_pay_question), text(faq, IdRes.title_text));
        assertTrue(settle(() -> Sdk.texts(faq).contains("I paid but did not receive my item")));
        assertEquals(2, faq.adapter.getItemCount());
        // Tapping the first entry opens the FAQ page, and the test expects the web view's loaded
        // URL to end with id=2.
        click(faq.recyclerview.getChildAt(0));
        OMWebviewActivity page = (OMWebviewActivity) Sdk.follow();
        assertEquals(str(StringIds.m_feedback_question_detail), text(page, IdRes.title_text));
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/sdk/faq/page?id=2"));
    }

    @Test
    public void questionIsValidatedSentWithAPictureAndReachesMyQuestionsAndItsConversation() throws Exception {
        login("device_id", "dev" + System.nanoTime());
        // Granting read access up front keeps the picker flow from stopping at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Picked.file = new File(app.getFilesDir(), "shot.png");
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        // Seeded random pixels compress poorly, so the PNG keeps its size on every run and stays
        // above the compression threshold.
        Random noise = new Random(7);
        for (int y = 0; y < 600; y++) for (int x = 0; x < 600; x++) image.setRGB(x, y, noise.nextInt());
        ImageIO.write(image, "png", Picked.file); // ~1 MB, above the compressor's 100 KB threshold
        // Registers Picked under the picker.test authority, which the content Uri picked below
        // uses.
        Robolectric.setupContentProvider(Picked.class, "picker.test");
        Activity feedback = openFeedback();
        click(feedback.findViewById(IdRes.submit_question_layout));
        OMSubmitQuestionActivity submit = (OMSubmitQuestionActivity) Sdk.follow();
        submit.messageEdit.setText("Where is my item?");
        // Message but no email gives tip2; a malformed email gives tip2 too, clears the email and
        // keeps the message; a valid email with no message gives tip1.
        click(submit.submitButton);
        assertEquals(str(StringIds.m_feedback_submit_question_tip2), toast());
        submit.emailEdit.setText("not-an-email");
        click(submit.submitButton);
        assertEquals(str(StringIds.m_feedback_submit_question_tip2), toast());
        assertEquals("", submit.emailEdit.getText().toString());
        assertEquals("Where is my item?", submit.messageEdit.getText().toString());
        submit.emailEdit.setText("player@example.com");
        submit.messageEdit.setText("");
        click(submit.submitButton);
        assertEquals(str(StringIds.m_feedback_submit_question_tip1), toast());
        // a download picked on a recent Android (document id "msf:12") has no path, so its preview goes again
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        Uri download = DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:12");
        // The Uri's bytes are registered, but no file path can be resolved for it, so the preview
        // layout stays up and no file is selected.
        shadowOf(app.getContentResolver()).registerInputStream(download, new java.io.FileInputStream(Picked.file));
        click(submit.defaultImageLayout);
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(download));
        assertTrue(settle(() -> submit.defaultImageLayout.getVisibility() == View.VISIBLE));
        assertNull(submit.selectedImageFile);
        click(submit.defaultImageLayout);
        IntentForResult picker = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // A content Uri on Picked resolves through its _data column to the PNG, so a file is
        // selected.
        shadowOf(submit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker.test/image/1")));
        assertTrue(settle(() -> submit.selectedImageFile != null));
        // The selected file must sit directly in the app's cache directory.
        assertEquals(app.getCacheDir(), submit.selectedImageFile.getParentFile());
        assertEquals(View.VISIBLE, submit.selectImageLayout.getVisibility());
        String message = "Item missing " + System.nanoTime();
        submit.messageEdit.setText(message);
        click(submit.submitButton);
        // A successful send clears the message and enables the button again.
        assertTrue(settle(() -> str(StringIds.m_feedback_submit_question_success).equals(toast())));
        assertEquals("", submit.messageEdit.getText().toString());
        assertTrue(submit.submitButton.isEnabled());
        click(feedback.findViewById(IdRes.my_question_layout));
        OMMyQuestionListActivity mine = (OMMyQuestionListActivity) Sdk.follow();
        // The new question must appear under My Questions with the open status.
        assertTrue(settle(() -> Sdk.texts(mine).contains(message)));
        assertTrue(Sdk.texts(mine).contains(str(StringIds.m_my_question_status_open)));
        click(mine.recyclerview.getChildAt(0));
        OMMyQuestionInfoActivity chat = (OMMyQuestionInfoActivity) Sdk.follow();
        // The conversation holds the message and the picture as two entries of different view
        // types, and the test expects the stored picture name to end in .jpg.
        assertTrue(settle(() -> chat.list.size() == 2));
        assertEquals(message, chat.list.get(0).getMessage());
        assertTrue(chat.list.get(1).getPic().endsWith(".jpg"));
        assertNotEquals(chat.adapter.getItemViewType(0), chat.adapter.getItemViewType(1));
        // Sending an empty reply shows tip3; a real reply joins the list at once, before any
        // server reply, and clears the input.
        click(chat.sendMessageLayout);
        assertEquals(str(StringIds.m_feedback_submit_question_tip3), toast());
        chat.messageEdittext.setText("Any news?");
        click(chat.sendMessageLayout);
        assertEquals(3, chat.list.size());
        assertEquals("", chat.messageEdittext.getText().toString());
        // Waits for the reply to reach the server, so reopening the conversation from the list
        // loads three entries from the backend.
        Sdk.settle();
        click(mine.recyclerview.getChildAt(0));
        OMMyQuestionInfoActivity again = (OMMyQuestionInfoActivity) Sdk.follow();
        assertTrue(settle(() -> again.list.size() == 3 && "Any news?".equals(again.list.get(2).getMessage())));
    }

    @Test
    public void offlineTipDialogDismissesThenExitsTheGame() {
        boolean[] exited = {false};
        // The callback is stored on the singleton callback manager; the one-element array lets the
        // lambda record that it ran.
        OMSdkCallbackManager.getInstance().registerExitGameCallback(() -> exited[0] = true);
        FragmentActivity host = Robolectric.buildActivity(OMOfflineActivity.class,
                new Intent(app, OMOfflineActivity.class).putExtra("message", "Signed in on another device")).setup().get();
        // Idling lets the dialog fragment's transaction run, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("OMOfflineTipDialog");
        assertEquals("Signed in on another device", ((TextView) tip.getDialog().findViewById(IdRes.message_text)).getText().toString());
        // OK must remove the dialog, call the exit callback and finish the host activity.
        click(tip.getDialog().findViewById(IdRes.ok_button));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("OMOfflineTipDialog"));
        assertTrue(exited[0]);
        assertTrue(host.isFinishing());
    }

    /** The picker's side: a content Uri whose _data column names the picked file, as the media store answers. */
    public static class Picked extends ContentProvider {
        /**
         * Static because the provider instance is created by the framework; the test sets the file
         * before registering the provider, and every query returns it.
         */
        static File file;

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Projection, selection and the Uri are ignored: every query returns one _data row
            // naming the file.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not needed for picking: insert returns no Uri and delete and update change no
         * rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private OMUserBean login(String type, String openId) {
        OMUserBean[] user = new OMUserBean[1];
        // Signs in by open id and login type; the assertion thrown by onFail runs on whichever
        // thread delivers the callback.
        SdkApiClient.getInstance().thirdAuthLoginByOpenId("", "", openId, type, new OMHttpResponseCallback<OMUserBean>() {
            @Override public void onSuccess(OMUserBean data) { user[0] = data; }
            @Override public void onFail(int code, String msg) { throw new AssertionError(code + " " + msg); }
        });
        // Waits for the reply through Sdk.settle directly, without idling the main looper; a null
        // user would mean the login never answered.
        assertTrue(Sdk.settle(() -> user[0] != null));
        // The screens read the signed-in user from OMGameConfig, so the test stores it there
        // itself.
        OMGameConfig.getInstance().setUser(user[0]);
        return user[0];
    }

    private Activity openFeedback() { game.startFeedback(); return Sdk.follow(); }

    private OMAccountBindActivity openBindList() {
        OMAccountBindActivity bind = Robolectric.buildActivity(OMAccountBindActivity.class).setup().get();
        // The list is hidden until the binding state has loaded, so the helper waits until it
        // becomes visible.
        assertTrue(settle(() -> bind.bindListLayout.getVisibility() == View.VISIBLE));
        return bind;
    }

    private static void signInResult(Activity activity) {
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The Google sign-in flow must ask for a result with request code 1001; an OK result with
        // an empty intent is sent back, and the looper is drained so the handling runs.
        assertEquals(1001, asked.requestCode);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap more than the double-click guard's 500 ms (wall clock) after the last one, then the main looper's work. */
    private static void click(View view) {
        // Sleeps only for the rest of the 510 ms window: with the last tap at 1000 and the time
        // now 1200, it sleeps 310 ms and taps at 1510; if 510 ms have already passed, the sleep is
        // zero.
        try { Thread.sleep(Math.max(0, lastTap + 510 - System.currentTimeMillis())); } catch (InterruptedException e) { throw new AssertionError(e); }
        lastTap = System.currentTimeMillis();
        // performClick returns false when the view has no click listener, so a tap on a dead view
        // fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for network answers, letting frames (RecyclerView layout) run too. */
    private static boolean settle(BooleanSupplier done) {
        // Each poll advances the main looper by 20 ms before checking done, so callbacks posted by
        // network replies run between polls; the result is what Sdk.settle returns, true once done
        // holds.
        return Sdk.settle(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); return done.getAsBoolean(); });
    }

    private String str(int id) { return app.getString(id); }
    private static String text(Activity activity, int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }
    /**
     * Each recorded game message is an array; index 2 of the last one holds the text the bind
     * checks search.
     */
    private static String lastGameMessage() { return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2]; }
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null means no toast has been shown since the last reset; the toast's view is read as a
        // TextView to get its text.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
