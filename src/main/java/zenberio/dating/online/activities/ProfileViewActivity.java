/*
 * Displays one profile passed as a Serializable under the "Data" extra. It shows the name, age,
 * height, city and number as text and sets the image from its imageId; iv_rate closes the screen.
 */
package zenberio.dating.online.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import zenberio.dating.online.R;
import zenberio.dating.online.models.ChatModel;

public class ProfileViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile_view);
        init();
    }

    private void init() {
        TextView tvNumber = findViewById(R.id.wrap_content);
        TextView tvName = findViewById(R.id.wrap);
        TextView tvCity = findViewById(R.id.wide);
        TextView tvAge = findViewById(R.id.weak);
        TextView tvHeight = findViewById(R.id.withText);
        ImageView ivImage = findViewById(R.id.ll_share);
        // The caller must put a ChatModel under "Data". If the extra is missing the cast gives
        // null.
        ChatModel chatModel = (ChatModel) getIntent().getSerializableExtra("Data");

        tvName.setText(chatModel.getName());
        tvAge.setText(chatModel.getAge());
        tvHeight.setText(chatModel.getHeight());
        tvCity.setText(chatModel.getCity());
        // setImageResource takes a drawable resource id, so imageId must hold one.
        ivImage.setImageResource(chatModel.getImageId());
        tvNumber.setText(chatModel.getNumber());

        findViewById(R.id.iv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
