package com.brarera.ui.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brarera.ViewModel.HomeViewModel2;
import com.brarera.ui.home.Fragments.FlagshipListFragment;
import com.brarera.ui.home.Fragments.NearbyStoresListingFragment;
import com.brarera.ui.home.Fragments.OffersListFragment;

/**
 * Holds the fragment of each tab. instantiateItem points each field at the instance the pager
 * shows, which after the activity is recreated is the one the fragment manager restored, so
 * reloadFragmentItems reaches the fragments on screen.
 */
public class FragmentAdapter extends FragmentPagerAdapter
{
    NearbyStoresListingFragment nearbyStoresListingFragment = new NearbyStoresListingFragment();
    OffersListFragment offersListFragment = new OffersListFragment();
    FlagshipListFragment flagshipListFragment = new FlagshipListFragment();
    HomeViewModel2 homeViewModel2;
    int totalTabs;
    private Context myContext;
    public FragmentAdapter(Context context, FragmentManager fm, int totalTabs,HomeViewModel2 homeViewModel2) {
        super(fm);
        this.myContext = context;
        this.totalTabs = totalTabs;
        this.homeViewModel2 = homeViewModel2;
    }
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 to 2 have a fragment. totalTabs must not exceed 3, or the pager is
        // handed null.
        switch (position) {
            case 0:
                return nearbyStoresListingFragment;
            case 1:
                return offersListFragment;
            case 2:
                return flagshipListFragment;
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return totalTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (position == 0) nearbyStoresListingFragment = (NearbyStoresListingFragment) fragment;
        if (position == 1) offersListFragment = (OffersListFragment) fragment;
        if (position == 2) flagshipListFragment = (FlagshipListFragment) fragment;
        return fragment;
    }

    /**
     * Positions outside 0 to 2 are ignored. This refreshes the fragment instance that the pager
     * shows for that tab.
     */
    public void reloadFragmentItems(int position){
        switch (position) {
            case 0:
                nearbyStoresListingFragment.refreshNearByStore();
                break;
            case 1:
                offersListFragment.refreshOffers();
                break;
            case 2:
                flagshipListFragment.refreshFlagship();
                break;
        }

    }
}
