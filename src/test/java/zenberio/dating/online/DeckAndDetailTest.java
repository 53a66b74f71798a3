/*
 * Robolectric tests that drive the app's screens through their views and the paused main looper:
 * the match counter, the swipeable profile deck, two profile detail screens, a profile view and a
 * wallpaper viewer. Each test seeds profile rows with TestProfiles.seed before building a screen
 * so that setup loads them. It then clicks views by id and reads texts, visibility, toasts, the
 * latest dialog and the next started intent through shadows. Delays are crossed with idle steps
 * placed just before and just after a deadline, which pins down when each effect happens.
 */
package zenberio.dating.online;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yuyakaido.android.cardstackview.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import zenberio.dating.online.activities.*;
import zenberio.dating.online.adapters.CardStackAdapter;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.broadcastReceivers.NetworkChangeReceiver;
import zenberio.dating.online.models.*;
import zenberio.dating.online.sharedpreference.*;
import zenberio.dating.online.utils.L;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class DeckAndDetailTest {

    /**
     * Robolectric's application object, used as the context for intents, the profile store,
     * preferences and shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The save test compares this directory's listing before and after a save to find the one new
     * file.
     */
    private final File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @After
    public void tearDown() {
        // Any progress dialog that L left showing is hidden after each test.
        L.hideProgressDialog();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due, so
     * idle(1900) followed by idle(100) shows the state just before and then exactly at two
     * seconds.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds the activity with one intent extra and runs setup (create, start, resume, visible);
     * callers that need no extra pass a dummy key such as "none".
     */
    private <T extends Activity> T start(Class<T> c, String key, java.io.Serializable value) {
        return Robolectric.buildActivity(c, new Intent(app, c).putExtra(key, value)).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String txt(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Pops the next started intent and checks its target class; if nothing was started, i is null
     * and the call throws.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Clicks a view in the most recently shown dialog and returns that dialog so the caller can
     * check whether it closed.
     */
    private static Dialog clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        return d;
    }

    /**
     * The second tap must flip the label and the toast back, so the screen keeps its follow state
     * between taps.
     */
    private static void assertFollowToggle(Activity a) {
        click(a, R.id.btn_follow);
        assertEquals("UnFollow", txt(a, R.id.btn_follow));
        assertEquals("Followed", getTextOfLatestToast());
        click(a, R.id.btn_follow);
        assertEquals("Follow", txt(a, R.id.btn_follow));
        assertEquals("UnFollowed", getTextOfLatestToast());
    }

    @Test
    public void findMatchCountsUpThenStartOpensMain() throws Exception {
        // Each pass sleeps in real time and then drains the looper, so updates that come from
        // elapsed wall-clock time or another thread get posted; after 15 seconds the loop stops
        // and the next assert fails.
        FindMatchActivity a = start(FindMatchActivity.class, "none", 0);
        long end = System.currentTimeMillis() + 15000;
        while (vis(a, R.id.btn_start) != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, vis(a, R.id.btn_start));
        // Once the start button shows, the final count must lie in 100..199.
        int shown = Integer.parseInt(txt(a, R.id.tv_numbers));
        assertTrue("shown " + shown, shown >= 100 && shown <= 199);
        click(a, R.id.btn_start);
        next(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    /**
     * The deck's CardStackView has the id center_horizontal.
     */
    private static CardStackView stack(Activity a) {
        return a.findViewById(R.id.center_horizontal);
    }

    /**
     * This is the index of the card on top; it equals the item count once every card has left.
     */
    private static int top(Activity a) {
        return ((CardStackLayoutManager) stack(a).getLayoutManager()).getTopPosition();
    }

    private static CardStackAdapter cards(Activity a) {
        return (CardStackAdapter) stack(a).getAdapter();
    }

    /**
     * Checks the full seeded deck of 34 starting at the first card, with the empty-deck panel
     * hidden and the card view shown.
     */
    private static void assertShowingCards(Activity a) {
        assertEquals(34, cards(a).getItemCount());
        assertEquals(0, top(a));
        assertEquals(View.GONE, vis(a, R.id.notification_main_column));
        assertEquals(View.VISIBLE, vis(a, R.id.cardView));
    }

    /**
     * Boolean.TRUE.equals counts a null visit flag as not visited.
     */
    private long visitedCount() {
        return RealmController.with(app).getIndianProfiles().stream().filter(m -> Boolean.TRUE.equals(m.getVisit())).count();
    }

    /**
     * Used to check that the deck screen registers a NetworkChangeReceiver on the application and
     * removes it on destroy.
     */
    private boolean hasNetworkReceiver() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getBroadcastReceiver() instanceof NetworkChangeReceiver);
    }

    @Test
    public void cardDeckLikeSkipUseUpAndReload() {
        // Seeding before setup lets the deck load all 34 profiles in onCreate.
        TestProfiles.seed(34);
        ActivityController<FindGfActivity> c = Robolectric.buildActivity(FindGfActivity.class).setup();
        FindGfActivity a = c.get();
        assertShowingCards(a);
        assertTrue(hasNetworkReceiver());

        // The visit flag is written at 2000 ms, not at 1900 ms, while the first card stays on top;
        // 300 ms later the swipe has ended, the top index is 1 and the new top card shows the
        // second profile's name.
        click(a, R.id.message);
        idle(1900);
        assertEquals(0L, visitedCount());
        idle(100);
        assertEquals(0, top(a));
        assertEquals(1L, visitedCount());
        assertTrue(RealmController.with(app).getChatById(cards(a).getItem(0).getId()).getVisit());
        idle(300);
        assertEquals(1, top(a));
        assertEquals(cards(a).getItem(1).getName(), ((TextView) stack(a).findViewById(R.id.tv_name)).getText().toString());

        // The other deck button also advances the top index and marks one more visit within 2300
        // ms.
        click(a, R.id.textinput_helper_text);
        idle(2300);
        assertEquals(2, top(a));
        assertEquals(2L, visitedCount());

        // This makes 33 more like taps of 2300 ms each; afterwards all 34 profiles are marked
        // visited and the empty-deck panel replaces the card view.
        for (int i = 2; i <= 34; i++) {
            click(a, R.id.message);
            idle(2300);
        }
        assertEquals(34L, visitedCount());
        assertEquals(View.VISIBLE, vis(a, R.id.notification_main_column));
        assertEquals(View.GONE, vis(a, R.id.cardView));
        // The start button reloads the same 34 profiles from the first card.
        click(a, R.id.btn_start);
        assertShowingCards(a);

        // iv_rate finishes the screen, and destroying it must unregister the receiver.
        click(a, R.id.iv_rate);
        assertTrue(a.isFinishing());
        c.destroy();
        assertFalse(hasNetworkReceiver());
    }

    @Test
    public void cardDeckRefreshPanelLoadsProfilesStoredLater() {
        // With no profiles stored, setup shows an empty deck and the refresh panel; profiles
        // seeded later appear only after the panel is tapped.
        FindGfActivity a = start(FindGfActivity.class, "none", 0);
        assertEquals(0, cards(a).getItemCount());
        assertEquals(View.VISIBLE, vis(a, R.id.notification_main_column));
        assertEquals(View.GONE, vis(a, R.id.cardView));
        TestProfiles.seed(34);
        click(a, R.id.notification_main_column);
        assertShowingCards(a);
    }

    @Test
    public void cardDeckChatNeedsProfileNameThenOpensTopCard() {
        TestProfiles.seed(34);
        FindGfActivity a = start(FindGfActivity.class, "none", 0);
        // The shortcut acts at 2000 ms: while no user name is saved it shows a toast and opens
        // UserProfileActivity, and once UserPref holds a name it opens ChatActivity with the top
        // card's id as "id".
        click(a, R.id.shortcut);
        idle(1900);
        assertNull(shadowOf(a).peekNextStartedActivity());
        idle(100);
        assertEquals("Please fill your profile.", getTextOfLatestToast());
        next(a, UserProfileActivity.class);

        UserPref.saveUserData(app, "Ann", "ann@mail.example", "5550100100");
        click(a, R.id.shortcut);
        idle(2000);
        assertEquals(cards(a).getItem(0).getId(), next(a, ChatActivity.class).getIntExtra("id", -1));
    }

    @Test
    public void cardDeckChatAfterLastCardOpensNothing() {
        // With one profile, a like moves the top index to 1, past the last card, so the chat
        // shortcut then starts nothing.
        TestProfiles.seed(1);
        UserPref.saveUserData(app, "Ann", "ann@mail.example", "5550100100");
        FindGfActivity a = start(FindGfActivity.class, "none", 0);
        click(a, R.id.message);
        idle(2300);
        assertEquals(1, top(a));
        click(a, R.id.shortcut);
        idle(2000);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * TAGS lists the eight tag views in order 1..8. Indexed by id % 7, HIDDEN holds the digits of
     * the tags that must be hidden and ABOUT holds text the about view must contain; id 8 gives 8
     * % 7 = 1, so tags 1, 3 and 4 are hidden and the about text contains "My life".
     */
    private static final int[] TAGS = {R.id.tv_center2, R.id.txt_preview_message1, R.id.txt_preview_message,
            R.id.txt_last_message, R.id.txt_last_group_name, R.id.txt_last_day, R.id.txt_day, R.id.txt_last_time};
    private static final String[] HIDDEN = {"123", "134", "1348", "4567", "3456", "1278", "3467"};
    private static final String[] ABOUT = {"SwT nD", "My life", "vip account", "Suno sabki", "Moody", "F\u0159", "Cute"};

    @Test
    public void detailViewTextsAboutAndTagsFollowTheId() {
        TestProfiles.seed(14);
        // Ids 8..14 cover each remainder mod 7 exactly once.
        for (int id = 8; id <= 14; id++) {
            DetailViewActivity a = start(DetailViewActivity.class, "id", id);
            // Age is 18 + id % 7 and height is "1" followed by the age, so id 10 gives "21 year
            // old" and "121 cm".
            String age = String.valueOf(18 + id % 7);
            assertEquals("Name" + id + "|" + age + " year old|1" + age + " cm", txt(a, R.id.txt_group_name) + "|"
                    + txt(a, R.id.details_intro_text) + "|" + txt(a, R.id.profileHeightTV));
            assertTrue(id + "", txt(a, R.id.dummy_details_intro).contains(ABOUT[id % 7]));
            for (int t = 0; t < 8; t++) {
                // '1' + t is the char code of digit t + 1, so t = 2 looks for '3' in the hidden
                // string.
                boolean hidden = HIDDEN[id % 7].indexOf('1' + t) >= 0;
                assertEquals(id + " tag " + (t + 1), hidden ? View.GONE : View.VISIBLE, vis(a, TAGS[t]));
            }
        }
    }

    @Test
    public void detailViewFollowChatAndCall() {
        TestProfiles.seed(5);
        DetailViewActivity a = start(DetailViewActivity.class, "id", 5);
        assertFollowToggle(a);
        // iv_send opens ProfileMatchActivity with the same id 5 that started the screen.
        click(a, R.id.iv_send);
        assertEquals(5, next(a, ProfileMatchActivity.class).getIntExtra("id", -1));
        click(a, R.id.iv_searching);
        assertEquals("Your request for voice call is send successfully.", getTextOfLatestToast());
    }

    /**
     * With a network, confirming the report shows a success toast after 2000 ms, closes the report
     * dialog and shows a thanks dialog that has an okay button but no cancel. With the active
     * network set to null, the same steps show the no-internet toast and keep the report dialog
     * open. The saved network is put back at the end so later calls see it again.
     */
    private void assertReportDialog(Activity a, int reportId) {
        click(a, reportId);
        Dialog report = clickDialog(R.id.btn_okay);
        idle(2000);
        assertEquals("User Report Successfully.", getTextOfLatestToast());
        assertFalse(report.isShowing());
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertNull(thanks.findViewById(R.id.btn_cancel));
        assertNotNull(thanks.findViewById(R.id.btn_okay));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, reportId);
        report = clickDialog(R.id.btn_okay);
        idle(2000);
        assertEquals(app.getString(R.string.msg_no_internet), getTextOfLatestToast());
        assertTrue(report.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
    }

    @Test
    public void reportDialogsOfBothDetailScreens() {
        TestProfiles.seed(5);
        // Each detail screen opens its report dialog from a different view.
        assertReportDialog(start(DetailViewActivity.class, "id", 5), R.id.txt_second_member_name);
        assertReportDialog(detail2(0), R.id.tv_reviews);
    }

    @Test
    public void reportLeftWithinTwoSecondsShowsNothingLater() {
        TestProfiles.seed(5);
        List<ActivityController<? extends Activity>> screens = Arrays.asList(
                Robolectric.buildActivity(DetailViewActivity.class, new Intent(app, DetailViewActivity.class).putExtra("id", 5)).setup(),
                detail2Screen(0));
        int[] reportIds = {R.id.txt_second_member_name, R.id.tv_reviews};
        for (int s = 0; s < 2; s++) {
            click(screens.get(s).get(), reportIds[s]);
            clickDialog(R.id.btn_okay);
            screens.get(s).pause().stop().destroy();
            idle(2000);
            assertNull(getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * The intent carries the position and a Data model holding a drawable, name, age and number;
     * the controller is returned so callers can drive the lifecycle.
     */
    private ActivityController<DetailView2Activity> detail2Screen(int position) {
        Intent i = new Intent(app, DetailView2Activity.class).putExtra("position", position)
                .putExtra("Data", new Data(R.drawable.ind1, "Riya", "22", "5550100777"));
        return Robolectric.buildActivity(DetailView2Activity.class, i).setup();
    }

    private DetailView2Activity detail2(int position) {
        return detail2Screen(position).get();
    }

    /**
     * A dialog without tv_one gives false, so this tells the number dialog apart from any other
     * dialog.
     */
    private static boolean latestIsNumberDialog() {
        TextView one = ShadowDialog.getLatestDialog().findViewById(R.id.tv_one);
        return one != null && "Whatsapp Chat \n 5550100777".equals(one.getText().toString());
    }

    @Test
    public void detailView2TextsFollowAndWhatsAppNumberOrRateDialogTwice() {
        DetailView2Activity a = detail2(1);
        assertEquals("Riya", txt(a, R.id.tv_name));
        // The height text is "1" followed by the Data age "22".
        assertEquals("122 cm", txt(a, R.id.tv_promprice));
        assertFollowToggle(a);
        click(a, R.id.btn_addtocart);
        assertTrue(latestIsNumberDialog());

        // After saveReview(true), the first two taps show another dialog and the third shows the
        // number; TipPref's count ends at 2.
        TipPref.saveReview(app, true);
        a = detail2(2);
        for (int tap = 1; tap <= 3; tap++) {
            click(a, R.id.btn_addtocart);
            assertEquals("tap " + tap, tap == 3, latestIsNumberDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(2, TipPref.getCount(app));
    }

    /**
     * Passes when nothing was started or the started intent is not a chooser.
     */
    private static void assertNoChooser(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue(i == null || !Intent.ACTION_CHOOSER.equals(i.getAction()));
    }

    /**
     * Unwraps the chooser's EXTRA_INTENT and checks the action of the intent inside it.
     */
    private static Intent chosen(Activity a, String action) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent i = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, i.getAction());
        return i;
    }

    @Test
    public void detailView2PrankWithoutPermissionAsksForIt() {
        // Without storage permissions, confirming the dialog asks for WRITE and READ with request
        // code 152 and opens no share chooser.
        DetailView2Activity a = detail2(0);
        click(a, R.id.scrollIndicatorDown);
        clickDialog(R.id.btn_okay);
        assertEquals(152, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertNoChooser(a);
    }

    @Test
    public void deniedStoragePermissionIsAskedAgainOnlyWhileThePromptShows() {
        // A denial with no rationale to show triggers no new request; once the rationale flag is
        // set for WRITE, both screens ask again with code 152.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        Activity[] screens = {detail2(0), wallpaper(false)};
        for (Activity a : screens) {
            a.onRequestPermissionsResult(152, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, denied);
            assertNull(shadowOf(a).getLastRequestedPermission());
        }
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        for (Activity a : screens) {
            a.onRequestPermissionsResult(152, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, denied);
            assertEquals(152, shadowOf(a).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void detailView2PrankWithPermissionSharesPicture() {
        // With both permissions granted, confirming closes the dialog and shares an image stream
        // whose text begins with the profile name.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        DetailView2Activity a = detail2(0);
        click(a, R.id.scrollIndicatorDown);
        assertFalse(clickDialog(R.id.btn_okay).isShowing());
        Intent send = chosen(a, Intent.ACTION_SEND);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Riya ka real number"));
    }

    @Test
    public void profileViewShowsChatModelAndBackFinishes() {
        // The expected line joins the phone, name, city, age and height from this model, in that
        // order.
        ChatModel m = new ChatModel(3, "Meera", "24", "Pune", "", "[]", false, "About", "Single", "5'4",
                "Hindi", "5550100333", R.drawable.ind3);
        ProfileViewActivity a = start(ProfileViewActivity.class, "Data", m);
        assertEquals("5550100333 Meera Pune 24 5'4", txt(a, R.id.wrap_content) + " " + txt(a, R.id.wrap) + " "
                + txt(a, R.id.wide) + " " + txt(a, R.id.weak) + " " + txt(a, R.id.withText));
        click(a, R.id.iv_rate);
        assertTrue(a.isFinishing());
    }

    /**
     * Data points at a file URI, "notification" picks what back does (see the last test) and pos
     * is 1.
     */
    private WallpaperViewActivity wallpaper(boolean notification) {
        Intent i = new Intent(app, WallpaperViewActivity.class).putExtra("Data", "file:///nonexistent.png")
                .putExtra("notification", notification).putExtra("pos", 1);
        return Robolectric.buildActivity(WallpaperViewActivity.class, i).setup().get();
    }

    /**
     * list() returns null when the directory is missing or unreadable, which counts here as no
     * files.
     */
    private Set<String> pictures() {
        String[] names = picturesDir.list();
        return names == null ? new HashSet<>() : new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void wallpaperSaveAndShareWithPermission() {
        // With write permission, a save adds exactly one non-empty file named blouse_design plus
        // digits and .png, and the toast follows within 3000 ms; list_item then shares an image
        // stream through a chooser.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        WallpaperViewActivity a = wallpaper(false);
        Set<String> before = pictures();
        click(a, R.id.iv_your);
        Set<String> added = pictures();
        added.removeAll(before);
        assertEquals(1, added.size());
        String saved = added.iterator().next();
        assertTrue(saved, saved.matches("blouse_design\\d+\\.png"));
        assertTrue(new File(picturesDir, saved).length() > 0);
        idle(3000);
        assertEquals("Image Download Successfully..", getTextOfLatestToast());

        click(a, R.id.list_item);
        assertNotNull(chosen(a, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));

        // The labeled view is laid out at 0 x 0, and a save from that screen ends in the failure
        // toast.
        WallpaperViewActivity unshown = wallpaper(false);
        unshown.findViewById(R.id.labeled).layout(0, 0, 0, 0);
        click(unshown, R.id.iv_your);
        idle(3000);
        assertEquals("Image Download Failed.", getTextOfLatestToast());
    }

    @Test
    public void wallpaperOpensWhileItsImageIsStillDownloading() throws Exception {
        // The local server on a free port holds every request until the latch is released or 10
        // seconds pass, then answers 404. Setup must still return within 5 seconds, so loading the
        // image must not hold up the screen's start. The finally block releases the latch before
        // stopping the server so the handler thread can end.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            long start = System.currentTimeMillis();
            Intent i = new Intent(app, WallpaperViewActivity.class)
                    .putExtra("Data", "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png");
            Robolectric.buildActivity(WallpaperViewActivity.class, i).setup();
            assertTrue(System.currentTimeMillis() - start < 5000);
        } finally {
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void wallpaperSetAsWallpaperWithPermission() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        WallpaperViewActivity a = wallpaper(false);
        // iv_download opens a chooser for ACTION_ATTACH_DATA that carries a data URI.
        click(a, R.id.iv_download);
        assertNotNull(chosen(a, Intent.ACTION_ATTACH_DATA).getData());
    }

    @Test
    public void wallpaperAsksPermissionAndBackDependsOnNotification() {
        // Without permission, a save asks with code 152, writes no file and opens no chooser. Back
        // with notification false finishes without starting anything, while iv_rate with
        // notification true opens DashboardActivity and finishes.
        WallpaperViewActivity a = wallpaper(false);
        Set<String> before = pictures();
        click(a, R.id.iv_your);
        assertEquals(152, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(before, pictures());
        assertNoChooser(a);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        a = wallpaper(true);
        click(a, R.id.iv_rate);
        next(a, DashboardActivity.class);
        assertTrue(a.isFinishing());
    }
}
