/*
 * Supplies a ViewPager with a list of fragments and optional tab titles through
 * FragmentPagerAdapter, which keeps each created page fragment in the FragmentManager instead of
 * destroying it. The fragment list alone sets the page count.
 */
package com.calsalia.baseproject.view;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Description:ViewPager的数据适配器
 */
public class FragmentTabPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<String> titles;
    private List<T> fragments;

    public FragmentTabPagerAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // A null title list gives no titles. Otherwise the list needs at least as many entries as
        // there are fragments, or get throws for the extra positions.
        return titles == null ? null : titles.get(position);
    }

    /**
     * Saves no state for the pages of the ViewPager
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
