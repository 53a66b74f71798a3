/*
 * Shows the stored chat models one per page. prepareData copies them out of Realm into the static
 * listData before the pager adapter is built over that list. Selecting the last page jumps back to
 * the first. On the first launch a formatted date is saved and a tip overlay is shown that hides
 * on tap. A connectivity receiver is registered in init and unregistered in onDestroy.
 */
package zenberio.dating.online.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;

import zenberio.dating.online.R;
import zenberio.dating.online.adapters.MyPagerAdapter;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.broadcastReceivers.NetworkChangeReceiver;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.sharedpreference.TipPref;
import zenberio.dating.online.utils.L;

public class ProfileActivity extends AppCompatActivity {
    FragmentPagerAdapter adapterViewPager;
    /**
     * Static, so the list outlives this activity and is shared with the pager adapter. prepareData
     * refills it with the stored profiles each time the screen opens.
     */
    public static ArrayList<ChatModel> listData = new ArrayList<>();
    NetworkChangeReceiver networkChangeReceiver;
    RelativeLayout relTipLayout;
    public static int clickI = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile);
        init();
    }

    private void init() {
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        relTipLayout = findViewById(R.id.tip_layout);
        relTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relTipLayout.setVisibility(View.GONE);
            }
        });
        // Must run before the adapter is created so the adapter receives the filled list.
        prepareData();

        ViewPager vpPager = findViewById(R.id.dataPager);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), listData);
        vpPager.setAdapter(adapterViewPager);
        adapterViewPager.notifyDataSetChanged();
        vpPager.setCurrentItem(0);
        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The last page never stays shown. For example, with 4 items, selecting index 3
                // jumps to index 0 without animation.
                if (i == listData.size() - 1) {
                    vpPager.setCurrentItem(0, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The check runs once because the flag is cleared right after the date is saved.
        if (TipPref.getIsFirstTime(this)) {
            String formattedDate = L.getFormattedDate(Calendar.getInstance().getTimeInMillis());
            TipPref.saveFirstDate(this, formattedDate);
            TipPref.saveIsFirstTime(this, false);
            relTipLayout.setVisibility(View.VISIBLE);
        }
    }

    public void prepareData() {
        listData.clear();
        // copyFromRealm turns the query result into unmanaged objects, so listData holds plain
        // copies that are not tied to the Realm instance.
        listData.addAll(RealmController.with(this).getRealm().copyFromRealm(RealmController.with(this).getChatModels()));
    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in init.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
