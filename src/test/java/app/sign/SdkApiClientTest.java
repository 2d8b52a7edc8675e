/*
 * Exercises the signed API client end to end against a local test server that is started once for
 * the class and reset after every test. The client singleton is fetched before each test. Its
 * OkHttp client is rebuilt with an interceptor that records every response body under its URL
 * path, so calls with no callback can still be checked. The static run, ok and fail helpers turn
 * the callback API into plain assertions by waiting on Sdk.settle until a callback has fired. Some
 * tests change the global game config, such as the user or the app secret, or reach into server
 * objects by reflection.
 */
package app.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.meltatec.sdk.bean.OMCommonBean;
import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMSystemConfigBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import app.network.ApiClient;
import app.network.ResponseDecoder;
import app.network.callback.StringResponseCallback;
import hk.garnonor.td.testing.Sdk;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkApiClientTest {
    static final String ADULT = "110101199001011234";
    /**
     * Keeps the six-digit prefix and four-digit suffix of ADULT but puts the date ten years before
     * today in the middle as yyyyMMdd, so the birth date it carries stays ten years back whenever
     * the tests run.
     */
    static final String MINOR = "110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    /**
     * Concurrent because the interceptor writes from OkHttp's threads while the test thread reads;
     * a later response to the same path overwrites the earlier one.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    SdkApiClient api;

    @BeforeClass
    public static void backend() throws Exception {
        // Started once per class; per-test isolation comes only from Sdk.reset in reset().
        Sdk.startServer();
    }

    @Before
    public void recordAnswers() {
        api = SdkApiClient.getInstance();
        // newBuilder copies the existing client's settings, so signing and other configuration
        // stay in place and only the recording interceptor is added.
        api.httpClient.okHttpClient = api.httpClient.okHttpClient.newBuilder().addInterceptor(chain -> {
            okhttp3.Response res = chain.proceed(chain.request());
            // peekBody copies up to 1 << 20 = 1,048,576 bytes without consuming the body, so the
            // real callback still reads the full response; keying by encoded path ignores any
            // query string.
            answers.put(chain.request().url().encodedPath(), res.peekBody(1 << 20).string());
            return res;
        }).build();
    }

    @After
    public void reset() throws Exception {
        Sdk.reset();
    }

    /**
     * Slot 0 holds success data, slot 1 holds 1 on success or the failure code, and slot 2 holds
     * the failure message; a non-null slot 1 is the completion signal for both outcomes.
     */
    static Object[] run(Consumer<OMHttpResponseCallback> call) {
        Object[] r = new Object[3];
        call.accept(new OMHttpResponseCallback() {
            public void onSuccess(Object data) { r[0] = data; r[1] = 1; }
            public void onFail(int code, String message) { r[1] = code; r[2] = message; }
        });
        // Fails with "no answer" when settle reports that neither callback ran.
        assertTrue("no answer", Sdk.settle(() -> r[1] != null));
        return r;
    }

    @SuppressWarnings("unchecked")
    static <T> T ok(Consumer<OMHttpResponseCallback> call) {
        Object[] r = run(call);
        assertNotNull("refused: " + r[1] + " " + r[2], r[0]);
        return (T) r[0];
    }

    /**
     * Asserts there was no success data and returns the failure code; a success that delivered
     * null data would pass and return 1.
     */
    static int fail(Consumer<OMHttpResponseCallback> call) {
        Object[] r = run(call);
        assertNull(r[0]);
        return (Integer) r[1];
    }

    static String mail() {
        // nanoTime keeps every generated address distinct, so no test trips over an account left
        // by another call.
        return "u" + System.nanoTime() + "@mail.test";
    }

    @Test
    public void accountRegisterLoginAndPasswordRefusals() {
        String email = mail();
        // Null name and ID register a bare email account; the reply must mark it as both an
        // account and a new registration, with the email as nick name.
        OMLoginUserBean reg = ok(cb -> api.ykRegister(null, null, email, "pw1", cb));
        assertEquals(1, reg.getCode());
        assertTrue(reg.getData().isAccount() && reg.getData().isRegister());
        assertEquals(email, reg.getData().getNick_name());
        // The same email again is refused with 20003, a wrong password with 20006, and an unknown
        // email with 20005.
        assertEquals(20003, fail(cb -> api.ykRegister(null, null, email, "other", cb)));
        assertEquals(20006, fail(cb -> api.thirdAuthLogin(null, null, email, "wrong", cb)));
        assertEquals(20005, fail(cb -> api.thirdAuthLogin(null, null, mail(), "pw1", cb)));
        // Logging in with a name and the ADULT ID returns the same user with a fresh token,
        // verified and of age.
        OMLoginUserBean login = ok(cb -> api.thirdAuthLogin("Li Lei", ADULT, email, "pw1", cb));
        assertEquals(reg.getData().getUser_id(), login.getData().getUser_id());
        assertNotEquals(reg.getData().getUser_token(), login.getData().getUser_token());
        assertFalse(login.getData().isRegister());
        assertEquals(1, login.getData().getAuthentication_status());
        assertTrue(login.getData().isAge_status());
        OMCommonBean found = ok(cb -> api.findPassword(email, cb));
        // The message is passed as the assertion text so a failure shows what the server actually
        // said.
        assertTrue(found.getMessage(), found.getCode() == 1 && found.getMessage().contains(email));
        assertEquals(20005, fail(cb -> api.findPassword(mail(), cb)));
    }

    @Test
    public void guestAndOpenIdLoginsAndDeviceAgeCheck() {
        // A guest created with the MINOR ID counts as verified but not of age, and its nick name
        // is "Guest" followed by its id.
        OMUserBean guest = ok(cb -> api.ykAccount("Han Mei", MINOR, cb));
        assertTrue(guest.isYk());
        assertEquals("Guest" + guest.getUser_id(), guest.getNick_name());
        assertEquals(1, guest.getAuthentication_status());
        assertFalse(guest.isAge_status());
        String openId = "gp" + System.nanoTime();
        // The same open id twice must register once and then log in to that same user, distinct
        // from the guest; without a name or ID it stays unverified.
        OMUserBean first = ok(cb -> api.thirdAuthLoginByOpenId(null, null, openId, "gp", cb));
        OMUserBean again = ok(cb -> api.thirdAuthLoginByOpenId(null, null, openId, "gp", cb));
        assertTrue(first.isRegister() && !again.isRegister());
        assertEquals(first.getUser_id(), again.getUser_id());
        assertNotEquals(guest.getUser_id(), first.getUser_id());
        assertEquals(0, first.getAuthentication_status());
        String device = "dev" + System.nanoTime();
        // The same device is checked first with the minor and then with the adult ID, and each
        // answer follows the ID given; the malformed "123" is refused with 10020.
        OMVerifiedBean minor = ok(cb -> api.ageVerifiedV2(MINOR, "Han Mei", device, cb));
        assertFalse(minor.getData().isAgeStatus());
        OMVerifiedBean adult = ok(cb -> api.ageVerifiedV2(ADULT, "Li Lei", device, cb));
        assertTrue(adult.getData().isAgeStatus());
        assertEquals(10020, fail(cb -> api.ageVerifiedV2("123", "Li Lei", device, cb)));
    }

    @Test
    public void userTokenCallsRealNameTokenAndPayments() throws Exception {
        OMUserBean user = ok(cb -> api.thirdAuthLoginByOpenId(null, null, "fc" + System.nanoTime(), "fc", cb));
        // The calls below take this user from the global config; the test ends by swapping in an
        // unknown token to show the 402 refusal.
        OMGameConfig.getInstance().setUser(user);
        OMVerifiedBean verified = ok(cb -> api.ageVerified(MINOR, "Han Mei", cb));
        assertFalse(verified.getData().isAgeStatus());
        // registerToken takes no callback, so the recorded answer is the only view of the reply;
        // it is passed through ResponseDecoder before Gson parses it.
        api.registerToken("1", "push-" + System.nanoTime());
        assertTrue(Sdk.settle(() -> answers.containsKey("/sdk/auth/user/register_token")));
        assertEquals(1, new Gson().fromJson(ResponseDecoder.decode(answers.get("/sdk/auth/user/register_token")), OMCommonBean.class).getCode());

        OMPayOrderBean.DataBean order = ok(cb -> api.openPay("s1", "p1", "Gems", "gems_100", "googlepay", "4.99", "USD", "x", cb));
        assertEquals("googlepay", order.getPay_way());
        OMPayResultBean.DataBean paid = ok(cb -> api.verifyPay(order.getPay_order_number(), "receipt-" + System.nanoTime(), "4.99", "USD", cb));
        assertEquals(order.getPay_order_number(), paid.getPay_order_number());
        assertEquals(5, paid.getPay_status());
        assertEquals(4, paid.getPay_game_status());
        // Before the server flags the user, an H5 check of the googlepay order is refused with
        // 30033.
        assertEquals(30033, fail(cb -> api.verifyH5Pay(order.getPay_order_number(), cb)));
        // Sets the server-side h5 flag for this user, after which an h5 order can be opened and
        // checked, reporting pay status 0.
        serverUserH5(user.getUser_id());
        OMPayOrderBean.DataBean h5 = ok(cb -> api.openPay("s1", "p1", "Gems", "gems_100", "h5", "4.99", "USD", null, cb));
        OMPayResultBean.DataBean h5State = ok(cb -> api.verifyH5Pay(h5.getPay_order_number(), cb));
        assertEquals(h5.getPay_order_number(), h5State.getPay_order_number());
        assertEquals(0, h5State.getPay_status());

        OMGameConfig.getInstance().setUser(new Gson().fromJson("{\"user_token\":\"unknown\"}", OMUserBean.class));
        assertEquals(402, fail(cb -> api.openPay("s1", "p1", "Gems", "gems_100", "googlepay", "4.99", "USD", "x", cb)));
    }

    @Test
    public void systemConfigIsSignedWithTheLoadedSecret() {
        OMSystemConfigBean config = ok(cb -> api.getSystemConfig(cb));
        assertEquals(1, config.getCode());
        assertEquals(0, config.getData().getAutiAddictionStatus());
        // Signing reads appSecret at call time, so replacing it makes both a config call and an
        // account call fail with 10001.
        OMGameConfig.getInstance().appSecret = "not-the-secret";
        assertEquals(10001, fail(cb -> api.getSystemConfig(cb)));
        assertEquals(10001, fail(cb -> api.ykRegister(null, null, mail(), "pw1", cb)));
    }

    @Test
    public void unsignedPostsRefuseNullKeysValuesAndEmptyBodiesWithoutSending() {
        // Every malformed post must report 400 synchronously, since code is checked right after
        // run() with no wait, and must never reach the server.
        ApiClient http = api.httpClient;
        int[] code = {0};
        StringResponseCallback cb = new StringResponseCallback() {
            public void onSuccess(Object body) { code[0] = 1; }
            public void onError(int c, String message) { code[0] = c; }
        };
        Map<String, String> nullKey = new HashMap<>(), nullValue = new HashMap<>();
        nullKey.put(null, "v");
        nullValue.put("k", null);
        Map<String, File> noFile = new HashMap<>();
        // The cases are a null key, a null value, the same two for multipart, and a multipart with
        // no fields and an empty file map.
        for (Runnable post : new Runnable[]{() -> http.postForm("/sdk/form", nullKey, null, cb), () -> http.postForm("/sdk/form", nullValue, null, cb),
                () -> http.postMultipart("/sdk/form", nullKey, null, noFile, cb), () -> http.postMultipart("/sdk/form", nullValue, null, noFile, cb),
                () -> http.postMultipart("/sdk/form", null, null, noFile, cb)}) {
            code[0] = 0;
            post.run();
            assertEquals(400, code[0]);
        }
        // Gives any stray request time to land before checking that /sdk/form was never recorded;
        // the final valid post proves the path is reachable.
        Sdk.settle();
        assertFalse(answers.containsKey("/sdk/form"));
        http.postForm("/sdk/form", Collections.singletonMap("k", "v"), null, cb);
        assertTrue(Sdk.settle(() -> answers.containsKey("/sdk/form")));
    }

    @Test
    public void refusedUnparsableAndBrokenAnswersReachTheCallerAsFailuresOnTheMainThread() throws Exception {
        OMGameConfig.getInstance().appSecret = "not-the-secret";
        // A bad secret reaches the caller of the raw request path as 10001 through
        // JsonObjectDataCallback.
        assertEquals(10001, fail(cb -> api.request("/remote_config/game/parames", api.signer.signParams(new HashMap<>()), api.signer.buildHeaders(), new JsonObjectDataCallback(cb))));
        Object[] failed = new Object[2];
        JsonObjectDataCallback json = new JsonObjectDataCallback(new OMHttpResponseCallback() {
            public void onSuccess(Object data) { failed[0] = "success"; }
            public void onFail(int code, String message) { failed[0] = code; failed[1] = android.os.Looper.myLooper() == android.os.Looper.getMainLooper(); }
        });
        // Delivers a non-JSON "<html>" body from a background thread; join makes sure the failure
        // has been posted before the test waits for it on the main looper.
        Thread network = new Thread(() -> json.onResponse(null, answer(new okio.Buffer().writeUtf8("<html>"))));
        network.start();
        network.join();
        assertTrue(Sdk.settle(() -> failed[0] != null));
        assertEquals(400, failed[0]);
        // Records whether onFail ran on the main looper, which is the thread delivery the test
        // requires.
        assertEquals(true, failed[1]);
        int[] code = {0};
        new StringResponseCallback() {
            public void onSuccess(Object body) { code[0] = 1; }
            public void onError(int c, String message) { code[0] = c; }
        }.onResponse(null, answer(okio.Okio.buffer(okio.Okio.source(new java.io.InputStream() {
            public int read() throws java.io.IOException { throw new java.io.IOException("connection reset"); }
        }))));
        assertTrue(Sdk.settle(() -> code[0] != 0));
        assertEquals(400, code[0]);
    }

    /**
     * Builds a minimal 200 response around the given source; the content length of -1 means
     * unknown, so readers must drain the source itself.
     */
    static okhttp3.Response answer(okio.BufferedSource body) {
        return new okhttp3.Response.Builder().request(new okhttp3.Request.Builder().url("http://localhost/").build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK").body(okhttp3.ResponseBody.create(null, -1, body)).build();
    }

    static void serverUserH5(String userId) throws Exception {
        // running is a static field, hence the null owner; users maps user id to the server's user
        // object.
        Object srv = field(server.SdkServer.class, null, "running");
        // An id missing from the map leaves user null, and the next line then throws
        // NullPointerException.
        Object user = ((Map<?, ?>) field(srv.getClass(), srv, "users")).get(userId);
        Field h5 = user.getClass().getDeclaredField("h5");
        h5.setAccessible(true);
        h5.setBoolean(user, true);
    }

    static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on type itself, not inherited ones; owner is
        // ignored for static fields.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
