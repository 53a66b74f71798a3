/*
 * Exercises the profile browsing screens against 34 profiles seeded before each test: the profiles
 * tab pager on the main screen, single profile pages built directly as FirstFragment, and the
 * ProfileActivity pager. The page helper loads a profile from Realm, detaches a copy and adds its
 * fragment to a host; click and latestWith perform a click, drain the main looper and find the
 * dialog just shown. Reports are read from the Firebase REPORT node through reports() and counted
 * before and after an action. Delays are checked by moving the main looper's clock, and the
 * permission and rate-dialog paths by preset grants and preferences.
 */
package zenberio.dating.online;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import zenberio.dating.online.activities.DashboardActivity;
import zenberio.dating.online.activities.MainActivity;
import zenberio.dating.online.activities.ProfileActivity;
import zenberio.dating.online.activities.ProfileMatchActivity;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.broadcastReceivers.NetworkChangeReceiver;
import zenberio.dating.online.fragments.FirstFragment;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.sharedpreference.TipPref;
import zenberio.dating.online.sharedpreference.UserPref;
import zenberio.dating.online.utils.L;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        L.hideProgressDialog();
        // Each test starts with 34 stored profiles; the page tests pick them by id, such as 9 and
        // 12.
        TestProfiles.seed(34);
    }

    @After
    public void tearDown() {
        L.hideProgressDialog();
    }

    /**
     * Runs all main-looper tasks that are due now without moving the clock; delayed tasks still
     * need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds which profile a pager page shows by scanning the fragment's argument bundle for the
     * first ChatModel value, so the test does not depend on the argument key; a page without one
     * fails the test.
     */
    private static int pageId(ViewPager pager, int page) {
        Bundle args = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getArguments();
        for (String key : args.keySet()) {
            if (args.get(key) instanceof ChatModel) return ((ChatModel) args.get(key)).getId();
        }
        throw new AssertionError("no profile on page " + page);
    }

    /**
     * Formats today as day-month-year, the form TipPref.getFirstDate is expected to hold once the
     * tip has shown.
     */
    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    private FirstFragment page(FragmentActivity host, int position, int id) {
        // copyFromRealm gives a detached copy of the profile with this id; position is the page
        // index passed to newInstance, which the unlock tests use to tell page 3 from the others.
        ChatModel model = RealmController.with(app).getRealm().copyFromRealm(
                Arrays.asList(RealmController.with(app).getChatById(id))).get(0);
        FirstFragment f = FirstFragment.newInstance(position, model);
        // commitNow attaches the fragment synchronously, so getView is ready once the looper has
        // been idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return f;
    }

    private static View click(FirstFragment f, int viewId) {
        View v = f.getView().findViewById(viewId);
        v.performClick();
        idle();
        return v;
    }

    /**
     * Returns the latest dialog only if it is showing and contains the given view id, which tells
     * the different dialog layouts apart; null otherwise.
     */
    private static Dialog latestWith(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    private Collection<?> reports() {
        // A one-element array lets the anonymous listener hand its value out. The value is read
        // straight after the listener is added, so the count reflects only a callback that has
        // already run by then; otherwise an empty list comes back.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference("REPORT").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) {
                value[0] = s.getValue();
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        // A missing node gives an empty list; otherwise the node's child values in the map's
        // iteration order.
        return value[0] == null ? new ArrayList<>() : new ArrayList<>(((Map<?, ?>) value[0]).values());
    }

    @Test
    public void profilesTabShowsStoredProfilesWrapsCountsSwipesAndShowsTipOnce() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager pager = a.findViewById(R.id.view_pager_profiles);
        // 34 profiles are seeded but the tab shows 33 pages, and profile 34 is never among them.
        assertEquals(33, pager.getAdapter().getCount());
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 33; i++) ids.add(pageId(pager, i));
        // The first four pages hold ids 1 to 4 in some order, every page holds a different
        // profile, and the other 29 are not in plain id order.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4)), new HashSet<>(ids.subList(0, 4)));
        assertEquals(33, new HashSet<>(ids).size());
        assertFalse(ids.contains(34));
        assertNotEquals(Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
                26, 27, 28, 29, 30, 31, 32, 33), ids.subList(4, 33));

        View tip = a.findViewById(R.id.tip_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Showing the tip records today's date as the first date; clicking the tip hides it.
        assertEquals(today(), TipPref.getFirstDate(a));
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());

        pager.setCurrentItem(1);
        idle();
        // One swipe to page 1 sets the counter in AppPref to 1. Setting page 32, the last of 33,
        // wraps the pager back to 0 and leaves the counter at 3, two more than after the single
        // swipe.
        assertEquals(1, a.getSharedPreferences("AppPref", Context.MODE_PRIVATE).getInt("shdisplayInterstitialCounterSwipe", 0));
        pager.setCurrentItem(32);
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, a.getSharedPreferences("AppPref", Context.MODE_PRIVATE).getInt("shdisplayInterstitialCounterSwipe", 0));

        // A second main screen built on the same day must not show the tip again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotEquals(View.VISIBLE, again.findViewById(R.id.tip_layout).getVisibility());
    }

    @Test
    public void profilePageShowsTextsAndFollowToggles() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Profile 9 at position 5; the expected strings are built from its seeded data, including
        // the unit suffixes year and cm.
        FirstFragment f = page(a, 5, 9);
        View v = f.getView();
        assertEquals("Name9", ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("About 9", ((TextView) v.findViewById(R.id.tv_about_me)).getText().toString());
        assertEquals("20 year", ((TextView) v.findViewById(R.id.tv_age)).getText().toString());
        assertEquals("5'5 cm", ((TextView) v.findViewById(R.id.tv_height)).getText().toString());

        // The first follow click toasts Followed and switches the image to ic_unfollow; the second
        // click reverses both.
        ImageView follow = (ImageView) click(f, R.id.btn_follow);
        assertEquals("Followed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_unfollow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        click(f, R.id.btn_follow);
        assertEquals("UnFollowed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_follow, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reportOfflineWarnsAndOnlineStoresReportAfterTwoSeconds() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirstFragment f = page(a, 5, 9);
        // Keeps the connected network info so it can be restored after the offline case.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        int before = reports().size();

        // With no active network, OK in the report dialog must toast the no-internet message and
        // add no report.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(f, R.id.tv_report);
        Dialog report = latestWith(R.id.btn_cancel);
        assertNotNull(report);
        report.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(app.getString(R.string.msg_no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(before, reports().size());

        // Back online the report is not written at once: the count is unchanged until the looper
        // moves 2000 ms, after which the success toast shows, the report dialog closes and a
        // thanks dialog with an OK but no cancel button opens.
        shadowOf(cm).setActiveNetworkInfo(online);
        report.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(before, reports().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("User Report Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertNull(thanks.findViewById(R.id.btn_cancel));
        assertNotNull(thanks.findViewById(R.id.btn_ok));
        List<?> after = new ArrayList<>(reports());
        assertEquals(before + 1, after.size());
        // The last stored value is the profile id, a dash and that profile's number.
        assertEquals("9 - 555010009", after.get(after.size() - 1));
    }

    @Test
    public void unlockNumberShowsNumberAtOnceOnPage3ElseAfterProgress() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At position 3 the number dialog appears at once; its text puts a heading and the
        // profile's number on two lines.
        FirstFragment third = page(a, 3, 9);
        click(third, R.id.rel_unlock_number);
        Dialog number = latestWith(R.id.tv_number);
        assertNotNull(number);
        assertEquals("Whats number\n555010009", ((TextView) number.findViewById(R.id.tv_number)).getText().toString());
        number.dismiss();

        // At another position, here 1 with profile 12, a progress dialog shows first and the
        // number dialog only after 3000 ms on the looper clock.
        FirstFragment other = page(a, 1, 12);
        click(other, R.id.rel_unlock_number);
        assertNull(latestWith(R.id.tv_number));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        number = latestWith(R.id.tv_number);
        assertNotNull(number);
        assertEquals("Whats number\n5550100012", ((TextView) number.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void unlockLeftWithinThreeSecondsShowsNothingLater() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying the host before the 3000 ms pass must leave the delayed number dialog
        // unshown.
        click(page(c.get(), 1, 12), R.id.rel_unlock_number);
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(latestWith(R.id.tv_number));
    }

    @Test
    public void sharePictureAsksThroughThePageAndAsksAgainOnlyWhileThePromptShows() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirstFragment f = page(a, 5, 9);
        String[] storage = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        // A denied result for request code 152 sent straight to the fragment must not trigger a
        // new permission request.
        f.onRequestPermissionsResult(152, storage, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertNull(shadowOf(a).getLastRequestedPermission());

        // checkPermission asks through the host activity; granting both storage permissions and
        // sending the grant to the activity with the recorded request code must start a chooser.
        f.checkPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(storage);
        shadowOf(a).clearNextStartedActivities();
        a.onRequestPermissionsResult(asked.requestCode, storage, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        // With a rationale to show for read storage and a partly denied result, the fragment asks
        // again, so the last request is a new object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        f.onRequestPermissionsResult(152, storage, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void unlockOnPage3WithReviewShowsRateDialogTwiceThenNumber() {
        // A stored review flag changes page 3: the first two unlock clicks show the rate dialog
        // and only the third shows the number.
        TipPref.saveReview(app, true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirstFragment f = page(a, 3, 9);
        for (int i = 0; i < 2; i++) {
            click(f, R.id.rel_unlock_number);
            Dialog rate = latestWith(R.id.iv_rate);
            assertNotNull("rate dialog " + i, rate);
            rate.dismiss();
        }
        click(f, R.id.rel_unlock_number);
        assertNotNull(latestWith(R.id.tv_number));
    }

    @Test
    public void chatButtonOpensMatchWithNameElseGoesToProfileTabInBothHosts() {
        // The same chat check runs in both activities that host profile pages.
        List<ActivityController<? extends FragmentActivity>> hosts = Arrays.asList(
                Robolectric.buildActivity(MainActivity.class).setup(),
                Robolectric.buildActivity(DashboardActivity.class).setup());
        for (ActivityController<? extends FragmentActivity> c : hosts) {
            FragmentActivity host = c.get();
            idle();
            click(page(host, 5, 9), R.id.fab_chat);
            // With no saved user data the chat button toasts a request to complete the profile,
            // moves the host's viewPager to index 2 and starts nothing.
            assertEquals("Please Complete your profile", ShadowToast.getTextOfLatestToast());
            assertEquals(2, ((ViewPager) host.findViewById(R.id.viewPager)).getCurrentItem());
            assertNull(shadowOf(host).getNextStartedActivity());
        }
        // Once user data is saved, the same button starts ProfileMatchActivity with the profile
        // id, 9, as the int extra id.
        UserPref.saveUserData(app, "Ann", "ann@example.com", "5550000000");
        Activity host = hosts.get(0).get();
        click(page(hosts.get(0).get(), 5, 9), R.id.fab_chat);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ProfileMatchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("id", 0));
    }

    @Test
    public void profilePagerHasOnePagePerProfileWrapsAndShowsTipOnce() {
        // Opens the profile pager twice; the tip shows only on the first open.
        for (int open = 0; open < 2; open++) {
            ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            idle();
            ViewPager pager = a.findViewById(R.id.dataPager);
            // Unlike the main tab, this pager has a page for all 34 profiles, and setting the last
            // one, index 33, wraps back to 0.
            assertEquals(34, pager.getAdapter().getCount());
            View tip = a.findViewById(R.id.tip_layout);
            if (open == 0) {
                assertEquals(View.VISIBLE, tip.getVisibility());
                assertEquals(today(), TipPref.getFirstDate(a));
                tip.performClick();
                assertEquals(View.GONE, tip.getVisibility());
            } else {
                assertNotEquals(View.VISIBLE, tip.getVisibility());
            }
            pager.setCurrentItem(33);
            idle();
            assertEquals(0, pager.getCurrentItem());
        }
    }

    @Test
    public void profilePagerRegistersNetworkReceiverUntilDestroyed() {
        // setup registers exactly one NetworkChangeReceiver for connectivity changes and destroy
        // unregisters it.
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class).setup();
        assertEquals(1, networkReceivers());
        c.destroy();
        assertEquals(0, networkReceivers());
    }

    /**
     * Counts registered receivers that are NetworkChangeReceiver instances filtering on
     * CONNECTIVITY_ACTION, ignoring any other receivers the app holds.
     */
    private int networkReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            if (r instanceof NetworkChangeReceiver
                    && w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) n++;
        }
        return n;
    }
}
