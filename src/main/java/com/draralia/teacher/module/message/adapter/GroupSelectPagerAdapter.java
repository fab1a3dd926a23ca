/*
 * Serves a caller-built list of group-selection fragments to a view pager, where page i is element
 * i of that list and the page count is the list's size.
 */
package com.draralia.teacher.module.message.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draralia.teacher.module.message.fragment.GroupSelectFragment;

import java.util.List;

public class GroupSelectPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so the pager reads whatever this list holds at each call.
     */
    private List<GroupSelectFragment> fragments;

    public GroupSelectPagerAdapter(FragmentManager fm, List<GroupSelectFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }


}
