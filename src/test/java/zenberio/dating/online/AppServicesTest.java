/*
 * Robolectric tests of app-wide services: the Realm store and emoji support set at startup, the
 * push message service, the connectivity receiver's offline alert, and the ad click counters in
 * shared preferences. Notifications and dialogs are read back through Robolectric shadows. The
 * main looper is idled before a dialog is read, so anything posted to it has already run.
 */
package zenberio.dating.online;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;

import com.google.firebase.messaging.RemoteMessage;
import com.vanniktech.emoji.EmojiTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import zenberio.dating.online.activities.PolicyActivity;
import zenberio.dating.online.activities.SplashActivity;
import zenberio.dating.online.advertisement.BannerInterstitialAd;
import zenberio.dating.online.broadcastReceivers.NetworkChangeReceiver;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.notification.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns every notification posted through the system NotificationManager during the test, as
     * its shadow recorded them.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void appStartSetsRealmStoreAndEmojiProvider() {
        // Seeding one profile must yield id 1 named Name1, read straight from the default Realm.
        TestProfiles.seed(1);
        ChatModel read = Realm.getDefaultInstance().where(ChatModel.class).equalTo("id", 1).findFirst();
        assertEquals("Name1", read.getName());
        // The default configuration keeps its file as default.realm in the app's files folder.
        assertTrue(new File(app.getFilesDir(), "default.realm").isFile());

        EmojiTextView view = new EmojiTextView(app);
        // One emoji is written as a surrogate pair; exactly one image span means an emoji provider
        // was installed at startup.
        view.setText("hi \uD83D\uDE00");
        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), DynamicDrawableSpan.class).length);
    }

    @Test
    public void pushDataMessagePostsNotificationOpeningSplash() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A data message with no title or message posts nothing.
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(Collections.<String, String>emptyMap()).build());
        assertEquals(0, notifications().size());

        Map<String, String> data = new HashMap<>();
        data.put("title", "New match");
        data.put("message", "Say hello");
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("New match", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Say hello", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's PendingIntent must open the splash screen.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    private static AlertDialog latest() {
        // Idles first so that dialog shows posted to the main looper have happened; returns null
        // when no dialog was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Intent connectivityChange() {
        // The extra flags no connectivity; whether the receiver alerts also depends on the active
        // network.
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
    }

    @Test
    public void offlineBroadcastShowsAlertAndOkChecksAgain() {
        PolicyActivity screen = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device looks offline to the receiver.
        shadowOf(cm).setActiveNetworkInfo(null);

        new NetworkChangeReceiver().onReceive(screen, connectivityChange());
        AlertDialog alert = latest();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().contains("No Internet Connection"));

        // Pressing OK while still offline checks again and shows a second, new alert rather than
        // reusing the first.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog again = latest();
        assertNotSame(alert, again);
        assertTrue(again.isShowing());
        assertTrue(shadowOf(again).getMessage().toString().contains("No Internet Connection"));
    }

    @Test
    public void noAlertWithoutExtrasOrWhenOnline() {
        PolicyActivity screen = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default network, kept so it can be restored to go back online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();

        // The extra says offline but a network is active, so there is no alert.
        receiver.onReceive(screen, connectivityChange());
        assertNull(latest());

        shadowOf(cm).setActiveNetworkInfo(null);
        // The network is gone but the broadcast has no extras, so there is still no alert.
        receiver.onReceive(screen, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(latest());

        receiver.onReceive(screen, connectivityChange());
        AlertDialog alert = latest();
        // Back online before OK: the check passes, no new dialog appears and the old one is
        // dismissed.
        shadowOf(cm).setActiveNetworkInfo(online);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertSame(alert, latest());
        assertFalse(alert.isShowing());
    }

    @Test
    public void adCountersResetOnSixthClickAndFourthSwipeIndependently() {
        SharedPreferences pref = app.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        // The click counter climbs from 1 to 5 while the swipe key is still absent, which reads as
        // -1.
        for (int i = 1; i <= 5; i++) {
            BannerInterstitialAd.increaseClickCounterForAd(app);
            assertEquals(i, pref.getInt("shdisplayInterstitialCounter", -1));
        }
        assertEquals(-1, pref.getInt("shdisplayInterstitialCounterSwipe", -1));
        // Swipes climb their own key from 1 to 3 and leave the click count at 5.
        for (int i = 1; i <= 3; i++) {
            BannerInterstitialAd.increaseClickCounterForSwipe(app);
            assertEquals(i, pref.getInt("shdisplayInterstitialCounterSwipe", -1));
        }
        assertEquals(5, pref.getInt("shdisplayInterstitialCounter", -1));

        // The sixth click wraps the click counter to 0 while swipes stay at 3; the fourth swipe
        // then wraps swipes to 0.
        BannerInterstitialAd.increaseClickCounterForAd(app);
        assertEquals(0, pref.getInt("shdisplayInterstitialCounter", -1));
        assertEquals(3, pref.getInt("shdisplayInterstitialCounterSwipe", -1));
        BannerInterstitialAd.increaseClickCounterForSwipe(app);
        assertEquals(0, pref.getInt("shdisplayInterstitialCounterSwipe", -1));
        assertEquals(0, pref.getInt("shdisplayInterstitialCounter", -1));
    }
}
