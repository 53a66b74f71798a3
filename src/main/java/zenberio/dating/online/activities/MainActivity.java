/*
 * Hosts three pages in a ViewPager tied to a bottom navigation bar, after loading a banner ad
 * through BannerInterstitialAd. A navigation choice sets the pager item. A page change selects the
 * matching navigation item and raises the ad click counter. Activity results are passed on to
 * every fragment, and leaving needs two back presses within two seconds.
 */
package zenberio.dating.online.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import zenberio.dating.online.R;
import zenberio.dating.online.adapters.HomePagerAdapter;
import zenberio.dating.online.advertisement.BannerInterstitialAd;

public class MainActivity extends AppCompatActivity {
    public ViewPager vpPager;
    private HomePagerAdapter adapterViewPager;
    private BottomNavigationView mBottomNavigationView;
    private boolean doubleBackToExitPressedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView adView = findViewById(R.id.adView);
        BannerInterstitialAd.loadBannerAd(MainActivity.this, adView);

        init();
    }

    private void init() {
        setupBottomNavigation();

    }

    private void setupBottomNavigation() {
        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        vpPager = findViewById(R.id.viewPager);
        // With three pages, a limit of 3 keeps every page's fragment alive while switching.
        vpPager.setOffscreenPageLimit(3);

        // Starts a fake drag that nothing here ends; pages are changed through setCurrentItem.
        vpPager.beginFakeDrag();
        // Maps the menu ids to positions 0, 1 and 2. Any other id returns false, so that item is
        // not shown as selected.
        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_home:
                                vpPager.setCurrentItem(0);
                                return true;

                            case R.id.action_chat:
                                vpPager.setCurrentItem(1);
                                return true;

                            case R.id.action_profile:
                                vpPager.setCurrentItem(2);
                                return true;

                        }
                        return false;
                    }
                });

        adapterViewPager = new HomePagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        // The pager is set to item 1, but the next line's setSelectedItemId runs the navigation
        // listener for action_home, which moves the pager to item 0.
        vpPager.setCurrentItem(1);
        mBottomNavigationView.setSelectedItemId(R.id.action_home);

        // Attached after the first selection, so the start-up page change does not raise the ad
        // counter.
        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, including those caused by navigation taps.
                BannerInterstitialAd.increaseClickCounterForAd(MainActivity.this);
                if (position == 0)
                    mBottomNavigationView.setSelectedItemId(R.id.action_home);
                else if (position == 1)
                    mBottomNavigationView.setSelectedItemId(R.id.action_chat);
                else if (position == 2)
                    mBottomNavigationView.setSelectedItemId(R.id.action_profile);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment the manager holds receives the result, whichever one started the request.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press sets the flag and shows a toast, and the flag clears 2000 ms later. A
        // second press inside that window calls finishAffinity, which closes this activity and
        // those below it in the same task.
        if (doubleBackToExitPressedOnce) {
            this.finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.msg_click_to_exit), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
