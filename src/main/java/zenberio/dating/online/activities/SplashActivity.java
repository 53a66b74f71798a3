/*
 * Shows a full-screen animated splash, starts an interstitial ad load and requests a remote JSON
 * config, then decides where to go from the reply. The reply comes back through onTaskCompleted. A
 * true status posts a notification and shows a non-cancelable dialog with an install link. Any
 * other parsed reply stores the optional number and review values and calls goToDashBoard. An
 * empty reply shows a retry dialog that calls callService again, and unreadable JSON also goes on
 * to goToDashBoard. goToDashBoard fills the local Realm store with built-in ChatModel records when
 * it finds none, then opens PolicyActivity after a short pause.
 */
package zenberio.dating.online.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Random;

import zenberio.dating.online.R;
import zenberio.dating.online.advertisement.BannerInterstitialAd;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.listeners.AsyncTaskCompleteListener;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.notification.MyFirebaseMessagingService;
import zenberio.dating.online.sharedpreference.TipPref;
import zenberio.dating.online.webService.GetService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the AsyncTaskCompleteListener, so the request started in callService reports
 * back to onTaskCompleted.
 */
public class SplashActivity extends AppCompatActivity implements AsyncTaskCompleteListener {
    /**
     * Holds the records built by prepareData. The async Realm transaction reads this list on a
     * background thread, so it should not be cleared or changed while that write may still be
     * running.
     */
    ArrayList<ChatModel> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws; the
        // fullscreen flag hides the status bar while the splash is showing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Starts the ad load and increments the ad click counter each time the splash is created,
        // alongside the config request below.
        BannerInterstitialAd.loadInterStitialAd(this);
        BannerInterstitialAd.increaseClickCounterForAd(this);
        ImageView imageView = findViewById(R.id.image);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.zoom);
        imageView.startAnimation(myAnim);
        // The config request is started last. Nothing navigates away from the splash until
        // onTaskCompleted runs.
        callService();

    }

    private void callService() {
        // The activity is passed as the listener, so the reply arrives in onTaskCompleted. The
        // service code 10 passed here is not checked there.
        GetService.getBanner(this, "http://app-config.example/diary/date1.json", this, 10, "1");
    }

    private void goToDashBoard() {
        // Seed data is written only when the store holds no ChatModel rows, so later launches
        // leave the stored records alone.
        if (!RealmController.with(getApplication()).hasChatModels()) {
            prepareData();
            Log.e("create Data", "");
        }
        // A plain thread waits 500 ms so the splash stays visible briefly. startActivity and
        // finish are then called from this worker thread, not the main thread.
        Thread mThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (TipPref.getIsFirst(SplashActivity.this)) {
                        startActivity(new Intent(SplashActivity.this, PolicyActivity.class));
                        // finish removes the splash from the back stack, so Back from
                        // PolicyActivity does not return here.
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, PolicyActivity.class));
                        finish();
                    }
                }
            }
        };
        mThread.start();
    }

    private void prepareData() {
        // Builds the seed list in memory first. Each record calls getAboutMeData separately, so
        // every record gets its own random text and two installs can store different texts for the
        // same id.
        RealmController rc = RealmController.with(getApplication());
        // Clearing first keeps a repeated call from queueing every record twice.
        arrayList.clear();
        arrayList.add(new ChatModel(1, "Priyanka", "20", "Mumbai", "", "[]", false, getAboutMeData(), "Single", "5'3", "English", "5550100001", R.drawable.ind1));
        arrayList.add(new ChatModel(2, "Siddhiksha", "21", "Pune", "", "[]", false, getAboutMeData(), "Single", "5'3", "Hindi", "5550100002", R.drawable.ind2));
        arrayList.add(new ChatModel(4, "Pranisha", "18", "nasik", "", "[]", false, getAboutMeData(), "Single", "5'8", "English", "5550100003", R.drawable.ind4));
        arrayList.add(new ChatModel(5, "Manshi", "19", "delhi", "", "[]", false, getAboutMeData(), "Single", "5'7", "Hindi", "5550100004", R.drawable.ind5));
        arrayList.add(new ChatModel(6, "Kanishka", "20", "nasik", "", "[]", false, getAboutMeData(), "Engaged", "5'8", "Hindi", "5550100005", R.drawable.ind6));
        arrayList.add(new ChatModel(7, "Aavya", "21", "ahmedabad", "", "[]", false, getAboutMeData(), "Single", "5'6", "Hindi", "5550100006", R.drawable.ind7));
        arrayList.add(new ChatModel(8, "Aarushi", "22", "ahmedabad", "", "[]", false, getAboutMeData(), "Single", "5'4", "Hindi", "5550100007", R.drawable.ind8));
        arrayList.add(new ChatModel(9, "Rishitha", "23", "kolkata", "", "[]", false, getAboutMeData(), "Single", "5'5", "Hindi", "5550100008", R.drawable.ind9));
        arrayList.add(new ChatModel(10, "Shanvi", "24", "delhi", "", "[]", false, getAboutMeData(), "Single", "5'9", "Hindi", "5550100009", R.drawable.ind10));
        arrayList.add(new ChatModel(3, "Advita", "22", "jammu", "", "[]", false, getAboutMeData(), "Single", "5'5", "English", "5550100010", R.drawable.ind3));

        arrayList.add(new ChatModel(21, "Anika", "21", "mumbai", "", "[]", false, getAboutMeData(), "Single", "5'3", "English", "Not Available", R.drawable.ind21));
        arrayList.add(new ChatModel(22, "Ashwika", "22", "rajkot", "", "[]", false, getAboutMeData(), "Single", "5'3", "Hindi", "Not Available", R.drawable.ind22));
        arrayList.add(new ChatModel(11, "Aadhya", "18", "nasik", "", "[]", false, getAboutMeData(), "Single", "5'3", "English", "5550100011", R.drawable.ind11));
        arrayList.add(new ChatModel(23, "Vedanshi", "23", "ahmedabad", "", "[]", false, getAboutMeData(), "Single", "5'5", "English", "Not Available", R.drawable.ind23));
        arrayList.add(new ChatModel(24, "Hatisha", "20", "ahmedabad", "", "[]", false, getAboutMeData(), "Single", "5'8", "English", "Not Available", R.drawable.ind24));
        arrayList.add(new ChatModel(12, "Samaira", "19", "nasik", "", "[]", false, getAboutMeData(), "Single", "5'3", "Hindi", "5550100012", R.drawable.ind12));
        arrayList.add(new ChatModel(25, "Gyanvi", "20", "delhi", "", "[]", false, getAboutMeData(), "Single", "5'7", "Hindi", "Not Available", R.drawable.ind25));
        arrayList.add(new ChatModel(26, "Aadya", "21", "delhi", "", "[]", false, getAboutMeData(), "Engaged", "5'8", "Hindi", "Not Available", R.drawable.ind26));
        arrayList.add(new ChatModel(13, "Nayantara", "20", "nasik", "", "[]", false, getAboutMeData(), "Single", "5'5", "English", "5550100013", R.drawable.ind13));
        arrayList.add(new ChatModel(27, "Monika", "20", "delhi", "", "[]", false, getAboutMeData(), "Single", "5'6", "Hindi", "Not Available", R.drawable.ind27));
        arrayList.add(new ChatModel(28, "Aarya", "21", "rajkot", "", "[]", false, getAboutMeData(), "Single", "5'4", "Hindi", "Not Available", R.drawable.ind28));
        arrayList.add(new ChatModel(14, "Suhani", "21", "mumbai", "", "[]", false, getAboutMeData(), "Single", "5'8", "English", "5550100014", R.drawable.ind14));
        arrayList.add(new ChatModel(15, "Gauri", "22", "mumbai", "", "[]", false, getAboutMeData(), "Single", "5'7", "Hindi", "5550100015", R.drawable.ind15));
        arrayList.add(new ChatModel(31, "Vaishnavi", "21", "mumbai", "", "[]", false, getAboutMeData(), "Single", "5'6", "Hindi", "Not Available", R.drawable.ind31));
        arrayList.add(new ChatModel(32, "Chiti", "22", "kolkata", "", "[]", false, getAboutMeData(), "Single", "5'4", "Hindi", "Not Available", R.drawable.ind32));
        arrayList.add(new ChatModel(16, "Sneha", "23", "mumbai", "", "[]", false, getAboutMeData(), "Engaged", "5'8", "Hindi", "5550100016", R.drawable.ind16));
        arrayList.add(new ChatModel(18, "Shanaya", "18", "mumbai", "", "[]", false, getAboutMeData(), "Single", "5'4", "Hindi", "5550100002", R.drawable.ind18));
        arrayList.add(new ChatModel(19, "Saanvi", "19", "rajkot", "", "[]", false, getAboutMeData(), "Single", "5'5", "Hindi", "Not Available", R.drawable.ind19));
        arrayList.add(new ChatModel(20, "Maryam", "20", "mumbai", "", "[]", false, getAboutMeData(), "Single", "5'9", "Hindi", "Not Available", R.drawable.ind20));
        arrayList.add(new ChatModel(17, "Bhavna", "24", "ahmedabad", "", "[]", false, getAboutMeData(), "Single", "5'6", "Hindi", "5550100017", R.drawable.ind17));

        arrayList.add(new ChatModel(29, "Nihitha", "22", "mumbai", "", "[]", false, getAboutMeData(), "Single", "5'5", "Hindi", "Not Available", R.drawable.ind29));
        arrayList.add(new ChatModel(30, "Shrutika", "20", "jammu", "", "[]", false, getAboutMeData(), "Single", "5'9", "Hindi", "Not Available", R.drawable.ind30));
        arrayList.add(new ChatModel(33, "Priyanshi", "22", "mumbai", "", "[]", false, getAboutMeData(), "Single", "5'5", "Hindi", "Not Available", R.drawable.ind33));
        arrayList.add(new ChatModel(34, "Rachita", "21", "kolkata", "", "[]", false, getAboutMeData(), "Single", "5'9", "Hindi", "Not Available", R.drawable.ind34));

        Realm mRealm = rc.getRealm();
        try {
            // executeTransactionAsync runs the loop on a Realm background thread and returns at
            // once, so goToDashBoard may start its timer before the inserts finish. The catch
            // below only sees errors raised while scheduling, not failures inside the transaction.
            mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm bgRealm) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        // insertOrUpdate writes each record without handing back managed objects.
                        bgRealm.insertOrUpdate(arrayList.get(i));
                        Log.e("mye", i + "");
                    }
                }
            });
        } catch (Exception e) {
            Log.e("mye", "error" + e);
        }
    }

    private String getAboutMeData() {
        Random random = new Random();
        // nextInt() can return negative values, and Java's % keeps the sign of the dividend, so sr
        // ranges from -6 to 6. For example, -10 % 7 is -3, which matches no branch and returns the
        // final text. That makes the final text far more frequent than any single other one.
        int sr = random.nextInt() % 7;
        if (sr == 0) {
            return "SwT nD sImPlE gIrl..fUlL pAgAl😋\r\ntHoDi Si zIdDiI";
        } else if (sr == 1) {
            return "My life 💜\nMy choices \nMy decisions 😑\nMy mistakes 😥\nNot your business 😯";
        } else if (sr == 2) {
            return "😎vip account \n🎼music lover# Bandi bindass";
        } else if (sr == 3) {
            return "🎧Suno sabki karo♥️ dilki\n😁yo itna hi ya fir aur.";
        } else if (sr == 4) {
            return "🙈Moody\r\n👑Single\r\n❣ \r\n😋Foody\r\n😍Love myself\r\n💙Blue lover";
        } else if (sr == 5) {
            return "F\u0159\u00ee\u00ea\u0144\u0111\u0161 \u010d\u00e1\u013e\u013e m\u0115 j\u00e2\u00e2\u0144 f\u00e2\u0144 \u00f4f \u010dh\u00f3\u00e7\u013e\u00e1\u0165\u00ea\u0161";
        } else if (sr == 6) {
            return "दिखती हूँ Cute , रहती हूँ Mute फिर भी लोग कहते हैं U Have so Much Attitude !!";
        } else return "😰Papa ki Princess\r\n😍Mummy ki ladli😘\r\n😁Kamine friend ki jaan 😚\r\n💃🏻Bindass life🍺";
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        try {
            // An empty reply counts as a failed request and shows the retry dialog instead of
            // navigating.
            if (response.length() > 0) {
                JSONObject object = new JSONObject(response);
                // A missing status key takes the normal path. Only an explicit true holds the user
                // on the update dialog.
                if (object.has("status") && object.getBoolean("status")) {
                    // If url is absent, getString throws JSONException before the notification is
                    // posted. The catch below then skips the dialog and calls goToDashBoard.
                    MyFirebaseMessagingService.updateNotification(this, "Install new app now", "girls whatsapp number updated, app install now", object.getString("url"));
                    updateDialog(object.getString("url"));
                } else {
                    // number and review are optional. Each one is stored only when present;
                    // otherwise the previously stored value stays.
                    if (object.has("number")) {
                        TipPref.saveNumber(SplashActivity.this, object.getString("number"));
                    }
                    if (object.has("review")) {
                        TipPref.saveReview(SplashActivity.this, object.getBoolean("review"));
                    }
                    goToDashBoard();
                }
            } else {
                displayDialog();
            }
        } catch (JSONException e) {
            // Malformed JSON, or a status or review value that getBoolean cannot read as a
            // boolean, ends here and still moves on to goToDashBoard.
            e.printStackTrace();
            goToDashBoard();
        }
    }

    public void updateDialog(final String url) {
        final AlertDialog alertDialog;
        // The layout is inflated into a fresh LinearLayout so its install button can be looked up
        // before the dialog is shown.
        LinearLayout layout = new LinearLayout(SplashActivity.this);
        LayoutInflater.from(this).inflate(R.layout.layout_dialog_update, layout);
        // Non-cancelable: Back and outside taps do not close the dialog, so the install button is
        // its only action.
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.LightDialogTheme)
                .setTitle("").setCancelable(
                        false).setView(
                        layout);
        alertDialog = builder.create();
        Button btnInstall = layout.findViewById(R.id.btn_install);
        btnInstall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Opens the url from the config reply with ACTION_VIEW. If no app can handle
                    // it, the exception is logged; either way the dialog stays open.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Log.e("mye", "updateDialog" + e);
                }
            }
        });
        // The input mode is set on the created dialog's window before show.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alertDialog.show();

        Button theButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });
    }

    public void displayDialog() {
        final AlertDialog alertDialog;
        LinearLayout layout = new LinearLayout(SplashActivity.this);
        // Built the same way as updateDialog, but with the no-data layout and a restart button.
        LayoutInflater.from(this).inflate(R.layout.layout_dialog_no_data, layout);
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.LightDialogTheme)
                .setTitle("").setCancelable(
                        false).setView(
                        layout);
        alertDialog = builder.create();
        Button btn_restart = layout.findViewById(R.id.btn_restart);
        btn_restart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reissues the request. The new reply goes through onTaskCompleted again and
                // reopens this dialog if it is empty.
                callService();
                alertDialog.cancel();
            }
        });
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alertDialog.show();

        Button theButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });
    }
}
