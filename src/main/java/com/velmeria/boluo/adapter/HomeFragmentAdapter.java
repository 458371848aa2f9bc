/*
 * Feeds a ready-made fragment list to a ViewPager. The page count is the list size, page i is
 * fragment i, and its title is titles[i], so titles needs at least as many entries as there are
 * fragments.
 */
package com.velmeria.boluo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of fixed fragments; titles[i] is the title of page i.
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private final ArrayList<Fragment> mFragments;

    public HomeFragmentAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned each time; FragmentPagerAdapter asks for it only when the
        // manager has no fragment for the position yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
