/*
 * Hosts the app's three main tabs in a ViewPager filled by HomePagerAdapter and keeps it in step
 * with a bottom navigation bar. Selecting a menu item moves the pager to page 0, 1 or 2, and
 * swiping the pager selects the matching item. Both start on home.
 */
package zenberio.dating.online.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import zenberio.dating.online.R;
import zenberio.dating.online.adapters.HomePagerAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment {

    private BottomNavigationView mBottomNavigationView;
    private ViewPager vpPager;
    private HomePagerAdapter adapterViewPager;

    public HomeFragment() {
        // Required empty public constructor
    }


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return init(inflater.inflate(R.layout.fragment_home, container, false));
    }

    private View init(View view) {
        setupBottomNavigation(view);
        return view;
    }

    private void setupBottomNavigation(View view) {
        mBottomNavigationView = view.findViewById(R.id.bottom_navigation);
        vpPager = view.findViewById(R.id.viewPager);

        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        vpPager.setOffscreenPageLimit(3);

        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        // Home, chat and profile map to pages 0, 1 and 2; other ids are not
                        // handled and return false, so they are not selected.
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
                            default:
                                return false;
                        }

                    }
                });

        // The child fragment manager is used because the pages live inside this fragment.
        adapterViewPager = new HomePagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        vpPager.setCurrentItem(0);
        mBottomNavigationView.setSelectedItemId(R.id.action_home);

        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps each page back to its menu item, the reverse of the menu listener, so the
                // selected item follows swipes; other positions leave the bar unchanged.
                if (position == 0) {
                    mBottomNavigationView.setSelectedItemId(R.id.action_home);
                } else if (position == 1) {
                    mBottomNavigationView.setSelectedItemId(R.id.action_chat);
                } else if (position == 2) {
                    mBottomNavigationView.setSelectedItemId(R.id.action_profile);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
