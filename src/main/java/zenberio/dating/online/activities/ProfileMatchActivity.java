/*
 * Shows a match screen for the profile whose id comes in the "id" extra. It loads the drawable
 * named "ind" plus that id into one circle image and the user's stored image into the other, then
 * pulses an image view without end. btn_chat opens ChatActivity with the same id and closes this
 * screen.
 */
package zenberio.dating.online.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import zenberio.dating.online.R;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.sharedpreference.UserPref;

public class ProfileMatchActivity extends AppCompatActivity {

    private ChatModel chatModel;
    private CircleImageView ivMyPic, ivYour;
    private ObjectAnimator scaleDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_match);
        init();
    }

    private void init() {
        RealmController realmController = RealmController.with(this);
        // A missing extra gives 0, and that value is passed to getChatById.
        int userId = getIntent().getIntExtra("id", 0);
        chatModel = realmController.getChatById(userId);
        ivMyPic = findViewById(R.id.iv_my_pic);
        ivYour = findViewById(R.id.iv_your);
        // The drawable is looked up by name, so id 7 looks for "ind7". getIdentifier returns 0
        // when no drawable has that name.
        int resourceId = getResources().getIdentifier("ind" + chatModel.getId(), "drawable", getPackageName());
        Glide.with(this).load(resourceId)
                .placeholder(R.drawable.noimage)
                .into(ivMyPic);
        Glide.with(this).load(UserPref.getImage(this))
                .placeholder(R.drawable.ic_default)
                .into(ivYour);

        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileMatchActivity.this, ChatActivity.class);
                intent.putExtra("id", chatModel.getId());
                startActivity(intent);
                finish();
            }
        });

        ImageView imageView = findViewById(R.id.my_imageview);
        // Animates the view toward a scale of 1.2 over 310 ms, then reverses, repeating until
        // cancelled.
        scaleDown = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown.setDuration(310);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown.start();

    }

    /**
     * The pulse repeats forever, so it is cancelled with the screen.
     */
    @Override
    protected void onDestroy() {
        scaleDown.cancel();
        super.onDestroy();
    }
}
