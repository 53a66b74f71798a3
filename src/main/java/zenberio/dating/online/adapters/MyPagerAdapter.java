/*
 * Feeds a ViewPager one FirstFragment per model, built from the position and the model stored at
 * that index.
 */
package zenberio.dating.online.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import zenberio.dating.online.fragments.FirstFragment;
import zenberio.dating.online.models.ChatModel;

/**
 * One FirstFragment page per profile. Keeps the caller's list itself, so the pages follow it.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ChatModel> models;

    public MyPagerAdapter(FragmentManager fragmentManager, ArrayList<ChatModel> models) {
        super(fragmentManager);
        this.models = models;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to size minus 1, matching getCount; FragmentPagerAdapter reuses
        // pages it has already built instead of calling this again.
        return FirstFragment.newInstance(position, models.get(position));
    }

    @Override
    public int getCount() {
        return models.size();
    }
}
