/*
 * Supplies pager pages by position from a list of fragments held by reference.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {


    List<Fragment> fragments = new ArrayList<>();


    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list replaces the initial empty one without copying, so later changes to it
        // show up in getItem and getCount.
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
}
