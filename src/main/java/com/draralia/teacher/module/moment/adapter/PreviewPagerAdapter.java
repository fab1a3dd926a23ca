/*
 * Pages through a prebuilt list of PhotoAndVideoPreviewFragment instances with a
 * FragmentStatePagerAdapter. It returns the list size as the page count and the fragment at each
 * position as that page. The list is held by reference, so its order sets page order.
 */
package com.draralia.teacher.module.moment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralia.teacher.module.moment.fragment.PhotoAndVideoPreviewFragment;

import java.util.ArrayList;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<PhotoAndVideoPreviewFragment> fragments;

    public PreviewPagerAdapter(FragmentManager fm, ArrayList<PhotoAndVideoPreviewFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance for the position instead of creating a new fragment each
        // time it is requested.
        return fragments.get(position);
    }
}
