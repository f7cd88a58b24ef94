/*
 * Serves a fixed list of fragments and their titles to a ViewPager by position; the fragment list
 * and the title array are both kept by reference.
 */
package com.lanvifen.flyparents.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * titles must have an entry for every fragment index, because getPageTitle(position) reads titles[position].
 */
public class PagerFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public PagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragment, String[] title) {
        super(fm);
        fragments = fragment;
        titles = title;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
