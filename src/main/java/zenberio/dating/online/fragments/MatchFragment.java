/*
 * Shows a swipeable pager of profile pages built from stored chat profiles, plus a tip overlay
 * that appears only on the first run. On view creation, init first loads and shuffles the profiles
 * into arrayList, then hands that same list to the pager adapter, then decides whether to show the
 * tip. Every page selection bumps the ad swipe counter, and reaching the last page snaps back to
 * the first.
 */
package zenberio.dating.online.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import zenberio.dating.online.R;
import zenberio.dating.online.adapters.HomeListAdapter;
import zenberio.dating.online.adapters.HomeWhatsaapListAdapter;
import zenberio.dating.online.adapters.MyPagerAdapter;
import zenberio.dating.online.advertisement.BannerInterstitialAd;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.sharedpreference.TipPref;
import zenberio.dating.online.utils.L;

public class MatchFragment extends Fragment implements View.OnClickListener,
        HomeListAdapter.ItemClickListener, HomeWhatsaapListAdapter.ItemClickListener {

    /**
     * Profiles in display order, filled once per view creation and shared by the pager adapter and
     * the page listener, which uses its size to spot the last page.
     */
    private ArrayList<ChatModel> arrayList;
    private MyPagerAdapter adapterViewPager;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match, container, false);

        init(view);

        return view;
    }

    private View init(View view) {
        arrayList = new ArrayList<ChatModel>();
        arrayList.clear();

        // Must run before setupViewPager, because the adapter is built over arrayList and would
        // otherwise start with an empty list.
        prepareWhatsappListData();
        setupViewPager(view);


        displayTipView(view);

        return view;
    }

    private void displayTipView(View view) {
        final RelativeLayout relTipLayout = view.findViewById(R.id.tip_layout);
        // The flag is cleared right after the first date is saved, so this branch runs only once;
        // on later runs the tip keeps the visibility set in the inflated layout.
        if (TipPref.getIsFirstTime(getActivity())) {
            String dateToStr = L.getFormattedDate(Calendar.getInstance().getTimeInMillis());
            TipPref.saveFirstDate(getActivity(), dateToStr);
            TipPref.saveIsFirstTime(getActivity(), false);
            relTipLayout.setVisibility(View.VISIBLE);
        }
        relTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relTipLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setupViewPager(View view) {
        final ViewPager vpPager = view.findViewById(R.id.view_pager_profiles);
        adapterViewPager = new MyPagerAdapter(getChildFragmentManager(), arrayList);
        vpPager.setAdapter(adapterViewPager);
        adapterViewPager.notifyDataSetChanged();
        vpPager.setCurrentItem(0);

        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BannerInterstitialAd.increaseClickCounterForSwipe(getActivity());
                // Jump back to the first profile once the last one is reached
                if (position == (arrayList.size() - 1)) {
                    // Passing false makes the jump instant instead of animating back across every
                    // page; with 33 profiles, selecting index 32 lands on index 0.
                    vpPager.setCurrentItem(0, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void prepareWhatsappListData() {

        // copyFromRealm returns detached in-memory copies, so the shuffling below reorders only
        // this list and leaves the stored records untouched.
        ArrayList<ChatModel> tempArraylist = (ArrayList<ChatModel>) RealmController.with(getActivity()).getRealm().copyFromRealm(RealmController.with(getActivity()).getChatModels());
        // The first four profiles and the following ones are shuffled separately
        List<ChatModel> firstFour = tempArraylist.subList(0, 4);
        // Needs at least 33 stored profiles or subList throws IndexOutOfBoundsException; the
        // ranges 0-3 and 4-32 give 4 + 29 = 33 entries, and records past index 32 are not shown.
        List<ChatModel> rest = tempArraylist.subList(4, 33);

        // The sublists are views over tempArraylist, so each shuffle reorders its range in place
        // and the first four stay ahead of the rest.
        Collections.shuffle(firstFour);
        Collections.shuffle(rest);

        arrayList.addAll(firstFour);
        arrayList.addAll(rest);
        Log.e("mye", arrayList.size() + "");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position, Boolean isSelected) {

    }

}
