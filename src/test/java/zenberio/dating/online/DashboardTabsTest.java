/*
 * Robolectric tests of the two screens that host the three home tabs: DashboardActivity, which has
 * a navigation drawer, and MainActivity, which has none. They check the drawer header and each
 * drawer item's target, the rate link's fallback, the two-way sync between bottom navigation and
 * tab pager, the chats tab's list and empty warning, and MainActivity's ad counting and
 * double-back exit. Tab fragments are found by the tag FragmentPagerAdapter gives them, in
 * whichever fragment manager the host uses.
 */
package zenberio.dating.online;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import zenberio.dating.online.activities.ChatActivity;
import zenberio.dating.online.activities.DashboardActivity;
import zenberio.dating.online.activities.MainActivity;
import zenberio.dating.online.activities.PolicyActivity;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.fragments.ChatFragment;
import zenberio.dating.online.fragments.HomeFragment;
import zenberio.dating.online.fragments.MatchFragment;
import zenberio.dating.online.fragments.ProfileFragment;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.sharedpreference.UserPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTabsTest {

    /**
     * Store links for this package: the market scheme is tried first, and the web page is used
     * when no app can open it.
     */
    private static final String MARKET = "market://details?id=zenberio.dating.online";
    private static final String WEB = "https://play.google.com/store/apps/details?id=zenberio.dating.online";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dashboardHeaderShowsNameAndDrawerItemsActOnTheirTargets() {
        TestProfiles.seed(34);
        // The saved user data supplies the name shown in the drawer header.
        UserPref.saveUserData(app, "Ann", "ann@mail.example", "5550100");
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowActivity sd = shadowOf(d);
        NavigationView nav = d.findViewById(R.id.rectangle);
        assertEquals("Ann", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvName)).getText().toString());

        // Selecting the home item must replace this fragment with a fresh HomeFragment and start
        // no activity.
        Fragment home = d.getSupportFragmentManager().findFragmentById(R.id.notification_main_column_container);
        assertTrue(d.onNavigationItemSelected(nav.getMenu().findItem(R.id.parallax)));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment reloaded = d.getSupportFragmentManager().findFragmentById(R.id.notification_main_column_container);
        assertTrue(reloaded instanceof HomeFragment);
        assertNotSame(home, reloaded);
        // The child counts are the pages each pager has attached: three tabs and two profile
        // pages.
        assertEquals(3, ((ViewPager) reloaded.getView().findViewById(R.id.viewPager)).getChildCount());
        assertEquals(2, ((ViewPager) reloaded.getView().findViewById(R.id.view_pager_profiles)).getChildCount());
        assertNull(sd.getNextStartedActivity());

        d.onNavigationItemSelected(nav.getMenu().findItem(R.id.parent_matrix));
        // Share opens a chooser wrapping an ACTION_SEND intent. Each getNextStartedActivity call
        // takes one started intent off the queue, so the checks must follow the order of the
        // clicks.
        Intent chooser = sd.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        d.onNavigationItemSelected(nav.getMenu().findItem(R.id.parentPanel));
        assertEquals(MARKET, sd.getNextStartedActivity().getDataString());
        d.onNavigationItemSelected(nav.getMenu().findItem(R.id.page));
        assertEquals(PolicyActivity.class.getName(), sd.getNextStartedActivity().getComponent().getClassName());
        // The privacy policy opens in a browser rather than inside the app.
        d.onNavigationItemSelected(nav.getMenu().findItem(R.id.parent));
        Intent browser = sd.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app-policy.example/privacy.html", browser.getDataString());
    }

    @Test
    public void rateFallsBackToWebLinkWithoutMarketApp() {
        TestProfiles.seed(34);
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Only the web link resolves to an activity; with checkActivities on, starting the market
        // link fails, and the rate item must fall back to WEB.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        shadowOf(app).checkActivities(true);
        NavigationView nav = d.findViewById(R.id.rectangle);
        d.onNavigationItemSelected(nav.getMenu().findItem(R.id.parentPanel));
        assertEquals(WEB, shadowOf(d).getNextStartedActivity().getDataString());
        // Exactly one activity was started, because the failed market start is not recorded.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void tabsAndPagerStayInStepInBothHostsAndMainCountsAdsAndExitsOnDoubleBack() {
        TestProfiles.seed(34);
        checkTabs(Robolectric.buildActivity(DashboardActivity.class).setup().get());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        checkTabs(m);
        // The ad click counter ends at 3 after both hosts ran checkTabs, each of which makes three
        // page changes.
        assertEquals(3, app.getSharedPreferences("AppPref", Context.MODE_PRIVATE).getInt("shdisplayInterstitialCounter", 0));

        String exit = m.getString(R.string.msg_click_to_exit);
        // The first back press only shows the exit toast.
        m.onBackPressed();
        assertEquals(exit, ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        // After 2 seconds the first press has expired, so the next back counts as a first press
        // again; the one after it, with no time passing, exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        m.onBackPressed();
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void chatsTabListsChatsWithMessagesNewestFirstRefreshesAndOpensChat() {
        TestProfiles.seed(34);
        // Profile 3 gets a message before the host is built, so the chats tab starts with one row
        // and hides the warning.
        giveMessage(3);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        View chats = page(m, 1).getView();
        RecyclerView list = chats.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, chats.findViewById(R.id.ll_warning).getVisibility());

        giveMessage(10);
        // Returning to the chats tab and idling reloads the list from Realm, which now has two
        // rows.
        m.vpPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Expected order: profile 10, which got its message later, sits above profile 3.
        assertEquals("Name10", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Name3", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
        // Tapping a row opens that profile's chat with its id.
        first.findViewById(R.id.rel_root).performClick();
        Intent chat = shadowOf(m).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(10, chat.getIntExtra("id", -1));
    }

    @Test
    public void chatsTabWithoutChatsShowsWarningWhoseButtonGoesHomeInBothHosts() {
        TestProfiles.seed(34);
        // Both hosts are built before any message is given, so each one starts with an empty chats
        // tab.
        AppCompatActivity[] hosts = {Robolectric.buildActivity(MainActivity.class).setup().get(),
                Robolectric.buildActivity(DashboardActivity.class).setup().get()};
        for (AppCompatActivity host : hosts) {
            View chats = page(host, 1).getView();
            assertEquals(View.VISIBLE, chats.findViewById(R.id.ll_warning).getVisibility());
            ViewPager pager = host.findViewById(R.id.viewPager);
            pager.setCurrentItem(2);
            // The warning's button must jump back to the home tab and select home in the bottom
            // navigation.
            chats.findViewById(R.id.btn_find_number).performClick();
            assertEquals(0, pager.getCurrentItem());
            assertEquals(R.id.action_home, ((BottomNavigationView) host.findViewById(R.id.bottom_navigation)).getSelectedItemId());

            // Adding a chat and returning to the tab swaps the warning for the list.
            giveMessage(3);
            pager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, chats.findViewById(R.id.ll_warning).getVisibility());
            assertEquals(View.VISIBLE, chats.findViewById(R.id.recycler_view).getVisibility());
        }
    }

    /**
     * Pages 0 to 2 are the match, chat and profile fragments. Selecting a bottom item moves the
     * pager, and moving the pager selects the matching item.
     */
    private void checkTabs(AppCompatActivity host) {
        ViewPager pager = host.findViewById(R.id.viewPager);
        BottomNavigationView nav = host.findViewById(R.id.bottom_navigation);
        assertTrue(page(host, 0) instanceof MatchFragment);
        assertTrue(page(host, 1) instanceof ChatFragment);
        assertTrue(page(host, 2) instanceof ProfileFragment);
        assertEquals(0, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.action_chat);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(R.id.action_profile, nav.getSelectedItemId());
        pager.setCurrentItem(0);
        assertEquals(R.id.action_home, nav.getSelectedItemId());
    }

    /**
     * FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. The pages live
     * in the child manager of the fragment in the main container when there is one, as under
     * DashboardActivity, and otherwise in the activity's own manager.
     */
    private Fragment page(AppCompatActivity host, int position) {
        Fragment home = host.getSupportFragmentManager().findFragmentById(R.id.notification_main_column_container);
        FragmentManager fm = home != null ? home.getChildFragmentManager() : host.getSupportFragmentManager();
        return fm.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private void giveMessage(int id) {
        RealmController realm = RealmController.with(app);
        // copyFromRealm gives an unmanaged copy that can be changed outside a write transaction;
        // insertChatModel then writes it back under the same id.
        ChatModel model = realm.getRealm().copyFromRealm(Collections.singletonList(realm.getChatById(id))).get(0);
        // One user message; the chats tab lists only profiles whose chats hold messages.
        model.setChats("[{\"message\":\"hi\",\"isFromBot\":false}]");
        realm.insertChatModel(model);
    }
}
