/*
 * Feeds a ViewPager with one DoorCardTabInfoFragment per entry in the door_card_type string array,
 * and uses that entry as the page's title. Each fragment is given its index, so tab and fragment
 * stay aligned by position.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseFragment;
import com.eltevio.lezhu.fragment.DoorCardTabInfoFragment;

public class DoorCardInfoAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private String[] mTitles;

    public DoorCardInfoAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.mContext = context;
        // The titles array fixes both the page count and each page's title, so adding an entry to
        // the resource adds a tab.
        mTitles = this.mContext.getResources().getStringArray(R.array.door_card_type);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public BaseFragment getItem(int position) {
        // A new fragment is created each time the pager asks for one, and the position tells it
        // which tab it is.
        return new DoorCardTabInfoFragment(position);
    }

    @Override
    public int getCount() {
        // A null or empty titles array yields zero pages instead of throwing.
        if (mTitles != null && mTitles.length > 0) {
            return mTitles.length;
        }
        return 0;
    }
}
