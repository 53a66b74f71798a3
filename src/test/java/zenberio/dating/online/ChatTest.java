/*
 * Robolectric tests of the chat flow: opening a chat from the match screen, sending messages that
 * are stored as a JSON array on the profile, the alarm that schedules a bot reply, and the
 * NotificationReceiver that stores that reply and notifies. Every test starts from 34 seeded
 * profiles. Helpers rewrite a profile's chats, launch ChatActivity, type and send, and sample the
 * two reply pools. Which pool a reply comes from depends on how many bot messages the chat already
 * holds.
 */
package zenberio.dating.online;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zenberio.dating.online.activities.ChatActivity;
import zenberio.dating.online.activities.MainActivity;
import zenberio.dating.online.activities.ProfileMatchActivity;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.utils.NotificationReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestProfiles.seed(34);
    }

    /**
     * Reads straight from Realm, so each check sees what the activity or receiver committed.
     */
    private static ChatModel stored(int id) {
        return RealmController.with(RuntimeEnvironment.getApplication()).getChatById(id);
    }

    /**
     * Replaces the profile's chats with one user message "hey" followed by the given number of bot
     * messages, keeping its other fields; with 2 bots the array is hey, bot0, bot1.
     * insertChatModel overwrites the row that has the same id.
     */
    private static void storeChats(int id, int bots) throws Exception {
        JSONArray chats = new JSONArray();
        chats.put(new JSONObject().put("message", "hey").put("isFromBot", false));
        for (int i = 0; i < bots; i++) chats.put(new JSONObject().put("message", "bot" + i).put("isFromBot", true));
        ChatModel m = stored(id);
        RealmController.with(RuntimeEnvironment.getApplication()).insertChatModel(new ChatModel(id, m.getName(), m.getAge(),
                m.getCity(), m.getProfileUrl(), chats.toString(), false, m.getAboutUs(), m.getRelation(),
                m.getHeight(), m.getLanguage(), m.getNumber(), m.getImageId()));
    }

    private static ChatActivity open(int id, boolean isNoti) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("id", id);
        // isNoti is added only when true, so the plain case has no such extra at all.
        if (isNoti) i.putExtra("isNoti", true);
        return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
    }

    private static void send(ChatActivity a, String text) {
        ((EditText) a.findViewById(R.id.main_activity_chat_bottom_message_edittext)).setText(text);
        a.findViewById(R.id.iv_send).performClick();
        // Idles so that work the send click posts to the main looper has run before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static Set<String> pool(ChatActivity a, boolean first) {
        Set<String> s = new HashSet<>();
        // Collects the distinct replies seen over 400 calls; membership checks treat this set as
        // the whole pool.
        for (int i = 0; i < 400; i++) s.add(first ? a.getFirstReplies() : a.getSecondReplies());
        return s;
    }

    private static int messageCount(ChatActivity a) {
        // The item count of the message list's adapter, that is, the messages on screen.
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void matchScreenChatOpensChatForThatProfileAndFinishes() {
        Intent i = new Intent(app, ProfileMatchActivity.class).putExtra("id", 7);
        ProfileMatchActivity a = Robolectric.buildActivity(ProfileMatchActivity.class, i).setup().get();
        // The chat button must pass the same profile id on to ChatActivity and close the match
        // screen.
        a.findViewById(R.id.btn_chat).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("id", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void chatShowsStoredMessagesAndSendStoresMessageAndSchedulesFirstReply() throws Exception {
        // Profile 5 gets one stored user message, so the list starts at one item.
        storeChats(5, 0);
        ChatActivity a = open(5, false);
        assertEquals("Name5", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, messageCount(a));

        // Empty text is refused with a toast, adds no message and schedules no reply alarm.
        send(a, "");
        assertEquals("please enter message.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, messageCount(a));
        assertNull(alarms().getNextScheduledAlarm());

        send(a, "hello there");
        send(a, "still there?");
        assertEquals(3, messageCount(a));
        // Sending marks the profile visited and appends each message as a user entry after the
        // stored one.
        ChatModel m = stored(5);
        assertTrue(m.getVisit());
        JSONArray chats = new JSONArray(m.getChats());
        assertEquals(3, chats.length());
        assertEquals("hello there", chats.getJSONObject(1).getString("message"));
        assertFalse(chats.getJSONObject(1).getBoolean("isFromBot"));
        assertEquals("still there?", chats.getJSONObject(2).getString("message"));

        // The reply alarm fires NotificationReceiver with the profile's id, its name and a reply
        // from the first pool, because the chat held no bot message.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(5, fired.getIntExtra("id", 0));
        assertEquals("Name5", fired.getStringExtra("name"));
        assertTrue(pool(a, true).contains(fired.getStringExtra("msg")));

        // Firing the alarm by hand stores its message as the fourth entry and posts one
        // notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        chats = new JSONArray(stored(5).getChats());
        assertEquals(fired.getStringExtra("msg"), chats.getJSONObject(3).getString("message"));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void replyPoolFollowsBotMessageCount() throws Exception {
        // With three bot messages already stored, sending still saves the message (5 entries) but
        // schedules no reply.
        storeChats(3, 3);
        send(open(3, false), "hi");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(5, new JSONArray(stored(3).getChats()).length());

        for (int bots = 1; bots <= 2; bots++) {
            // With one or two bot messages, the reply comes from the second pool and never from
            // the first.
            storeChats(bots, bots);
            ChatActivity a = open(bots, false);
            send(a, "hi");
            // Takes the last alarm, since the previous round's alarm may still be in the list.
            List<ShadowAlarmManager.ScheduledAlarm> all = alarms().getScheduledAlarms();
            Intent fired = shadowOf(all.get(all.size() - 1).operation).getSavedIntent();
            assertEquals(bots, fired.getIntExtra("id", 0));
            String msg = fired.getStringExtra("msg");
            assertTrue(msg, pool(a, false).contains(msg));
            assertFalse(msg, pool(a, true).contains(msg));
        }
    }

    @Test
    public void backFromNotificationOpensMainElseFinishes() {
        // When the chat was opened from a notification, back goes to MainActivity; otherwise back
        // only finishes.
        ChatActivity fromNoti = open(4, true);
        fromNoti.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(fromNoti).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromNoti.isFinishing());

        ChatActivity plain = open(4, false);
        plain.onBackPressed();
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());
    }

    @Test
    public void botReplyIsStoredAndNotifiedAndUnknownIdPostsNothing() throws Exception {
        // The notification counter in loginPref starts at 5 so that its increment to 6 can be
        // checked.
        app.getSharedPreferences("loginPref", 0).edit().putInt("notificationPref", 5).commit();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class)
                .putExtra("id", 4).putExtra("msg", "hello dear").putExtra("name", "Name4"));

        // The reply ends up as the only entry, flagged as coming from the bot.
        JSONArray chats = new JSONArray(stored(4).getChats());
        assertEquals(1, chats.length());
        assertEquals("hello dear", chats.getJSONObject(0).getString("message"));
        assertTrue(chats.getJSONObject(0).getBoolean("isFromBot"));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("new message", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification reopens that chat, marked as opened from a notification.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(4, opens.getIntExtra("id", 0));
        assertTrue(opens.getBooleanExtra("isNoti", false));
        assertEquals(6, app.getSharedPreferences("loginPref", 0).getInt("notificationPref", 0));

        // An id with no stored profile posts nothing and leaves the counter at 6.
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class)
                .putExtra("id", 99).putExtra("msg", "hi").putExtra("name", "Nobody"));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(6, app.getSharedPreferences("loginPref", 0).getInt("notificationPref", 0));
    }
}
