/*
 * Builds the fragment for each of the three home tabs on request; FragmentPagerAdapter calls
 * getItem only for a page it has no fragment for yet, so each call makes a new instance.
 */
package zenberio.dating.online.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import zenberio.dating.online.fragments.ChatFragment;
import zenberio.dating.online.fragments.MatchFragment;
import zenberio.dating.online.fragments.ProfileFragment;

/**
 * The three tab pages: home 0, chat 1, profile 2, the mapping the bottom navigation uses.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MatchFragment();
            case 1:
                return ChatFragment.newInstance();
            // Any position other than 0 or 1 gives the profile page.
            default:
                return new ProfileFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
