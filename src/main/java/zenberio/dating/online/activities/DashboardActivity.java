package zenberio.dating.online.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.infideap.drawerbehavior.AdvanceDrawerLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import zenberio.dating.online.R;
import zenberio.dating.online.fragments.HomeFragment;
import zenberio.dating.online.sharedpreference.UserPref;
import zenberio.dating.online.utils.L;

/**
 * Hosts the navigation drawer and the fragment container. Home is shown on a fresh start, and
 * drawer items either swap the fragment or leave the screen.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    private boolean doubleBackToExitPressedOnce;
    private AdvanceDrawerLayout mDrawerLayout;
    private NavigationView mDrawer;
    private Animation animation;
    public TextView tvToolbarText;
    private CircleImageView profilePic;
    private HomeFragment fragment;

    private TextView tvName;
    ImageView ivBoys, ivGirls, ivFindGF, ivNumbers;
    private int clickedId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_one);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        // Lets vector drawables referenced from resources load through the compat library on older
        // platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Toolbar appBar = findViewById(R.id.tv_warning);
        appBar.setNavigationIcon(R.drawable.ic_okay_button);
        setSupportActionBar(appBar);
        tvToolbarText = findViewById(R.id.tv_two);
        mDrawerLayout = findViewById(R.id.emojiViewDivider);
        mDrawer = findViewById(R.id.rectangle);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, appBar, R.string.drawer_open, R.string.drawer_close);

        appBar.setNavigationIcon(R.drawable.ic_okay_button);
        mDrawerLayout.setDrawerListener(toggle);
        mDrawer.setNavigationItemSelectedListener(this);
        toggle.syncState();

        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard that state.
        if (savedInstanceState == null) {
            loadHomeFragment();
        }
        setHeaderData();
    }

    public void setHeaderData() {
        // Drawer header fields are looked up in the first header view, index 0.
        View header = mDrawer.getHeaderView(0);
        profilePic = header.findViewById(R.id.light);
        tvName = header.findViewById(R.id.tvName);

        // Loaded with the application context. ind7 is shown while loading and when the stored
        // image fails to load.
        Glide.with(getApplicationContext())
                .load(UserPref.getImage(this))
                .placeholder(R.drawable.ind7)
                .apply(new RequestOptions()
                        .error(R.drawable.ind7)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                ).into(profilePic);
        tvName.setText(UserPref.getName(this));

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void loadHomeFragment() {
        this.fragment = HomeFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.notification_main_column_container, fragment);
        ft.commit();
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.notification_main_column_container, fragment);
        ft.commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();

        // The drawer closes for every item, including share and rate, before the action runs.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        if (id == R.id.parallax) {
            loadHomeFragment();
        } else if (id == R.id.parent_matrix) {
            L.appShare(this);
        } else if (id == R.id.parentPanel) {
            L.rateApp(this);
        } else if (id == R.id.page) {
            startActivity(new Intent(this, PolicyActivity.class));
        } else if (id == R.id.parent) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-policy.example/privacy.html"));
            startActivity(browserIntent);
        }
        // Returning true for every id, including unmatched ones, marks the item as handled.
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives every result, whatever the requestCode. Each fragment
        // must check the code itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
