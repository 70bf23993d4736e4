package com.selnerex.beauty.pages.main.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnerex.beauty.pages.card.fragment.CardMainFragment;
import com.selnerex.beauty.pages.personal.PersonalMainFragment;
import com.selnerex.beauty.pages.wifi.WifiMainFragment;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Each fragment is created once with the adapter and returned for every getItem call at its
     * position.
     */
    private Fragment wifiFragment = new WifiMainFragment();
    private Fragment cardFragment = new CardMainFragment();
    private Fragment personalFragment = new PersonalMainFragment();

    // ==================================================
    //       构造方法
    // ==================================================
    public MainFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }



    // ==================================================
    //       android.support.v4.app.FragmentPagerAdapter method
    // ==================================================
    @Override
    public Fragment getItem(int position) {
        switch (position) {
        case 0:
            return wifiFragment;
        case 1:
            return cardFragment;
        case 2:
            return personalFragment;
        }
        // Positions outside 0 to 2 fall back to the wifi fragment.
        return wifiFragment;
    }

    @Override
    public int getCount() {
        // This must stay equal to the number of cases in getItem.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager remove and re-add every page on notifyDataSetChanged
        // instead of keeping them in place.
        return POSITION_NONE;
    }
}
