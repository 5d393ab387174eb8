/*
 * Supplies the two list fragments of a tabbed pager, offers at position 0 and flagship offers at
 * position 1. It lets the host ask the fragment at a position to reload from page 1, acting on the
 * instances the pager actually shows.
 */
package com.brarera.ui.home.Fragments;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brarera.ViewModel.FilterOffersViewModel;

public class FragmentAdapter2 extends FragmentPagerAdapter {
    private Context myContext;
    int totalTabs;

    FilterOffersViewModel filterOffersViewModel;
    /**
     * Returned by getItem. instantiateItem replaces them with the instances the pager shows (the
     * restored ones after the activity is recreated), so refreshFragmentList acts on those.
     */
    OffersListFragment2 offersListFragment2 = new OffersListFragment2();
    FlagshipListFragment2 flagshipListFragment2 = new FlagshipListFragment2();

    @SuppressWarnings("deprecation")
    public FragmentAdapter2(Context context, FragmentManager fm, int totalTabs,FilterOffersViewModel filterOffersViewModel) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.filterOffersViewModel=filterOffersViewModel;
    }

    /**
     * Positions other than 0 and 1 do nothing.
     */
    public void refreshFragmentList(int position) {
        switch (position) {
            case 0:
                offersListFragment2.refreshOfferList();
                break;
            case 1:
                flagshipListFragment2.refreshFlagshipList();
                break;

        }
    }


    // this will return the fragment for the position
    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt instance each time for 0 and 1 and null for any other
        // position, so totalTabs must not exceed 2.
        switch (position) {
            case 0:
                return offersListFragment2;
            case 1:
                return flagshipListFragment2;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class reuses a fragment the FragmentManager already holds for this position and
        // calls getItem only when there is none; the casts assume positions 0 and 1 hold these two
        // types.
        Object fragment = super.instantiateItem(container, position);
        if (position == 0) offersListFragment2 = (OffersListFragment2) fragment;
        if (position == 1) flagshipListFragment2 = (FlagshipListFragment2) fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        // totalTabs comes from the caller and sets how many positions the pager asks for.
        return totalTabs;
    }
}
