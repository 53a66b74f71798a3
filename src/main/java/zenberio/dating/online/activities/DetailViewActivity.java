/*
 * Shows one profile loaded from RealmController by the "id" intent extra: image, name, a random
 * online label, an about text, age, height, and a set of tag views where some are hidden according
 * to id modulo 7. Every click goes through onClick. Back finishes, follow toggles an in-memory
 * flag and its label, chat opens ProfileMatchActivity with the same id, call shows a toast, and
 * report opens a dialog. When a report is confirmed with a connection, the shared handler waits
 * 2000 ms, then hides the progress dialog, shows a thank-you dialog and dismisses the report
 * dialog. onDestroy clears that handler.
 */
package zenberio.dating.online.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

import zenberio.dating.online.R;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.utils.L;

public class DetailViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivImage;
    private TextView tvName;
    private TextView tvCountry;
    private TextView tvOnline;
    private Button btnFollow;
    private TextView tvAboutMe;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvFive;
    private TextView tvSix;
    private TextView tvSeven;
    private TextView tvEight;
    private ImageView ivChat;
    private ImageView ivCall;
    private TextView tvReport;
    /**
     * 0 means not followed and 1 means followed; it lives only in memory and starts at 0 each time
     * the screen is created.
     */
    private int follow = 0;
    /**
     * Assigned first in init; every later method reads it, so init must run before any click or
     * helper.
     */
    private ChatModel chatModel;
    /**
     * Runs the report's delayed confirmation; onDestroy drops what is still pending.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.setStatusBarTrans(this);
        setContentView(R.layout.activity_detail_view);
        // init has to come after setContentView because findViewById only finds views in the
        // inflated layout.
        init();
    }

    private void init() {
        // If the extra is missing, id 0 is used; the next lines read chatModel without a null
        // check, so the id must match a stored chat.
        chatModel = RealmController.with(this).getChatById(getIntent().getIntExtra("id", 0));
        new StartAppAd(this);
        ivBack = findViewById(R.id.iv_rate);
        ivBack.setOnClickListener(this);
        ivImage = findViewById(R.id.labeled);
        // The placeholder stays in the view until Glide finishes loading the chat's image.
        Glide.with(this).
                load(chatModel.getImageId()).
                placeholder(R.drawable.default_placeholder).into(ivImage);
        tvName = findViewById(R.id.txt_group_name);
        tvName.setText(chatModel.getName());
        tvCountry = findViewById(R.id.dummyExploreDetailLocationTV);
        tvOnline = findViewById(R.id.tv_center);
        // The status is drawn afresh on every create and never stored, so reopening the same
        // profile can flip it.
        if (getRandomOnline()) {
            tvOnline.setText("Online");
        } else {
            tvOnline.setText("Offline");
        }

        btnFollow = findViewById(R.id.btn_follow);
        btnFollow.setOnClickListener(this);
        tvAboutMe = findViewById(R.id.dummy_details_intro);
        tvAboutMe.setText(getAboutMeData());
        tvAge = findViewById(R.id.details_intro_text);
        // For example, age 24 gives "24 year old".
        tvAge.setText(chatModel.getAge() + " year old");
        tvHeight = findViewById(R.id.profileHeightTV);
        // The height text is "1" joined to the age and " cm", so age 24 gives "124 cm".
        tvHeight.setText("1" + chatModel.getAge() + " cm");
        tvOne = findViewById(R.id.tv_center2);
        tvTwo = findViewById(R.id.txt_preview_message1);
        tvThree = findViewById(R.id.txt_preview_message);
        tvFour = findViewById(R.id.txt_last_message);
        tvFive = findViewById(R.id.txt_last_group_name);
        tvSix = findViewById(R.id.txt_last_day);
        tvSeven = findViewById(R.id.txt_day);
        tvEight = findViewById(R.id.txt_last_time);
        // Runs only after all eight tag views are assigned, because it reads every one of them.
        getTagsData();
        ivChat = findViewById(R.id.iv_send);
        ivChat.setOnClickListener(this);
        ivCall = findViewById(R.id.iv_searching);
        ivCall.setOnClickListener(this);
        tvReport = findViewById(R.id.txt_second_member_name);
        tvReport.setOnClickListener(this);
    }

    /**
     * Picks one of seven texts by id % 7; for example id 15 gives 15 % 7 = 1, the second text. A
     * negative id gives a negative remainder in Java, such as -3 % 7 = -3, so no branch matches
     * and the final text is returned.
     */
    private String getAboutMeData() {
        if (chatModel.getId() % 7 == 0) {
            return "SwT nD sImPlE gIrl..fUlL pAgAl😋\r\ntHoDi Si zIdDiI";
        } else if (chatModel.getId() % 7 == 1) {
            return "My life 💜\nMy choices \nMy decisions 😑\nMy mistakes 😥\n" +
                    "Not your business 😯";
        } else if (chatModel.getId() % 7 == 2) {
            return "😎vip account \n🎼music lover# Bandi bindass";
        } else if (chatModel.getId() % 7 == 3) {
            return "🎧Suno sabki karo♥️ dilki\n😁yo itna hi ya fir aur.";
        } else if (chatModel.getId() % 7 == 4) {
            return "🙈Moody\r\n👑Single\r\n❣ \r\n😋Foody\r\n😍Love myself\r\n💙Blue lover";
        } else if (chatModel.getId() % 7 == 5) {
            return "Fřîêńđš čáľľ mĕ jââń fâń ôf čhóçľáťêš";
        } else if (chatModel.getId() % 7 == 6) {
            return "दिखती हूँ Cute , रहती हूँ Mute फिर भी लोग कहते हैं U Have so Much Attitude !!";
        }
        return "😰Papa ki Princess\r\n😍Mummy ki ladli😘\r\n😁Kamine friend ki jaan 😚\r\n💃🏻Bindass life🍺";
    }

    /**
     * Uses the same id % 7 key as the about text to hide three or four of the eight tags. The else
     * branch only runs for negative ids and hides the same four views as remainder 5.
     */
    private void getTagsData() {
        if (chatModel.getId() % 7 == 0) {
            tvOne.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
        } else if (chatModel.getId() % 7 == 1) {
            tvOne.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
        } else if (chatModel.getId() % 7 == 2) {
            tvOne.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
            tvEight.setVisibility(View.GONE);
        } else if (chatModel.getId() % 7 == 3) {
            tvFive.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvSix.setVisibility(View.GONE);
            tvSeven.setVisibility(View.GONE);
        } else if (chatModel.getId() % 7 == 4) {
            tvThree.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvFive.setVisibility(View.GONE);
            tvSix.setVisibility(View.GONE);
        } else if (chatModel.getId() % 7 == 5) {
            tvSeven.setVisibility(View.GONE);
            tvEight.setVisibility(View.GONE);
            tvOne.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
        } else if (chatModel.getId() % 7 == 6) {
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
    public void onClick(View view) {
        // Views whose ids are not listed here fall through and nothing happens.
        switch (view.getId()) {
            case R.id.iv_rate:
                finish();
                break;
            case R.id.btn_follow:
                // Flips between 0 and 1; the button then names the opposite action, so it reads
                // "UnFollow" while following.
                if (follow == 0) {
                    follow = 1;
                    btnFollow.setText("UnFollow");
                    Toast.makeText(this, "Followed", Toast.LENGTH_SHORT).show();
                } else {
                    follow = 0;
                    btnFollow.setText("Follow");
                    Toast.makeText(this, "UnFollowed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_send:
                // Passes on the same "id" extra, so the next screen can load the same chat.
                Intent intent = new Intent(this, ProfileMatchActivity.class);
                intent.putExtra("id", chatModel.getId());
                startActivity(intent);
                break;
            case R.id.iv_searching:
                Toast.makeText(this, "Your request for voice call is send successfully.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_second_member_name:
                showReportDialog(this);
                break;
        }
    }

    /**
     * Builds a cancelable report dialog from a custom layout; iv_start and cancel only dismiss it,
     * while okay runs the report sequence.
     */
    public void showReportDialog(Context activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView =inflater.
                inflate(R.layout.notification_action_tombstone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        dialogView.findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection only a toast is shown and the report dialog stays open, so
                // the user can retry.
                if (L.isNetworkConnected(DetailViewActivity.this)) {
                    L.showProgressDialog(DetailViewActivity.this);
                    // Nothing is sent here. The 2000 ms delay keeps the progress dialog up before
                    // the confirmation. The handler posts to this thread's looper, so the runnable
                    // runs on the UI thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            L.hideProgressDialog();
                            Toast.makeText(DetailViewActivity.this, "User Report Successfully.", Toast.LENGTH_SHORT).show();
                            showThankYouDialog(DetailViewActivity.this);
                            alertDialog.dismiss();
                        }
                    }, 2000);
                } else {
                    Toast.makeText(DetailViewActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
        // Sizing and the transparent background are applied after show(), once the dialog's window
        // exists; the transparent background leaves only the inflated layout visible.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * A single-button dialog; okay and outside taps both close it, since it is cancelable.
     */
    public void showThankYouDialog(Context activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater
                .inflate(R.layout.messenger_button_send_blue_small, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        dialogView.findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private Boolean getRandomOnline() {
        Random random = new Random();
        // nextInt(100) returns 0 to 99, and half of these (50 values) are even, so online is
        // chosen about half the time; the boxed Boolean is unboxed at the caller.
        return random.nextInt(100) % 2 == 0;
    }

    /**
     * A report still waiting is dropped with its progress dialog, so no dialog opens on this
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable on this handler, so the delayed report steps
        // never show a toast or dialog after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        L.hideProgressDialog();
        super.onDestroy();
    }
}
