/*
 * Receives push messages and turns them into system notifications. When a message carries a
 * non-empty data payload, its "title" and "message" values go to setNotification, which posts a
 * notification that opens SplashActivity. updateNotification posts a similar notification whose
 * tap opens the given link and which the user cannot swipe away. Both helpers first register the
 * "default" channel through initChannels. Each notification gets a fresh random id, used as both
 * its notification id and its PendingIntent request code.
 */
package zenberio.dating.online.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import zenberio.dating.online.R;
import zenberio.dating.online.activities.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    static Bitmap bitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // getData().get returns null for a missing key, so a message without these keys logs the
        // text "null".
        Log.e(TAG, " " + remoteMessage.getData().get("title") + remoteMessage.getData().get("message"));

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            setNotification(this,
                    remoteMessage.getData().get("title"),
                    remoteMessage.getData().get("message")
                    );
        }
    }

    /**
     * The tap target is SplashActivity. Any exception is caught and logged, and then no
     * notification is posted.
     */
    public static void setNotification(Context context, String title, String text) {

        try {
            // On API 26+ a notification is only shown if its channel exists, so the channel is
            // registered before notify.
            initChannels(context);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = new Intent(context, SplashActivity.class);
            // One random int serves as the request code and the notification id. Each call
            // therefore gets its own PendingIntent and adds a new notification instead of
            // replacing the last one.
            int id = generateRandomInt();
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, 0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default");
            mBuilder.setSound(soundUri);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(text);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo));
            mBuilder.setSmallIcon(R.drawable.ic_logo);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            // PRIORITY_MAX only matters below API 26; from API 26 the channel's IMPORTANCE_DEFAULT
            // decides how the notification is shown.
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(id, mBuilder.build());
        } catch (Exception e) {
            Log.e("setNotification", e.toString());
        }
    }

    /**
     * A new Random is made on each call. nextInt() can return any int, negative values included.
     */
    public static int generateRandomInt() {
        Random r = new Random();
        return r.nextInt();

    }

    private static void initChannels(Context context) {
        // Notification channels exist only from API 26, so on older versions there is nothing to
        // register.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id "default" must match the channel id passed to both NotificationCompat.Builder
        // calls. Creating a channel that already exists does not duplicate it.
        NotificationChannel channel = new NotificationChannel("default",
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Channel for incoming invitations");
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Tapping the notification fires an ACTION_VIEW intent for shareLink, so it opens in whichever
     * app handles that link.
     */
    public static void updateNotification(Context context, String title, String text, String shareLink) {

        try {
            initChannels(context);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = null;
            // A parse failure is logged here and does not stop the method.
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareLink));
            } catch (Exception e) {
                Log.e("mye", "updateDialog" + e);
            }
            int id = generateRandomInt();

            PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, 0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default");
            mBuilder.setSound(soundUri);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(text);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo_round));

            mBuilder.setSmallIcon(R.drawable.ic_logo_round);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            // setOngoing keeps the notification from being swiped away. setAutoCancel still
            // removes it once the user taps it.
            mBuilder.setOngoing(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(id, mBuilder.build());

        } catch (Exception e) {
            Log.e("setNotification", e.toString());
        }
    }

}
