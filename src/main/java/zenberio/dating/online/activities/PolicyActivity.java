/*
 * Shows a single-button screen that routes the user on. If L.isNotNull accepts the email stored in
 * UserPref, it sets the TipPref first flag and opens DashboardActivity. Otherwise it opens
 * ChooseGenderActivity, and both paths finish this screen so back does not return to it.
 */
package zenberio.dating.online.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zenberio.dating.online.R;
import zenberio.dating.online.sharedpreference.TipPref;
import zenberio.dating.online.sharedpreference.UserPref;
import zenberio.dating.online.utils.L;

public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_facebook_tooltip_bubble);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (L.isNotNull(UserPref.getEmail(PolicyActivity.this))) {
                    TipPref.saveIsFirst(PolicyActivity.this, true);
                    startActivity(new Intent(PolicyActivity.this, DashboardActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(PolicyActivity.this, ChooseGenderActivity.class));
                    finish();
                }
            }
        });
    }
}
