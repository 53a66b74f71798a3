package zenberio.dating.online.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import zenberio.dating.online.R;
import zenberio.dating.online.adapters.ChatAdapter;
import zenberio.dating.online.advertisement.BannerInterstitialAd;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.models.MessageModel;
import zenberio.dating.online.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one stored chat record and its message list. Sent messages are saved back to Realm, and a
 * local notification reply is scheduled based on how many bot messages the chat already holds.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView ivProfileImage;
    private TextView tvName, tvLastSeen;
    private ImageView ivBack;
    private ChatAdapter chatAdapter;
    private ArrayList<MessageModel> messageModels = new ArrayList<>();

    ChatModel chatModel;

    EmojiPopup emojiPopup;
    ViewGroup rootView;
    EmojiEditText editText;
    ImageView emojiButton;
    private Boolean isNoti = false;

    private StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        init();
    }

    private void init() {
        startAppAd = new StartAppAd(this);
        // Runs once for each creation of this screen, so rotating or recreating it counts again.
        BannerInterstitialAd.increaseClickCounterForAd(this);
        // An intent without an "id" extra looks up id 0. The record is fetched again in
        // setDefaultData on every resume.
        chatModel = RealmController.with(this).getChatById(getIntent().getIntExtra("id", 0));
        isNoti = getIntent().getBooleanExtra("isNoti",false);
        ivProfileImage = findViewById(R.id.profile_image);
        tvName = findViewById(R.id.tv_name);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvLastSeen = findViewById(R.id.tv_last_seen);
        // nextInt(10) gives 0..9, so the shown value is 1..10, e.g. "last seen 7 minutes ago". It
        // is picked only in onCreate, not on resume.
        int randomNumber = new Random().nextInt(10) + 1;
        tvLastSeen.setText("last seen " + randomNumber + " minutes ago");

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter is given this same list instance. Later clear/add calls on messageModels
        // must be followed by notifyDataSetChanged to show up.
        chatAdapter = new ChatAdapter(messageModels, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(chatAdapter);


        editText = findViewById(R.id.main_activity_chat_bottom_message_edittext);
        rootView = findViewById(R.id.main_activity_root_view);
        emojiButton = findViewById(R.id.ic_emoji);
        ImageView iv_send = findViewById(R.id.iv_send);

        emojiButton.setColorFilter(ContextCompat.getColor(this, R.color.emoji_icons), PorterDuff.Mode.SRC_IN);
        iv_send.setColorFilter(ContextCompat.getColor(this, R.color.emoji_icons), PorterDuff.Mode.SRC_IN);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // emojiPopup is assigned by setUpEmojiPopup at the end of init, before any click
                // can be delivered.
                emojiPopup.toggle();
            }
        });
        findViewById(R.id.iv_send).setOnClickListener(this);
        setUpEmojiPopup();
    }

    private void setUpEmojiPopup() {
        // The shown and dismissed listeners swap the button icon, so it shows the keyboard icon
        // while the emoji popup is open.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).setOnEmojiBackspaceClickListener(v -> {
            Log.d("mye", "Clicked on Backspace");
        }).setOnEmojiClickListener((v, emoji) -> {
            Log.d("mye", "Clicked on emoji");
        }).setOnEmojiPopupShownListener(() -> emojiButton.setImageResource(R.drawable.ic_keyboard)).setOnSoftKeyboardOpenListener(keyBoardHeight -> {
            Log.d("mye", "Opened soft keyboard");
        }).setOnEmojiPopupDismissListener(() -> emojiButton.setImageResource(R.drawable.emoji_google_category_smileysandpeople))
                .setOnSoftKeyboardCloseListener(() -> {
                    Log.d("mye", "Closed soft keyboard");
                })
                .setKeyboardAnimationStyle(R.style.emoji_fade_animation_style)
                .setPageTransformer(new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(@NonNull View page, float position) {

                    }
                })
                .build(editText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDefaultData();
    }

    /**
     * Re-reads the record from Realm on every resume, so the name, image and messages reflect what
     * is currently stored.
     */
    private void setDefaultData() {
        chatModel = RealmController.with(this).getChatById(getIntent().getIntExtra("id", 0));

        // The image is a drawable named "ind" plus the chat id, e.g. id 7 gives ind7.
        // getIdentifier returns 0 when no drawable has that name.
        int resId = getResources().getIdentifier("ind" + chatModel.getId(), "drawable", getPackageName());

        Glide.with(this)
                .load(resId)
                .thumbnail(Glide.with(this).load(R.drawable.ic_svg_user))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(100, 100)
                        .error(R.drawable.ic_svg_user)
                )
                .into(ivProfileImage);
        tvName.setText(chatModel.getName());

        // A null or empty parse result keeps the current list rather than clearing it.
        ArrayList<MessageModel> tempList = new Gson().fromJson(chatModel.getChats(), new TypeToken<ArrayList<MessageModel>>() {
        }.getType());
        if (tempList != null && tempList.size() > 0) {
            messageModels.clear();
            messageModels.addAll(tempList);
        }
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_send:
                // Empty input only shows a toast; nothing is stored or scheduled.
                if (editText.getText().length() > 0) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setFromBot(false);
                    messageModel.setMessage(editText.getText().toString());

                    // Added to the in-memory list for display. The stored copy below is built
                    // separately from the record's JSON string.
                    messageModels.add(messageModel);

                    try {
                        // Keys "message" and "isFromBot" are the stored message form that
                        // setDefaultData reads back into MessageModel with Gson.
                        JSONArray jsonArray = new JSONArray(chatModel.getChats());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("message", editText.getText().toString());
                        jsonObject.put("isFromBot", false);
                        jsonArray.put(jsonObject);

                        RealmController realmController = RealmController.getInstance();
                        // Full copy of the record with the extended chats string and isVisit set
                        // to true; every other field is carried over unchanged.
                        ChatModel model = new ChatModel(chatModel.getId(),
                                chatModel.getName(),
                                chatModel.getAge(),
                                chatModel.getCity(),
                                chatModel.getProfileUrl(),
                                jsonArray.toString(),
                                true,
                                chatModel.getAboutUs(),
                                chatModel.getRelation(),
                                chatModel.getHeight(),
                                chatModel.getLanguage(),
                                chatModel.getNumber(),
                                chatModel.getImageId()
                        );
                        realmController.insertChatModel(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    chatAdapter.notifyDataSetChanged();
                    // Counts bot messages after the user's message was appended, so the new
                    // message itself never adds to the count.
                    int count = 0;
                    for (int i = 0; i < messageModels.size(); i++) {
                        if (messageModels.get(i).getFromBot()) {
                            count++;
                        }
                    }
                    // The reply scheduled depends on how many bot messages the chat already has
                    String reply;
                    // 0 bot messages picks from the first pool with flag false. 1 or 2 picks from
                    // the second pool with flag true. From 3 on, no reply is scheduled.
                    if (count == 0) {
                        reply = getFirstReplies();
                        L.scheduleLocalNotification(this, chatModel.getId(), reply, chatModel.getName(), false);
                    } else if (count == 1) {
                        reply = getSecondReplies();
                        L.scheduleLocalNotification(this, chatModel.getId(), reply, chatModel.getName(), true);
                    } else if (count == 2) {
                        reply = getSecondReplies();
                        L.scheduleLocalNotification(this, chatModel.getId(), reply, chatModel.getName(), true);
                    }
                    // Cleared only after the text was read for both the list entry and the JSON
                    // entry.
                    editText.setText("");
                } else {
                    Toast.makeText(this, "please enter message.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Returns one entry at random: the list is rebuilt and shuffled on each call, then index 0 is
     * taken. "hello dear" is listed twice, so it is twice as likely.
     */
    public String getFirstReplies() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Hey hi");
        arrayList.add("hiii");
        arrayList.add("hello");
        arrayList.add("ji kon");
        arrayList.add("yes");
        arrayList.add("hey hi how r u");
        arrayList.add("hello dear");
        arrayList.add("hey hii!");
        arrayList.add("hi");
        arrayList.add("where are you from?");
        arrayList.add("boy or girl?");
        arrayList.add("how r u dear");
        arrayList.add("no dirty msg");
        arrayList.add("apki age?");
        arrayList.add("what");
        arrayList.add("hello ji");
        arrayList.add("kese ho ji");
        arrayList.add("hi how are you dear");
        arrayList.add("halo");
        arrayList.add("hy....");
        arrayList.add("hai");
        arrayList.add("ji");
        arrayList.add("bolona");
        arrayList.add("hello dear");
        arrayList.add("hi darling");
        arrayList.add("delhi or mumbai?");
        Collections.shuffle(arrayList);
        return arrayList.get(0);
    }

    /**
     * Same random pick as getFirstReplies, over the pool used for the second and third replies.
     */
    public String getSecondReplies() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("number exchange krna hai?");
        arrayList.add("aap whatsapp use karte hai ?");
        arrayList.add("what is your age?");
        arrayList.add("from where?");
        arrayList.add("home city name");
        arrayList.add("kese ho");
        arrayList.add("kahase aap?");
        arrayList.add("nice name dear");
        arrayList.add("will chat tonight");
        arrayList.add("bye talk to you at night");
        arrayList.add("kya kar rahe hai ?");
        arrayList.add("apke paas bike hai?");
        arrayList.add("apka favorite color konsa hai..");
        arrayList.add("do you know english");
        arrayList.add("please only english");
        arrayList.add("you liked my pic ?");
        arrayList.add("want to exchange photos?");
        arrayList.add("apni pic send karo.");
        arrayList.add("apki dp nahi dikh rahi..");
        arrayList.add("apka whatsapp number kya hai?");
        arrayList.add("mujhe facebook pe request send karo");
        arrayList.add("whatsapp pe baat kare?");
        arrayList.add("apka personal number send karo");
        arrayList.add("i am from mumbai. aap kaha se?");
        arrayList.add("apka whatsapp number send karo ji");

        Collections.shuffle(arrayList);
        return arrayList.get(0);
    }

    @Override
    public void onBackPressed() {
        // When started from a notification, back opens MainActivity instead of the default back
        // handling, and this screen is finished.
        if (isNoti){
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }else {
            super.onBackPressed();
        }
    }
}
