/*
 * Runs the splash screen against a local ConfigServer that serves files from a temporary folder,
 * reached by setting http.proxyHost and http.proxyPort so plain HTTP requests are routed to it.
 * config writes the answer the server gives; the tests then poll the main looper for a started
 * activity or a new dialog, since the request finishes on another thread. Outcomes covered are the
 * update dialog and notification, a saved number and review flag with profile seeding, the no-data
 * dialog for an empty answer or a dead server, and the policy and gender screens that follow.
 */
package zenberio.dating.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import configserver.ConfigServer;
import zenberio.dating.online.activities.ChooseGenderActivity;
import zenberio.dating.online.activities.DashboardActivity;
import zenberio.dating.online.activities.PolicyActivity;
import zenberio.dating.online.activities.SplashActivity;
import zenberio.dating.online.activities.UserProfileActivity;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.sharedpreference.TipPref;
import zenberio.dating.online.sharedpreference.UserPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // config writes the answer to diary/date1.json, so that folder must exist before the
        // server starts; port 0 lets the server take any free port.
        new File(tmp.getRoot(), "diary").mkdirs();
        server = ConfigServer.start(0, tmp.getRoot());
        proxy(server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the proxy properties keeps later tests in the same JVM from routing HTTP to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private void config(String json) throws Exception {
        Files.write(new File(tmp.getRoot(), "diary/date1.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 seconds, draining the main looper each time
     * so callbacks posted from the background request run; returns null if nothing started.
     */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /**
     * Same polling for a showing alert dialog other than previous, so a dialog still on record
     * from earlier is not taken for the new one.
     */
    private static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d != previous && d.isShowing()) {
                return d;
            }
            Thread.sleep(25);
        }
        return null;
    }

    private static void assertIntro(Intent next) {
        assertNotNull("intro screen not opened", next);
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
    }

    private int storedProfiles() {
        return RealmController.with(app).getChatModels().size();
    }

    @Test
    public void updateConfigPostsNoticeAndInstallOpensUrl() throws Exception {
        // status true with a url: the splash posts one notification whose tap opens the url, shows
        // a dialog and starts nothing; install opens the url, and no profiles are stored.
        config("{\"status\":true,\"url\":\"https://market.example/new\"}");
        SplashActivity a = splash();
        AlertDialog dialog = awaitDialog(null);
        assertNotNull(dialog);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Install new app now", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent link = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://market.example/new", link.getDataString());
        assertNull(shadowOf(a).getNextStartedActivity());

        dialog.findViewById(R.id.btn_install).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://market.example/new", open.getDataString());
        assertEquals(0, storedProfiles());
    }

    @Test
    public void configSavesNumberAndReviewSeedsProfilesAndOpensIntro() throws Exception {
        // status false: the number and review flag are saved, 34 profiles are seeded, and the
        // intro screen opens while the splash finishes.
        config("{\"status\":false,\"number\":\"5550100777\",\"review\":true}");
        SplashActivity a = splash();
        assertIntro(awaitStarted(a));
        assertTrue(a.isFinishing());
        assertEquals("5550100777", TipPref.getNumber(app));
        assertTrue(TipPref.getReview(app));
        assertEquals(34, storedProfiles());
        assertEquals("Priyanka", RealmController.with(app).getChatById(1).getName());
    }

    @Test
    public void emptyAnswerShowsNoDataDialogWhoseRestartAsksAgain() throws Exception {
        // An empty answer yields the no-data dialog; after a valid answer is written, restart
        // requests again and reaches the intro.
        config("");
        SplashActivity a = splash();
        AlertDialog dialog = awaitDialog(null);
        assertNotNull(dialog);
        assertNull(shadowOf(a).getNextStartedActivity());

        config("{\"status\":false,\"number\":\"5550100888\"}");
        dialog.findViewById(R.id.btn_restart).performClick();
        assertIntro(awaitStarted(a));
        assertEquals("5550100888", TipPref.getNumber(app));
    }

    @Test
    public void serverDownShowsNoDataDialog() throws Exception {
        // Binding and closing a socket on port 0 gives a port with nothing listening, so the
        // request fails to connect.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        proxy(closedPort);
        SplashActivity a = splash();
        AlertDialog dialog = awaitDialog(null);
        assertNotNull(dialog);
        assertNotNull(dialog.findViewById(R.id.btn_restart));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, storedProfiles());
    }

    @Test
    public void storedProfilesAreKeptAndOddConfigsStillReachIntro() throws Exception {
        // Three stored profiles are kept: a bare status false still reaches the intro, stores a
        // number and a false review flag, and seeds nothing.
        TestProfiles.seed(3);
        config("{\"status\":false}");
        assertIntro(awaitStarted(splash()));
        assertEquals(3, storedProfiles());
        assertEquals("Name1", RealmController.with(app).getChatById(1).getName());
        assertEquals("5550100199", TipPref.getNumber(app));
        assertFalse(TipPref.getReview(app));

        // An unparseable answer also reaches the intro, with no dialog shown.
        config("not json {");
        assertIntro(awaitStarted(splash()));
        assertEquals(3, storedProfiles());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void policyButtonOpensDashboardForKnownUserElseGenderChoice() {
        // Without user data the button leads to gender choice and the first-run flag reads false;
        // with user data saved it leads to the dashboard and the flag reads true.
        PolicyActivity a = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        a.findViewById(R.id.button).performClick();
        assertEquals(ChooseGenderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(TipPref.getIsFirst(app));

        UserPref.saveUserData(app, "Asha", "asha@example.com", "5550100100");
        a = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        a.findViewById(R.id.button).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(TipPref.getIsFirst(app));
    }

    @Test
    public void eitherGenderChoiceOpensProfileCreationAndCloses() {
        // Both the large view and the ll_privacy_policy view on the gender screen open profile
        // creation and finish the screen.
        for (int id : new int[]{R.id.large, R.id.ll_privacy_policy}) {
            ChooseGenderActivity a = Robolectric.buildActivity(ChooseGenderActivity.class).setup().get();
            a.findViewById(id).performClick();
            assertEquals(UserProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }
}
