/*
 * Callers fill the two public lists in step; getCount follows fragments alone, so a missing title
 * makes getPageTitle throw for that position.
 */
package com.allinone.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * MainActivity's tabs: the page at index i is fragments[i] under titles[i].
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public final ArrayList<String> titles = new ArrayList<String>();

    public MainPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the page on screen is moved to resumed, and the other pages
        // stay at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
        return titles.get(position);
    }
}
