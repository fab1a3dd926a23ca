/*
 * Serves a fixed list of drawing fragments to a ViewPager and remembers which page the pager last
 * made primary. The typed getters hand that page back as the fragment subclass a caller expects.
 * Since getItemPosition always answers POSITION_NONE, each notifyDataSetChanged makes the pager
 * drop and rebuild every page from the list.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralia.teacher.module.portfolio.fragment.DrawBaseFragment;
import com.draralia.teacher.module.portfolio.fragment.DrawCreateFragment;
import com.draralia.teacher.module.portfolio.fragment.DrawFreeFragment;
import com.draralia.teacher.module.portfolio.fragment.DrawPuzzleFragment;

import java.util.ArrayList;
import java.util.List;

public class DrawPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set only by setPrimaryItem, so it is null until the pager first reports a primary page, and
     * each getter then returns null.
     */
    private DrawBaseFragment currentFragment;
    private List<Float> weights = new ArrayList<>();

    public DrawPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Each of these casts throws ClassCastException when the current page is another subclass, so
     * a caller must know which kind of fragment is showing.
     */
    public DrawCreateFragment getCurrentFragment() {
        return (DrawCreateFragment) currentFragment;
    }

    public DrawFreeFragment getCurrentFreeFragment() {
        return (DrawFreeFragment) currentFragment;
    }

    public DrawBaseFragment getCurrentBaseFragment() {
        return currentFragment;
    }

    public DrawPuzzleFragment getCurrentPuzzleFragment() {
        return (DrawPuzzleFragment) currentFragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Every fragment in the list must extend DrawBaseFragment, or this cast fails as soon as
        // that page becomes primary.
        currentFragment = (DrawBaseFragment) object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone, so after a data change FragmentStatePagerAdapter destroys the
        // old fragments and calls getItem again for each position.
        return POSITION_NONE;
    }

}
