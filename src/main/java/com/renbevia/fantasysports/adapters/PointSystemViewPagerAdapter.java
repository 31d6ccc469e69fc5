package com.renbevia.fantasysports.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The point system's pages, one per position, in the order of the given list. The tab titles are
 * set by the caller after setupWithViewPager.
 */
public class PointSystemViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;

    public PointSystemViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
