/*
 * Pager adapter that returns the fragment at each position from the given list and reports the
 * list's size as the page count. The caller's list is kept, not copied, so later changes to that
 * list change the pages.
 */
package com.eltevio.lezhu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 添加门卡页的两个申请标签页
 */
public class DoorCardAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public DoorCardAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
