/*
 * Shows a swipeable stack of stored profiles with skip, like and chat buttons, backed by one
 * in-memory list that is filled through RealmController and shuffled. onCreate runs init, which
 * registers a connectivity receiver and fills arrayList through setDefaultData before building the
 * card adapter over that same list, so later refills only need the adapter notified. Skip and like
 * wait two seconds, animate the top card off screen and then call swipeCard, which stores a copy
 * of the card at the layout manager's top position. When the top position reaches the list size,
 * the refresh panel replaces the buttons. The receiver is unregistered in onDestroy.
 */
package zenberio.dating.online.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;

import zenberio.dating.online.R;
import zenberio.dating.online.adapters.CardStackAdapter;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.broadcastReceivers.NetworkChangeReceiver;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.sharedpreference.TipPref;
import zenberio.dating.online.sharedpreference.UserPref;
import zenberio.dating.online.utils.L;

/**
 * The CardStackListener callbacks below are all empty, so swipe results are handled in the button
 * handlers through swipeCard rather than by the library's events.
 */
public class FindGfActivity extends AppCompatActivity implements CardStackListener {

    private CardStackLayoutManager cardStackLayoutManager;
    private CardStackAdapter cardStackAdapter;
    private CardStackView cardStackView;
    private FloatingActionButton fabSkip, fabLike;
    private LinearLayout llRefresh;
    private RelativeLayout buttonContainer;

    NetworkChangeReceiver networkChangeReceiver;

    private StartAppAd startAppAd;

    /**
     * Shared by the adapter, swipeCard and the chat button; it is refilled in place and never
     * replaced, so the adapter keeps the same reference and its indexes line up with the layout
     * manager's top position.
     */
    ArrayList<ChatModel> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_gf);
        init();
    }

    private void init() {
        startAppAd = new StartAppAd(this);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Paired with unregisterReceiver in onDestroy; each created activity registers its own
        // receiver.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        llRefresh = findViewById(R.id.notification_main_column);
        buttonContainer = findViewById(R.id.cardView);
        // llRefresh and buttonContainer must be found before this call because setDefaultData
        // toggles their visibility straight away.
        setDefaultData();

        cardStackView = findViewById(R.id.center_horizontal);

        // The activity is passed both as the context and as the CardStackListener.
        cardStackLayoutManager = new CardStackLayoutManager(this, this);
        // Horizontal dragging is turned off; left and right swipes are driven by the buttons
        // through swipe().
        cardStackLayoutManager.setCanScrollHorizontal(false);
        cardStackView.setLayoutManager(cardStackLayoutManager);
        cardStackAdapter = new CardStackAdapter(arrayList, this);
        cardStackView.setAdapter(cardStackAdapter);

        fabSkip = findViewById(R.id.textinput_helper_text);
        // Skip: the Handler is created on the main thread, so after the 2000 ms delay the runnable
        // runs there and may touch views.
        findViewById(R.id.textinput_helper_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.showProgressDialog(FindGfActivity.this);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        L.hideProgressDialog();

                        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                                .setDirection(Direction.Left)
                                .setDuration(300)
                                .build();
                        // swipe() uses whatever setting the layout manager holds, and skip and
                        // like overwrite it, so each handler sets its own direction just before
                        // swiping.
                        cardStackLayoutManager.setSwipeAnimationSetting(setting);
                        cardStackView.swipe();

                        swipeCard(0);
                    }
                }, 2000);
            }
        });
        // Chat: after the same delay it opens ChatActivity for the top card, passing its id under
        // "id".
        findViewById(R.id.shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.showProgressDialog(FindGfActivity.this);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        L.hideProgressDialog();
                        //ask for the profile first if it isn't filled in
                        if (!L.isNotNull(UserPref.getName(FindGfActivity.this))) {
                            Toast.makeText(FindGfActivity.this, "Please fill your profile.", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(FindGfActivity.this, UserProfileActivity.class));
                        } else if (cardStackLayoutManager.getTopPosition() < arrayList.size()) {
                            // The top position indexes arrayList directly; once every card is
                            // swiped it equals the list size and no chat opens.
                            ChatModel chatModel = arrayList.get(cardStackLayoutManager.getTopPosition());
                            Intent intent = new Intent(FindGfActivity.this, ChatActivity.class);
                            intent.putExtra("id", chatModel.getId());
                            startActivity(intent);
                        }
                    }
                }, 2000);
            }
        });

        fabLike = findViewById(R.id.message);
        // Like mirrors skip with Direction.Right and swipeCard(1).
        findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.showProgressDialog(FindGfActivity.this);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        L.hideProgressDialog();
                        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                                .setDirection(Direction.Right)
                                .setDuration(300)
                                .build();
                        cardStackLayoutManager.setSwipeAnimationSetting(setting);
                        cardStackView.swipe();

                        swipeCard(1);
                    }
                }, 2000);
            }
        });

        // The iv_rate view only closes this screen.
        findViewById(R.id.iv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The first launch goes through prepareData and then sets the inserted flag. Every later
     * launch reads the profiles from Realm instead.
     */
    private void setDefaultData() {
        RealmController realmController = RealmController.with(getApplication());
        // On later launches the list comes straight from getIndianProfiles; on the first launch
        // prepareData fills it.
        if (TipPref.getDataInserted(FindGfActivity.this)) {
            arrayList.addAll(realmController.getIndianProfiles());
            // Shuffling gives a different card order on each launch.
            Collections.shuffle(arrayList);
        } else {
            prepareData();
            TipPref.saveDataInserted(FindGfActivity.this, true);
        }

        // Picks the panel from the list size. For example, if getIndianProfiles returns no
        // entries, the list stays empty, the refresh panel shows and the buttons hide.
        if (arrayList.size() > 0) {
            llRefresh.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
        } else {
            llRefresh.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
            llRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // cardStackAdapter is null while setDefaultData runs, but it is set in init
                    // right after this method returns, before any click can happen. The adapter is
                    // notified only after prepareData has refilled the list.
                    cardStackAdapter.clearAdapter();
                    prepareData();
                    cardStackAdapter.notifyDataSetChanged();
                    llRefresh.setVisibility(View.GONE);
                    buttonContainer.setVisibility(View.VISIBLE);
                }
            });
        }

        // btn_start reloads the same way no matter what state the list is in.
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardStackAdapter.clearAdapter();
                prepareData();
                cardStackAdapter.notifyDataSetChanged();
                llRefresh.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Refills arrayList in place with the stored profiles, shuffled, and hands its entries to an
     * asynchronous Realm transaction. That transaction reads the list when it runs on Realm's
     * background thread.
     */
    private void prepareData() {
        RealmController realmController = RealmController.with(getApplication());

        // Clearing first makes the list a fresh shuffled copy of the stored profiles, not an
        // append.
        arrayList.clear();
        arrayList.addAll(realmController.getIndianProfiles());
        Collections.shuffle(arrayList);

        Realm myRealm = realmController.getRealm();
        try {
            // The transaction body runs later on Realm's background thread and writes each list
            // entry with insertOrUpdate.
            myRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        realm.insertOrUpdate(arrayList.get(i));
                        Log.e("mye", "" + i);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the transaction is logged, and the list already
            // filled above is kept.
            Log.e("mye", "error" + e);
        }
    }

    /**
     * dir 0 is skip and animates fabSkip, 1 is like and animates fabLike. Any other value saves
     * the card with no animation.
     */
    public void swipeCard(int dir) {
        // The top position may equal the list size once every card is gone. For example, with 5
        // cards a top position of 5 takes the else branch and shows the refresh panel.
        if (cardStackLayoutManager.getTopPosition() < arrayList.size()) {

            ChatModel model = arrayList.get(cardStackLayoutManager.getTopPosition());

            RealmController realmController = RealmController.with(getApplication());
            // Skip and like save the same thing: a new ChatModel built from every field of the top
            // card, with true as the seventh argument, handed to insertChatModel.
            ChatModel chatModelClone = new ChatModel(model.getId(), model.getName(), model.getAge(), model.getCity(), model.getProfileUrl(), model.getChats(), true, model.getAboutUs(), model.getRelation(), model.getHeight(), model.getLanguage(), model.getNumber(), model.getImageId());
            realmController.insertChatModel(chatModelClone);

            if (dir == 0) {
                Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.design_bottom_sheet_slide_out);
                fabSkip.startAnimation(bottomUp);
            } else if (dir == 1) {
                Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.design_bottom_sheet_slide_out);
                fabLike.startAnimation(bottomUp);
            }
        } else {
            llRefresh.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty; dragging, swiping, rewinding and cancelling cause no extra work here.
     */
    @Override
    public void onCardDragging(Direction direction, float ratio) {

    }

    @Override
    public void onCardSwiped(Direction direction) {

    }

    @Override
    public void onCardRewound() {

    }

    @Override
    public void onCardCanceled() {

    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in init.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
