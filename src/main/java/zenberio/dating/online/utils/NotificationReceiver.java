/*
 * Handles the alarm broadcasts set by L.scheduleLocalNotification. Each broadcast appends the
 * message as a bot entry to the stored chat of the ChatModel with the given id, then posts a
 * notification that opens ChatActivity with the same id, message and name. The "notificationPref"
 * counter in "loginPref" is the notification id and the request code, and it is raised by one
 * after each post. On API 26+ the high-importance channel is registered before anything is built.
 */
package zenberio.dating.online.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import io.realm.Realm;

import zenberio.dating.online.R;
import zenberio.dating.online.activities.ChatActivity;
import zenberio.dating.online.models.ChatModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * The same id names the channel and is passed to the API 26+ builder; the two must match for
     * the notification to appear.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "105253";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            createNotificationChannel(context);
            Bundle bundle = intent.getExtras();
            // Missing extras read as 0 or null. A null bundle throws here, and the catch below
            // then skips the notification.
            int id = bundle.getInt("id");
            String message = bundle.getString("msg");
            String name = bundle.getString("name");
            SharedPreferences pref = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
            // This is the counter value the scheduler used as the alarm's request code, unless
            // another alarm has raised it in between.
            int reqCode = pref.getInt("notificationPref", 0);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intentChat = new Intent(context, ChatActivity.class);
            intentChat.putExtra("id", id);
            intentChat.putExtra("msg", message);
            intentChat.putExtra("name", name);
            intentChat.putExtra("isNoti", true);
            // The chat is written before the notification is built. A ChatModel with this id must
            // exist, because a failure there ends onReceive in the catch and nothing is posted.
            updateDataBase(id, message, context);
            // FLAG_ONE_SHOT lets the tap intent be sent only once.
            PendingIntent contentIntent = PendingIntent.getActivity(context, reqCode, intentChat, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Builder mBuilder;
            // From API 26 the builder needs the channel id; older versions use the constructor
            // without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }

            mBuilder.setSound(soundUri);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            mBuilder.setContentTitle("new message");
            mBuilder.setContentText(name + " : " + message);

            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notifications posted under different counter values stay side by side instead of
            // replacing each other.
            notificationManager.notify(reqCode, mBuilder.build());
            SharedPreferences.Editor editor = pref.edit();
            // The counter is raised only after a successful post. For example, a stored 4 posts
            // notification 4 and saves 5, so the next alarm gets code 5.
            editor.putInt("notificationPref", reqCode + 1);
            editor.apply();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName() + "onReceive", e.toString());
        }

    }


    /**
     * Parses the saved chats string as a JSON array and appends an entry with the message and
     * isFromBot true. It then writes a ChatModel with the same id and the other fields copied, and
     * the third boolean set to true. The JSON work is done before beginTransaction, so a
     * JSONException never leaves a transaction open. For example, a chat holding 2 entries is
     * stored with 3.
     */
    private void updateDataBase(int id, String message, Context context) {
        try {
            Realm realm = Realm.getDefaultInstance();
            ChatModel chatModel = realm.where(ChatModel.class).equalTo("id", id).findFirst();

            JSONArray allChats = new JSONArray(chatModel.getChats());
            JSONObject userObj = new JSONObject();
            userObj.put("message", message);
            userObj.put("isFromBot", true);
            allChats.put(userObj);
            realm.beginTransaction();
            realm.insertOrUpdate(new ChatModel(
                    chatModel.getId(), chatModel.getName(),
                    chatModel.getAge(), chatModel.getCity(),
                    chatModel.getProfileUrl(),
                    allChats.toString(),
                    true, chatModel.getAboutUs(),
                    chatModel.getRelation(),
                    chatModel.getHeight(),
                    chatModel.getLanguage(),
                    chatModel.getNumber(),
                    chatModel.getImageId()));
            realm.commitTransaction();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void createNotificationChannel(Context context) {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // IMPORTANCE_HIGH and the light and vibration settings take effect when the channel is
            // first created. Calling this again for the same id does not add a second channel.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The array alternates wait and vibrate durations in milliseconds, starting with a 100
            // ms wait.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

        }

    }
}
