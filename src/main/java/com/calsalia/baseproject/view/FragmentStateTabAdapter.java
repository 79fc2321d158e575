/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, which can
 * destroy page fragments that leave the screen and recreate them later; the page count and each
 * page come straight from the list passed in.
 */
package com.calsalia.baseproject.view;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Description:ViewPager的数据适配器
 */
public class FragmentStateTabAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
    /**
     * Kept as the caller's own list, so later edits by the caller change what this adapter
     * reports.
     */
    private List<T> fragments;

    public FragmentStateTabAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Saves no state for the pages of the ViewPager
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
