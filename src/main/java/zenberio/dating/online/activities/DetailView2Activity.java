/*
 * Shows one dating profile, passed in the launching intent as a serialized Data, and handles the
 * actions on it. init reads the extras and fills the views: the image, name, age and height come
 * from the profile, while the about-me text, online label and hidden tags are picked at random.
 * Every tap is routed through onClick by view id to a follow toggle, a number or rate dialog, a
 * report dialog or a share flow. The share flow checks storage permissions and then sends the
 * profile picture through a chooser. The report flow posts a delayed confirmation on the shared
 * handler, and onDestroy clears that handler.
 */
package zenberio.dating.online.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.startapp.android.publish.adsCommon.StartAppAd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import zenberio.dating.online.R;
import zenberio.dating.online.models.Data;
import zenberio.dating.online.sharedpreference.TipPref;
import zenberio.dating.online.utils.L;

/**
 * Registers itself as the single click listener for the five clickable views wired in init, so
 * adding a button means adding both a setOnClickListener call and a case in onClick.
 */
public class DetailView2Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;

    private TextView tvName, tvOnline, tvAboutMe, tvAge, tvHeight;
    private TextView tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight, tvCountry, tvReport;
    private ImageView ivImage;

    private Button btnFollow;
    /**
     * Filled once in init from the intent; the dialogs and shareImage read it later without
     * checks.
     */
    private Data profile;
    /**
     * Follow state, 0 for not followed and 1 for followed; it lives only in this field, so a
     * recreated screen starts at 0 again.
     */
    private int follow = 0;

 
    private ImageView whatsapp_chat, prank_friend;
    private StartAppAd startAppAd;
    /**
     * Only the value 2 lets onClick consider the rate dialog.
     */
    private int position = 0;
    /**
     * Runs the report's delayed confirmation; onDestroy drops what is still pending.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is changed before the layout is set, and init runs after setContentView
        // because it looks up views in that layout.
        super.onCreate(savedInstanceState);

        L.setStatusBarTrans(this);
        setContentView(R.layout.activity_detail_view2);

        init();
    }

    private void init() {

        // A missing "position" extra gives 0, which keeps the rate-dialog path off.
        position = getIntent().getIntExtra("position", 0);
        // Every later step reads profile without a null check, so the intent must carry a Data
        // extra under "Data".
        profile = (Data) getIntent().getSerializableExtra("Data");
        startAppAd = new StartAppAd(this);

        ivBack = findViewById(R.id.iv_rate);
        ivBack.setOnClickListener(this);

        ivImage = findViewById(R.id.labeled);
        // img_id is also passed to decodeResource and setImageResource later, so it has to be a
        // drawable resource id, not a URL.
        Glide.with(this).load(profile.getImg_id()).placeholder(R.drawable.default_placeholder).into(ivImage);


        tvName = findViewById(R.id.tv_name);
        tvName.setText(profile.getName());

        tvCountry = findViewById(R.id.tv_price);
        tvOnline = findViewById(R.id.tv_online);
        // getRandomOnline picks the label afresh on every creation, so the same profile can show
        // Online one time and Offline the next.
        if (getRandomOnline()) {
            tvOnline.setText("Online");
        } else {
            tvOnline.setText("Offline");
        }


        btnFollow = findViewById(R.id.btn_follow);
        btnFollow.setOnClickListener(this);


        tvAboutMe = findViewById(R.id.tv_description);
        tvAboutMe.setText(getAboutMeData());

        tvAge = findViewById(R.id.tv_delivereddate);
        tvAge.setText(profile.getAge() + " year old");

        // Height is shown as "1" followed by the age digits
        tvHeight = findViewById(R.id.tv_promprice);
        tvHeight.setText("1" + profile.getAge() + " cm");

        tvOne = findViewById(R.id.tv_stitching);
        tvTwo = findViewById(R.id.tv_stitching1);
        tvThree = findViewById(R.id.tv_custom);
        tvFour = findViewById(R.id.tv_S);
        tvFive = findViewById(R.id.tv_M);
        tvSix = findViewById(R.id.tv_L);
        tvSeven = findViewById(R.id.tv_XL);
        tvEight = findViewById(R.id.tv_XXL);


        // Must run after all eight tag views are assigned above, because it hides some of them.
        getTagsData();

        whatsapp_chat = findViewById(R.id.btn_addtocart);
        whatsapp_chat.setOnClickListener(this);

        prank_friend = findViewById(R.id.scrollIndicatorDown);
        prank_friend.setOnClickListener(this);

        tvReport = findViewById(R.id.tv_reviews);
        tvReport.setOnClickListener(this);

    }

    private String getAboutMeData() {

        Random random = new Random();
        // nextInt() without a bound can be negative, so the remainder falls in -6..6. For example,
        // -13 % 7 is -6, and every negative result reaches the final else branch, which is picked
        // about half the time.
        int randomval = random.nextInt() % 7;

        if (randomval == 0) {
            return "SwT nD sImPlE gIrl..fUlL pAgAl\uD83D\uDE0B\r\ntHoDi Si zIdDiI";
        } else if (randomval == 1) {
            return "My life \uD83D\uDC9C\nMy choices \nMy decisions \uD83D\uDE11\nMy mistakes \uD83D\uDE25\nNot your business \uD83D\uDE2F";
        } else if (randomval == 2) {
            return "\uD83D\uDE0Evip account \n\uD83C\uDFBCmusic lover# Bandi bindass";
        } else if (randomval == 3) {
            return "\uD83C\uDFA7Suno sabki karo\u2665\uFE0F dilki\n\uD83D\uDE01yo itna hi ya fir aur.";
        } else if (randomval == 4) {
            return "\uD83D\uDE48Moody\r\n\uD83D\uDC51Single\r\n\u2763 \r\n\uD83D\uDE0BFoody\r\n\uD83D\uDE0DLove myself\r\n\uD83D\uDC99Blue lover";
        } else if (randomval == 5) {
            return "F\u0159\u00EE\u00EA\u0144\u0111\u0161 \u010D\u00E1\u013E\u013E m\u0115 j\u00E2\u00E2\u0144 f\u00E2\u0144 \u00F4f \u010Dh\u00F3\u00E7\u013E\u00E1\u0165\u00EA\u0161";
        } else if (randomval == 6) {
            return "\u0926\u093F\u0916\u0924\u0940 \u0939\u0942\u0901 Cute , \u0930\u0939\u0924\u0940 \u0939\u0942\u0901 Mute \u092B\u093F\u0930 \u092D\u0940 \u0932\u094B\u0917 \u0915\u0939\u0924\u0947 \u0939\u0948\u0902 U Have so Much Attitude !!";
        } else {
            return "\uD83D\uDE30Papa ki Princess\r\n\uD83D\uDE0DMummy ki ladli\uD83D\uDE18\r\n\uD83D\uDE01Kamine friend ki jaan \uD83D\uDE1A\r\n\uD83D\uDC83\uD83C\uDFFBBindass life\uD83C\uDF7A";
        }
    }


    // Hides a random set of profile tags
    private void getTagsData() {

        Random random = new Random();
        // The same rule applies here: a negative remainder, such as -8 % 7 = -1, lands in the last
        // branch. That branch hides the same four tags as case 5.
        int randomval = random.nextInt() % 7;

        if (randomval == 0) {
            tvOne.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
        } else if (randomval == 1) {
            tvOne.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
        } else if (randomval == 2) {
            tvOne.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
            tvEight.setVisibility(View.GONE);
        } else if (randomval == 3) {
            tvFive.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvSix.setVisibility(View.GONE);
            tvSeven.setVisibility(View.GONE);
        } else if (randomval == 4) {
            tvThree.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvFive.setVisibility(View.GONE);
            tvSix.setVisibility(View.GONE);
        } else if (randomval == 5) {
            tvSeven.setVisibility(View.GONE);
            tvEight.setVisibility(View.GONE);
            tvOne.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
        } else if (randomval == 6) {
            tvThree.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvSix.setVisibility(View.GONE);
            tvSeven.setVisibility(View.GONE);
        } else {
            tvSeven.setVisibility(View.GONE);
            tvEight.setVisibility(View.GONE);
            tvOne.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View v) {

        // Ids are matched with a switch on R.id constants; a view whose id has no case is ignored.
        switch (v.getId()) {
            case R.id.btn_addtocart:

                // The rate dialog is shown only when position is 2 and the review flag is set. It
                // is shown for the first two such taps; from the third tap on,
                // showNumberDialog runs instead.
                if (position == 2) {
                    boolean isRate = TipPref.getReview(DetailView2Activity.this);
                    if (isRate) {
                        if (TipPref.getCount(DetailView2Activity.this) < 2) {
                            rateAppDialog();
                            TipPref.saveCount(DetailView2Activity.this, TipPref.getCount(DetailView2Activity.this) + 1);
                        } else
                            showNumberDialog();
                    } else {
                        showNumberDialog();
                    }
                } else {
                    showNumberDialog();
                }
                break;

            case R.id.tv_reviews:

                showReportDialog(this);

                break;

            case R.id.btn_follow:

                // Toggles between 0 and 1 and swaps the button label; nothing outside this
                // activity is told about the change.
                if (follow == 0) {
                    follow = 1;
                    Toast.makeText(this, "Followed", Toast.LENGTH_SHORT).show();
                    btnFollow.setText("UnFollow");
                } else {
                    follow = 0;
                    btnFollow.setText("Follow");
                    Toast.makeText(this, "UnFollowed", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.scrollIndicatorDown:

                showPrankDialog(this);

                break;

            case R.id.iv_rate:
                finish();

                break;
        }
    }


    public void rateAppDialog() {

        // No listeners are wired on this layout, so the dialog closes only by cancelling, for
        // example with back or a tap outside, which setCancelable(true) allows.
        final View view = LayoutInflater.from(this).inflate(R.layout.notification_action, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        dialog.setView(view);
        dialog.show();

    }





    private void countDown(final TextView tvD, final TextView tvH, final TextView tvM, final TextView tvS, long currentTime, long
            timeinMills) {

        new CountDownTimer(timeinMills - currentTime, 1000) {

            public void onTick(long millisUntilFinished) {
                try {
                    long day = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.DAYS.toMillis(day);
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);
                    long minuts = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.MINUTES.toMillis(minuts);

                    long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                    tvD.setText("" + day);
                    tvH.setText("" + hours);
                    tvM.setText("" + minuts);
                    tvS.setText("" + sec);

                } catch (Exception e) {
                    Log.e("mye", "onTick" + e);
                }
            }

            public void onFinish() {

            }

        }.start();
    }


    private Boolean getRandomOnline() {
        Random random = new Random();
        // nextInt(100) returns 0..99, and 50 of those values are even, so Online and Offline are
        // each chosen with probability one half.
        int onlineVal = random.nextInt(100);
        if (onlineVal % 2 == 0) {
            return true;
        } else {
            return false;
        }
    }


    ///////////////////////Image Sharing//////////////////////////


    public void checkPermission() {

        // Before API 23 (M), permissions are granted at install time, so the share runs straight
        // away without a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                shareImage();
            } else {
                // The request code 152 is what onRequestPermissionsResult matches to reach
                // goWithStoragePermission.
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 152);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored, and nothing is shared.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 152:
                    goWithStoragePermission(grantResults);
                    break;
            }
        }
    }


    private void goWithStoragePermission(int[] grantResults) {

        // Results come in the order of the requested array: index 0 is WRITE_EXTERNAL_STORAGE and
        // index 1 is READ_EXTERNAL_STORAGE. Both must be granted before sharing.
        if (grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareImage();
        } else if ((grantResults[1] == PackageManager.PERMISSION_DENIED || grantResults[0] == PackageManager.PERMISSION_DENIED)
                && (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            // A denial sends the same request again only while the system would still show the
            // prompt; a refusal for good leaves the picture unshared.
            ActivityCompat.requestPermissions(this, new String[]
                    {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 152);
        }
    }

    private void shareImage() {

        try {
            // The decoded bitmap is written into the shared MediaStore under the title "Design",
            // and the returned content URI string becomes the shared stream. Any exception from
            // decoding, inserting or launching the chooser is caught and only logged, so the user
            // sees no error.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), profile.getImg_id());
        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                bitmap, "Design", null);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The message repeats the profile name and ends with a store link built from this app's
        // own package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, profile.getName() + " ka real number.. chat with " + profile.getName() + " on whatsapp.  install this app \n https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }catch (Exception e){
            Log.e("mye","shareImage "+e);
        }
    }


    /**
     * Shows the profile picture and the stored number; only the iv_start view or cancelling closes
     * it.
     */
    public void showNumberDialog(Context context) {

        final View view = LayoutInflater.from(context).inflate(R.layout.mtrl_layout_snackbar, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);

        CircleImageView imageView = view.findViewById(R.id.labeled);
        imageView.setImageResource(profile.getImg_id());

        TextView tvNumber = view.findViewById(R.id.tv_one);

        tvNumber.setText("Whatsapp Chat \n " + profile.getNumber());

        view.findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        alertDialog.setView(view);
        alertDialog.show();
        // The wrap-content size and transparent background are applied after show(), and the null
        // check skips them when the dialog has no window.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }


    /**
     * Confirms the share; choosing okay leads to the permission check and then to shareImage.
     */
    public void showPrankDialog(Context context) {

        final View view = LayoutInflater.from(context).inflate(R.layout.mtrl_layout_snackbar_include, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);

        view.findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        view.findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The dialog is dismissed before checkPermission, so the system permission prompt
                // or the chooser is not stacked over it.
                checkPermission();
            }
        });

        alertDialog.setView(view);
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }


    /**
     * Three views are wired: iv_start and cancel only close the dialog, while okay runs the report
     * flow below.
     */
    public void showReportDialog(Context context) {

        final View view = LayoutInflater.from(context).inflate(R.layout.notification_action_tombstone, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);

        view.findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The connectivity check is the only network step shown. When offline, a toast
                // appears and the report dialog stays open.
                if(L.isNetworkConnected(DetailView2Activity.this)){
                    L.showProgressDialog(DetailView2Activity.this);
                    // The runnable is posted on the field handler rather than a new one, so
                    // onDestroy can remove it. After 2000 ms it hides the progress dialog, shows a
                    // success toast, opens the thank-you dialog and closes the report dialog, in
                    // that order.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            L.hideProgressDialog();
                            Toast.makeText(DetailView2Activity.this,"User Report Successfully.",Toast.LENGTH_SHORT).show();
                            showThankYouDialog(DetailView2Activity.this);
                            alertDialog.dismiss();
                        }
                    },2000);
                }else{
                    Toast.makeText(DetailView2Activity.this,getString(R.string.msg_no_internet),Toast.LENGTH_SHORT).show();
                }

            }
        });

        alertDialog.setView(view);
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }

    /**
     * Only btn_okay is wired; cancelling also closes it.
     */
    public void showThankYouDialog(Context context) {

        final View view = LayoutInflater.from(context).inflate(R.layout.messenger_button_send_blue_small, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);

        view.findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(view);
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }


 
    /**
     * The no-argument form used by onClick passes this activity as the context.
     */
    public void showNumberDialog() {
        showNumberDialog(this);
    }

    /**
     * A report still waiting is dropped with its progress dialog, so no dialog opens on this
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        // A null token tells the handler to remove every pending callback and message it holds.
        handler.removeCallbacksAndMessages(null);
        L.hideProgressDialog();
        super.onDestroy();
    }


 
}
