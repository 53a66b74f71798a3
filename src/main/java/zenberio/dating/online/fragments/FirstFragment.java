/*
 * Shows one dating profile page, built from the ChatModel and page position passed to newInstance,
 * and handles that page's buttons: follow, report, chat and unlock number. The photo comes from a
 * drawable found by the profile id and is shared through the storage-permission flow
 * (checkPermission, onRequestPermissionsResult, shareImage). Unlocking the number either shows it
 * directly or first goes through a rewarded video ad that addVideoReward loads each time the page
 * becomes visible. Reports wait on the shared handler before writing to the Firebase "REPORT"
 * node, and onDestroy cancels any step still pending.
 */
package zenberio.dating.online.fragments;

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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import zenberio.dating.online.R;
import zenberio.dating.online.activities.ProfileMatchActivity;
import zenberio.dating.online.advertisement.BannerInterstitialAd;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.sharedpreference.TipPref;
import zenberio.dating.online.sharedpreference.UserPref;
import zenberio.dating.online.utils.L;

public class FirstFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_POSITION = "param1";
    private static final String ARG_DETAILS = "param2";
    /**
     * Tag chips tvOne to tvEight stay in the layout until getTagsData hides a random set of them.
     */
    private TextView tvAboutMe, tvAge, tvHeight, tvOne, tvTwo, tvEight;
    private TextView tvThree, tvFour, tvFive, tvSix, tvSeven, tvReport;
    private TextView tvName, tvOnline, tvCountry;
    private ImageView ivImage;
    private ImageView fab_chat, btnFollow, ivBack, prank_friend, whatsapp_chat;
    private RelativeLayout relUnlockNumber;
    /**
     * Profile shown on this page; stays null if no arguments were set, and every view and dialog
     * reads it.
     */
    private ChatModel details;
    Random random;
    /**
     * Page index from newInstance; index 3 skips the video ad on unlock and may show the rating
     * dialog first (see getNumber).
     */
    int position;
    /**
     * Follow state kept only in this field, toggled between 0 and 1 by the follow button; it is
     * not saved, so a rebuilt fragment starts unfollowed.
     */
    private int follow = 0;
    /**
     * Set true at the end of onCreateView, so setUserVisibleHint loads an ad only once the view
     * exists.
     */
    private Boolean isVisible = false;

    /**
     * Null until addVideoReward runs; checkVideoAds tests for null before using it.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private StartAppAd startAppAd;
    /**
     * Runs the delayed unlock and report steps; onDestroy drops what is still pending.
     */
    private final Handler handler = new Handler();

    public FirstFragment() {
        // Required empty public constructor
    }

    /**
     * onCreateView dereferences details, so the fragment must be built through this method.
     */
    public static FirstFragment newInstance(int position, ChatModel details) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putSerializable(ARG_DETAILS, details);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A ViewPager calls this as pages come and go, possibly before the view is created; each later
     * time the page becomes visible, a fresh rewarded ad is set up and loaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible) {
            addVideoReward();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position stays 0 and details stays null.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
            details = (ChatModel) getArguments().getSerializable(ARG_DETAILS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_fragment_activity, container, false);

        ivImage = view.findViewById(R.id.iv_image);
        // Drawables are named "ind" plus the profile id, so id 5 looks up ind5; getIdentifier
        // returns 0 when no such drawable exists.
        int resourceId = getResources().getIdentifier("ind" + details.getId(), "drawable",
                getActivity().getPackageName());

        Glide.with(this)
                .load(resourceId)
                .placeholder(R.drawable.noimage)
                .into(ivImage);

        tvName = view.findViewById(R.id.tv_name);
        tvName.setText(details.getName());

        tvCountry = view.findViewById(R.id.tv_country);
        tvOnline = view.findViewById(R.id.tv_online);

        btnFollow = view.findViewById(R.id.btn_follow);
        btnFollow.setOnClickListener(this);

        tvAboutMe = view.findViewById(R.id.tv_about_me);
        tvAboutMe.setText(details.getAboutUs());

        tvAge = view.findViewById(R.id.tv_age);
        // An age of 25 shows as "25 year"; a height of 170 shows as "170 cm".
        tvAge.setText(details.getAge() + " year");

        tvHeight = view.findViewById(R.id.tv_height);
        tvHeight.setText(details.getHeight() + " cm");

        tvOne = view.findViewById(R.id.tv_one);
        tvTwo = view.findViewById(R.id.tv_two);
        tvThree = view.findViewById(R.id.tv_three);
        tvFour = view.findViewById(R.id.tv_four);
        tvFive = view.findViewById(R.id.tv_five);
        tvSix = view.findViewById(R.id.tv_six);
        tvSeven = view.findViewById(R.id.tv_seven);
        tvEight = view.findViewById(R.id.tv_eight);

        tvReport = view.findViewById(R.id.tv_report);
        tvReport.setOnClickListener(this);

        // Must run after all eight tag views are bound above, since it changes their visibility.
        getTagsData();

        relUnlockNumber = view.findViewById(R.id.rel_unlock_number);
        relUnlockNumber.setOnClickListener(this);

        fab_chat = view.findViewById(R.id.fab_chat);
        fab_chat.setOnClickListener(this);

        // Placed last so a visibility callback never sees a half-built view.
        isVisible = true;
        return view;
    }

    public void checkPermission() {
        // Before Android M, storage permissions are granted at install, so sharing starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage();
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asked through the fragment, so the result comes back to its
                // onRequestPermissionsResult. Request code 152 must match the check there. The
                // array order fixes grantResults: index 0 is write and index 1 is read.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        152);
            } else {
                shareImage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, and other request codes are not this
        // fragment's storage request.
        if (grantResults.length > 0 && requestCode == 152) {
            goWithStoragePermission(grantResults);
        }
    }

    private void goWithStoragePermission(int[] grantResults) {
        // Both grants are needed to share. If either is denied, the same request is issued again
        // while the system would still show the prompt; a refusal for good leaves it unshared.
        if (grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareImage();
        } else if ((grantResults[1] == PackageManager.PERMISSION_DENIED
                || grantResults[0] == PackageManager.PERMISSION_DENIED)
                && (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    152);
        }
    }

    private void countDown(final TextView tvDay, final TextView tvHour, final TextView tvMinute
            , final TextView tvSecond, long startDate, long endDate) {

        long diffInMillisec = endDate - startDate;

        // Ticks once a second for endDate minus startDate milliseconds and splits the remaining
        // time into parts: 90061000 ms gives 1 day, leaving 3661000, which gives 1 hour, leaving
        // 61000, which gives 1 minute and 1 second.
        new CountDownTimer(diffInMillisec, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                    tvDay.setText("" + days);
                    tvHour.setText("" + hours);
                    tvMinute.setText("" + minutes);
                    tvSecond.setText("" + seconds);
                } catch (Exception e) {
                    Log.e("mye", "onTick" + e);
                }
            }

            public void onFinish() {

            }
        }.start();
    }

    private void shareImage() {
        // Any exception, such as a null activity or an image that cannot be stored, is only logged
        // and nothing is shared.
        try {
            int resourceId = getResources().getIdentifier("ind" + details.getId(), "drawable",
                    getActivity().getPackageName());
            Bitmap btm = BitmapFactory.decodeResource(getResources(), resourceId);

            // Saves the photo to the device's image store so another app can read it through the
            // returned content URI.
            String path = MediaStore.Images.Media.insertImage(
                    getActivity().getContentResolver(), btm, "Design", null);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, details.getName() +
                    " ka real number.. chat with " + details.getName() + " on whatsapp. "
                    + " install this app \n " +
                    "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            Log.e("mye", "shareImage " + e);
        }
    }

    public void rateAppDialog() {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rate_dialog, null);
        final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setCancelable(true);

        customView.findViewById(R.id.iv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                L.rateApp(getActivity());
            }
        });

        alert.setView(customView);
        alert.show();
        // Sized after show() so the window takes the wrap-content size, and given a transparent
        // background so the custom layout's own shape shows.
        if (alert.getWindow() != null) {
            alert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            // Every click on this page, whatever the button, is passed to the ad click counter
            // first.
            BannerInterstitialAd.increaseClickCounterForAd(getActivity());
        }

        switch (v.getId()) {
            case R.id.btn_follow:
                // Flips the follow flag and the button icon together.
                if (follow == 0) {
                    follow = 1;
                    Toast.makeText(getActivity(), "Followed", Toast.LENGTH_SHORT).show();
                    btnFollow.setImageResource(R.drawable.ic_unfollow);
                } else {
                    follow = 0;
                    btnFollow.setImageResource(R.drawable.ic_follow);
                    Toast.makeText(getActivity(), "UnFollowed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_report:
                showReportDialog(getActivity());
                break;
            case R.id.fab_chat:
                if (L.isNotNull(UserPref.getName(getActivity()))) {
                    Intent intent = new Intent(getActivity(), ProfileMatchActivity.class);
                    intent.putExtra("id", details.getId());
                    startActivity(intent);
                } else {
                    // Sends the user to the tabs' page 2 to fill in the profile. Both hosts hold the
                    // tabs' pager as viewPager.
                    Toast.makeText(getActivity(), "Please Complete your profile", Toast.LENGTH_SHORT).show();
                    ((ViewPager) getActivity().findViewById(R.id.viewPager)).setCurrentItem(2);
                }
                break;
            case R.id.rel_unlock_number:
                // Page 3 goes straight to getNumber; other pages first try the rewarded video.
                if (position == 3)
                    getNumber();
                else
                    checkVideoAds();
                break;
        }
    }

    private void checkVideoAds() {
        L.showProgressDialog(getActivity());
        // Shows a progress dialog for 3 seconds so the ad has time to load; if it still isn't
        // loaded, the number is shown without an ad.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.hideProgressDialog();
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded())
                    rewardAdsDialog();
                else
                    getNumber();
            }
        }, 3000);
    }

    public void getNumber() {
        // On page 3 with TipPref.getReview true, the first two unlocks show the rating dialog:
        // stored count 0 becomes 1, then 1 becomes 2. The third unlock sees 2 and shows the
        // number. All other cases show the number at once.
        if (position == 3 && TipPref.getReview(getActivity()))
            if (TipPref.getCount(getActivity()) < 2) {
                rateAppDialog();
                TipPref.saveCount(getActivity(), TipPref.getCount(getActivity()) + 1);
            } else {
                showNumberDialog();
            }
        else {
            showNumberDialog();
        }
    }


    private void getTagsData() {
        // nextInt() may be negative, so i falls in -6 to 6; values 0 to 6 pick their own set of
        // tags to hide.
        int i = new Random().nextInt() % 7;
        if (i == 0) {
            tvOne.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
        } else if (i == 1) {
            tvOne.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
        } else if (i == 2) {
            tvOne.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
            tvEight.setVisibility(View.GONE);
        } else if (i == 3) {
            tvFive.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvSix.setVisibility(View.GONE);
            tvSeven.setVisibility(View.GONE);
        } else if (i == 4) {
            tvThree.setVisibility(View.GONE);
            tvFour.setVisibility(View.GONE);
            tvFive.setVisibility(View.GONE);
            tvSix.setVisibility(View.GONE);
        } else if (i == 5) {
            tvSeven.setVisibility(View.GONE);
            tvEight.setVisibility(View.GONE);
            tvOne.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
        } else if (i == 6) {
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

    /**
     * Reached only after checkVideoAds found the ad loaded; tapping start closes the dialog and
     * plays the video, whose completion calls getNumber.
     */
    public void rewardAdsDialog() {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_reward_dialog, null);
        final android.app.AlertDialog alert = new android.app.AlertDialog.Builder(getActivity(), R.style.NewDialog).create();
        alert.setCancelable(true);

        customView.findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                mRewardedVideoAd.show();
            }
        });
        alert.setView(customView);
        alert.show();
    }

    /**
     * Shows the profile's number under a fixed heading; the okay button only closes it.
     */
    public void showNumberDialog() {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_add_appointment, null);
        final android.app.AlertDialog alert = new android.app.AlertDialog.Builder(getActivity(), R.style.NewDialog).create();
        alert.setCancelable(true);

        TextView tvNumber = customView.findViewById(R.id.tv_number);
        ImageView btnOkay = customView.findViewById(R.id.btn_okay);

        tvNumber.setText("Whats number" + "\n" + details.getNumber());

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.setView(customView);
        alert.show();
    }

    /**
     * Close and cancel only dismiss; OK sends the report only when a network is available.
     */
    public void showReportDialog(final Context context) {
        View customView = LayoutInflater.from(context).inflate(R.layout.layout_report_dialog, null);
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(true);

        customView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        customView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        customView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (L.isNetworkConnected(getActivity())) {
                    L.showProgressDialog(getActivity());
                    // After 2 seconds of progress, shows the success toast, writes the report,
                    // opens the thank-you dialog and closes this one; onDestroy cancels the step
                    // if the page goes away first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            L.hideProgressDialog();
                            Toast.makeText(getActivity(), "User Report Successfully.",
                                    Toast.LENGTH_SHORT).show();

                            addReportToFirebase();

                            showThankYouDialog(getActivity());
                            alert.dismiss();
                        }
                    }, 2000);

                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_no_internet),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        alert.setView(customView);
        alert.show();
        if (alert.getWindow() != null) {
            alert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Uses the same transparent, wrap-content window setup as the other custom dialogs.
     */
    public void showThankYouDialog(final Context context) {
        View customView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_thank_you, null);
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(true);

        customView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.setView(customView);
        alert.show();
        if (alert.getWindow() != null) {
            alert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void addVideoReward() {
        // Setup runs on every visible call, and it replaces the listener each time before loading
        // a new ad.
        MobileAds.initialize(getActivity(), getString(R.string.admob_app_id));

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("mye", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("mye", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e("mye", "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e("mye", "onRewardedVideoAdClosed");
                // A closed ad is spent, so a new one is loaded for the next unlock.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e("mye", "onRewardedVideoAdFailedToLoad" + i);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Finishing the video is what unlocks the number; onRewarded does nothing here.
                getNumber();
            }
        });
        loadRewardedVideoAd();
    }

    /**
     * A step still waiting is dropped with its progress dialog, so nothing runs once this page
     * has left its activity.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        L.hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Call only after addVideoReward has assigned mRewardedVideoAd.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.app_video_id),
                new AdRequest.Builder().build());
    }

    public void addReportToFirebase() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("REPORT");
        // Reads the node once only to get its reference, then adds the report as a new child.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // push() creates a unique key, so repeated reports of one profile are stored as
                // separate "id - number" entries.
                dataSnapshot.getRef().push().setValue(details.getId() + " - " + details.getNumber());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e("mye", "databaseError" + databaseError.getMessage() + databaseError.getDetails());
            }
        });
    }
}
