/*
 * Gathers static helpers used across the app: a network check, alert dialogs and toasts, one
 * shared progress dialog, date formatting and parsing, share and rate intents, window styling, and
 * local notification scheduling. The progressDialog and errorMsg fields are shared by every
 * caller. scheduleLocalNotification sets an alarm that delivers its id, message and name to
 * NotificationReceiver. Both sides use the "notificationPref" counter in the "loginPref" file: the
 * scheduler reads it as its request code, and the receiver raises it after posting.
 */
package zenberio.dating.online.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import zenberio.dating.online.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class L {
    public static String TAG = "L";

    private static ProgressDialog progressDialog;
    /**
     * t() clears this after every toast.
     */
    public static String errorMsg = "";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever the system reports an active network. It does not check whether
        // that network is connected.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * The context must be an Activity, because the OK handler casts it in order to finish it. The
     * dialog cannot be cancelled, so only OK closes it.
     */
    public static void displayAlertAndFinish(final Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                })
                .show();
    }

    public static void displayAlert(final Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }


    public static void t(Context context, String message) {
        // Prefixing "" makes a null message show as the text "null".
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
        errorMsg = "";
    }

    public static boolean isNotNull(String value) {
        // Returns false for null, for an empty string, and for the literal text "null".
        if (value != null && !value.equals("null") && !value.equals("") && !value.isEmpty()) {
            return true;
        }
        return false;

    }
    /**
     * Only one dialog exists at a time. Calling this again while one is showing does nothing, and
     * the static field keeps the dialog until hideProgressDialog runs.
     */
    public static void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next showProgressDialog call build a new dialog.
            progressDialog = null;
        }
    }

    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        // Year-first format in the default time zone; getFormattedCurrentDate gives the same day
        // with the day first.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(cal.getTime());
    }

    public static String getFormattedCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return simpleDateFormat.format(cal.getTime());
    }

    public static String getCurrentTime() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }

    /**
     * Parses a day-first "dd-MM-yyyy" string as the start of that day in the default zone. Input
     * that cannot be parsed is logged, and the current moment is returned instead.
     */
    public static DateTime getFromDateString(String date) {
        DateTime dateTime;
        try {
            DateTimeFormatter dateStringFormat = DateTimeFormat.forPattern("dd-MM-yyyy");
             dateTime = dateStringFormat.parseDateTime(date);
            return new DateTime(dateTime.getMillis());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getCalendarDayFromString" + e);
        }
        return new DateTime();

    }

    public static String getFormattedDate(long time) {
        // format(Object) treats a Number argument as epoch milliseconds, so a long can be passed
        // directly.
        return new SimpleDateFormat("dd-MM-yyyy").format(time);
    }


    public static void appShare(Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Find girlfriend's whatsapp number. install this app now.. \n" +
                "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The chooser lets the user pick the receiving app. The share text ends with the store
        // link for this app's own package name.
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }

    public static void rateApp(Context context) {
        try {
            // Tries the market: scheme first. If no app handles it, ActivityNotFoundException
            // leads to the web store address for the same package.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }


    // Clear all notifications
    public static void clearNotification(Context context) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
    }

    /**
     * Schedules a broadcast to NotificationReceiver after a random delay. For a follow-up reply
     * (isFollowUp true) the longer window is used.
     */
    public static void scheduleLocalNotification(Context context, int id, String message, String name, Boolean isFollowUp) {

        try {
            Log.e("mye", "scheduleLocalNotification" + name);
            long scheduleTime;
            // Follow-ups wait 240 to 360 seconds, and other messages wait 20 to 240 seconds.
            if (isFollowUp) {
                scheduleTime = getSecondTimeLap();
            } else {
                scheduleTime = getFirstTimeLap();
            }
            Intent alarmIntent = new Intent(context, NotificationReceiver.class);
            alarmIntent.putExtra("id", id);
            alarmIntent.putExtra("msg", message);
            alarmIntent.putExtra("name", name);
            SharedPreferences pref = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
            // The request code is the counter NotificationReceiver raises after each post. It is
            // written back unchanged here. Because extras do not make PendingIntents distinct,
            // FLAG_CANCEL_CURRENT with an equal code replaces a pending alarm. For example, if two
            // calls both read 3 before either alarm fires, only the second alarm remains.
            int reqCode = pref.getInt("notificationPref", 0);
            PendingIntent pending = PendingIntent.getBroadcast(context, reqCode, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("notificationPref", reqCode);
            editor.apply();

            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // From KitKat, set() may be delayed and batched, so setExact is used to keep the
            // chosen time. RTC does not wake a sleeping device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarm.setExact(AlarmManager.RTC, scheduleTime, pending);
            } else {
                alarm.set(AlarmManager.RTC, scheduleTime, pending);
            }

        } catch (Exception e) {

            Log.e(TAG, "scheduleLocalNotification" + e);
        }
    }

    private static long getFirstTimeLap() {
        Random r = new Random();
        // nextInt(221) gives 0 to 220. Adding 20 gives 20 to 240 seconds, so a draw of 100
        // schedules the alarm 120000 ms from now.
        return System.currentTimeMillis() + (r.nextInt(241 - 20) + 20) * 1000;
    }

    private static long getSecondTimeLap() {
        Random r = new Random();
        // nextInt(121) + 240 gives 240 to 360 seconds. For example, a draw of 60 gives 300 s,
        // which is 300000 ms ahead.
        return System.currentTimeMillis() + (r.nextInt(361 - 240) + 240) * 1000;
    }


    public static void setStatusBarTrans(Activity activity) {

        // These flags lay the content out behind the status bar and keep the layout stable when
        // the system bars change.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the translucent flag is cleared first; otherwise the
            // transparent status bar color set next would not apply.
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * on ORs the bits into the window flags, and off ANDs them with the complement. For example,
     * flags 0b1010 cleared of bits 0b0010 gives 0b1000.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public static void showFollowedDialog(Context context, Boolean flag, String name) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_followed_dialog, null);
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);

        TextView textView = view.findViewById(R.id.textView);
        // flag true shows the follow wording, and false shows the unfollow wording.
        if (flag) {
            textView.setText("Request send for Followed " + name);
        } else {
            textView.setText("Request send for UnFollowed " + name);
        }

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(view);
        alertDialog.show();

        // The window is sized and given a transparent background after show(), so only the
        // inflated layout's own background is visible.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }


}
