/*
 * Tests sign-in, token refresh, favourites sync and the account screen against an ApiServer
 * started for each test, whose base URL reaches the app through the vradio.server.base property.
 * The post helpers act as a second client of the same account over plain HTTP, so server-side
 * changes can be made outside the app. UI tests drive the account dialog with AppHost clicks, then
 * poll the main looper with shownMessage or until, because requests finish on background threads.
 * State is shared through the StationRepository singleton, Prefs, and the server's token and sync
 * maps.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;
import app.consent.TokenPair;
import auth.AuthResult;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;
import start.AppHost;

import app.prefs.Prefs;

/** The account against the stand-in server: tokens refreshed with the stored refresh token. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    ApiServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        // Set in setUp before any test step runs, and cleared in tearDown so later tests start
        // without it.
        System.setProperty("vradio.server.base", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("vradio.server.base");
    }

    /**
     * Posts without an Authorization header, as create_account and login need.
     */
    String post(String path, String body) throws Exception {
        return post(path, body, null);
    }

    /** A POST as another client of the account makes it (with its access token, where given). */
    String post(String path, String body, String accessToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (accessToken != null) {
            c.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        // The body is written before the response is read. getInputStream sends the request and
        // throws on an error status, so a failed call fails the test.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The whole response is returned as UTF-8 text, which TokenPair.parse reads in the tests.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void refreshLoginTradesTheRefreshTokenForANewAccessToken() throws Exception {
        // Creates the account and logs in directly over HTTP, then stores the pair as the app
        // would. Expiring the server's access tokens forces refreshLogin to use the stored refresh
        // token.
        post("/mapi/create_account", "email=a%40b.example&password=secret1");
        TokenPair tokens = TokenPair.parse(post("/mapi/login",
                "grant_type=password&scope=favorites&client_id=X&username=a%40b.example&password=secret1"));
        AccountHelper.saveCredentials(app, "a@b.example", tokens);
        server.expireAccessTokens();

        AuthResult result = AccountHelper.refreshLogin(app, "a@b.example");

        // Code 0 is success here. The stored access token is replaced, while the stored refresh
        // token stays the one from the first login.
        assertEquals(0, result.code);
        SharedPreferences prefs = Prefs.get(app).preferences;
        assertNotEquals(tokens.accessToken, prefs.getString("oaat", null));
        assertEquals(tokens.refreshToken, prefs.getString("oart", null));
    }

    @Test
    public void syncMergesBothWaysAndRetriesOnceAfterRefreshingAnExpiredToken() throws Exception {
        post("/mapi/create_account", "email=a%40b.example&password=secret1");
        String login = "grant_type=password&scope=favorites&client_id=X&username=a%40b.example&password=secret1";
        AccountHelper.saveCredentials(app, "a@b.example", TokenPair.parse(post("/mapi/login", login)));
        StationRepository repository = StationRepository.getInstance(app);
        // The singleton may still hold favourites from earlier steps, so the list is reset to just
        // 101 before the first sync uploads it.
        repository.favorites.children.clear();
        repository.favorites.children.add(101);
        assertEquals(0, StationSync.sync(app).code);

        // another device of the account adds station 303 below 101
        String other = TokenPair.parse(post("/mapi/login", login)).accessToken;
        // A second login gives a separate access token, so this change comes from another client.
        // It adds 303 next to 101, growing the list from size 1 to 2.
        post("/mapi/request_sync", "changes={\"favorites\":[{\"group\":[],\"size\":2,\"previousSize\":1,\"added\":[[303,101]],"
                + "\"moved\":[],\"deleted\":[],\"changed\":[]}],\"user_stations\":[]}&userStations=[]", other);

        // this device puts 202 on top, then its access token runs out
        repository.favorites.children.add(0, 202);
        // The second sync first meets an expired token. A result of 0 shows it refreshed and
        // retried instead of failing.
        server.expireAccessTokens();
        assertEquals(0, StationSync.sync(app).code);

        // Worked result: the local [202, 101] merged with the server's [101, 303] gives [202, 101,
        // 303], keeping both sides' additions in place.
        assertEquals(java.util.Arrays.asList(202, 101, 303), StationRepository.getInstance(app).favorites.children);
    }

    @Test
    public void aRefreshTokenTheServerDoesNotKnowIsAnExpiredSession() {
        AccountHelper.saveCredentials(app, "a@b.example", new TokenPair("old", "unknown"));
        // The refresh token "unknown" was never issued by this server, and refreshLogin reports it
        // as code -1.
        assertEquals(-1, AccountHelper.refreshLogin(app, "a@b.example").code);
    }

    /** The message line of the account screen once the request thread has answered (or the last text seen). */
    static String shownMessage(View screen, String expected) throws InterruptedException {
        String shown = null;
        // Runs up to 100 rounds. Each round sleeps 20 ms so the request thread can post its
        // result, then advances the main looper by 250 ms. It stops early once the text matches;
        // otherwise it returns the last text, so assertEquals shows what was actually displayed.
        for (int i = 0; i < 100 && !expected.equals(shown); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            TextView line = screen.findViewById(R.id.progress_text);
            // A missing message view counts as null, so the loop keeps going.
            shown = line == null ? null : line.getText().toString();
        }
        return shown;
    }

    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Creates an account on the screen's form, agreeing to the terms, and checks the message it shows. */
    static void createAccount(View screen, String email, String password) throws Exception {
        // The first click switches the screen to the form whose fields are filled next. The second
        // click, with the terms box checked, submits it.
        assertTrue(AppHost.click(screen, "Create account"));
        type(screen, R.id.sign_in_email_input, email);
        type(screen, R.id.sign_in_passwd_input, password);
        type(screen, R.id.sign_up_passwd_confirm_input, password);
        ((CheckBox) screen.findViewById(R.id.agree_checkbox)).setChecked(true);
        assertTrue(AppHost.click(screen, "Create account"));
        String created = "The account has been created. You can sign in now.";
        assertEquals(created, shownMessage(screen, created));
    }

    @Test
    public void accountScreenCreatesAnAccountResetsItsPasswordAndShowsAWrongPassword() throws Exception {
        // Starts MainActivity from the launcher intent and opens settings directly, whereas the
        // other screen test goes through the drawer.
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        activity.openSettings();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "Account and sync"));
        // The account screen is a dialog, so its views are found through the latest dialog's
        // window.
        View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        createAccount(screen, "c@d.example", "secret2");
        // A direct login shows the account exists on the server, independent of the message on
        // screen.
        assertTrue(post("/mapi/login", "grant_type=password&username=c%40d.example&password=secret2").contains("access_token"));

        assertTrue(AppHost.click(screen, "Forgot password"));
        type(screen, R.id.sign_in_email_input, "c@d.example");
        assertTrue(AppHost.click(screen, "Reset password"));
        String sent = "Instructions to reset the password have been sent to c@d.example";
        assertEquals(sent, shownMessage(screen, sent));

        type(screen, R.id.sign_in_email_input, "c@d.example");
        type(screen, R.id.sign_in_passwd_input, "wrong1");
        // A wrong password must show its message and leave no "oaat" entry stored.
        assertTrue(AppHost.click(screen, "Sign in"));
        assertEquals("Wrong e-mail or password", shownMessage(screen, "Wrong e-mail or password"));
        assertFalse(Prefs.get(app).prefs.contains("oaat"));
    }

    /** Runs the main looper until the request threads have brought the condition about. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The same polling as shownMessage, but for any condition. The final assert fails the test
        // if 100 rounds (about 2 s of sleeping) pass without it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void accountScreenSignsInSyncsFavouritesBothWaysAndSignsOut() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        java.util.ArrayList<View> nav = new java.util.ArrayList<>();
        // The drawer toggle is found by its content description rather than by an id.
        activity.getWindow().getDecorView().findViewsWithText(nav, "Open navigation", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.click(activity.findViewById(R.id.nav_view), "Settings"));
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "Account and sync"));
        View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        createAccount(screen, "e@f.example", "secret3");

        type(screen, R.id.sign_in_email_input, "e@f.example");
        type(screen, R.id.sign_in_passwd_input, "secret3");
        assertTrue(AppHost.click(screen, "Sign in"));
        // The condition also waits for no sync running and a stored lastSynctime, so the
        // favourites changed below don't race a sync still in progress.
        until(() -> AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Signed in as e@f.example") != null
                && !StationSync.syncing && Prefs.get(app).prefs.contains("lastSynctime"));
        // The signed-in view is a new dialog. It is kept for the Sync now and Sign out clicks
        // below.
        View signedIn = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // a favourite made here, and one that another client of the account puts on the server
        StationRepository repository = StationRepository.getInstance(app);
        // Station 3 is added locally, and 303 is pushed to the server through a second login, so
        // one Sync now has to carry changes each way.
        repository.addToFavorites(app, repository.getStation(app, 3), null);
        String other = TokenPair.parse(post("/mapi/login", "grant_type=password&username=e%40f.example&password=secret3")).accessToken;
        post("/mapi/request_sync", "changes={\"favorites\":[{\"group\":[],\"size\":1,\"previousSize\":0,\"added\":[[303,null]],"
                + "\"moved\":[],\"deleted\":[],\"changed\":[]}],\"user_stations\":[]}&userStations=[]", other);

        assertTrue(AppHost.click(signedIn, "Sync now"));
        until(() -> !StationSync.syncing && StationRepository.getInstance(app).favorites.children.containsAll(java.util.Arrays.asList(3, 303)));
        // Both ends must hold both stations: the repository as ints, the server's synced
        // favourites as longs.
        assertTrue(server.synced.get("e@f.example").favorites.items.containsAll(java.util.Arrays.asList(3L, 303L)));

        // The tokens are read before signing out so the server can be checked for them afterwards.
        String access = Prefs.get(app).prefs.getString("oaat", null), refresh = Prefs.get(app).prefs.getString("oart", null);
        assertTrue(AppHost.click(signedIn, "Sign out"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Sign-out is confirmed with the alert's positive button. It counts as finished once the
        // kept view shows Sign in again.
        until(() -> AppHost.find(signedIn, "Sign in") != null);
        assertFalse(Prefs.get(app).prefs.contains("oaat"));
        // Signing out must remove the local "oaat" entry and make the server forget both the
        // access token and the refresh token.
        assertFalse(server.accessTokens.containsKey(access) || server.refreshTokens.containsKey(refresh));
    }
}
