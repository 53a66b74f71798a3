package zenberio.dating.online.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zenberio.dating.online.R;

/**
 * Both clickable views lead to UserProfileActivity. This screen finishes first, so back from the
 * profile screen does not return here.
 */
public class ChooseGenderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_gender);
        init();
    }

    private void init() {
        findViewById(R.id.large).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChooseGenderActivity.this, UserProfileActivity.class));
                finish();
            }
        });

        findViewById(R.id.ll_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChooseGenderActivity.this, UserProfileActivity.class));
                finish();
            }
        });
    }
}
