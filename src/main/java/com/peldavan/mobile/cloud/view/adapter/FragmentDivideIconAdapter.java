/*
 * Feeds a ViewPager with fragments from a list, while the page count and tab labels come from a
 * separate title list. The constructor copies the first fragment list. setFragmentDate later swaps
 * in the caller's list itself and bumps a counter that getItemId mixes into every id, so the pages
 * are rebuilt for the new list. Tabs are custom views from getTabView, since getPageTitle gives
 * none.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentDivideIconAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList;
    /**
     * Counts calls to setFragmentDate; getItemId puts this count in the upper 32 bits of each id.
     */
    private int mDateCount;    //setFragmentDate 调用次数

    public FragmentDivideIconAdapter(FragmentManager fm, Context context, List<String> titleList, List<BaseFragment> mFragmentList) {
        super(fm);
        this.mTitleList = titleList;
        this.context = context;
        this.mFragmentList.clear();
        this.mFragmentList.addAll(mFragmentList);
    }

    public void setFragmentDate(List<BaseFragment> objects) {
        // The list is kept by reference, not copied as in the constructor, so later changes the
        // caller makes to it show through getFragments and getItem.
        mFragmentList = objects;
        mDateCount++;
        notifyDataSetChanged();
    }

    public List<BaseFragment> getFragments() {
        return mFragmentList;
    }

    @Override
    public int getCount() {
        // The page count follows the titles, not the fragments; getItem gives null for a position
        // past the end of the fragment list.
        return mTitleList == null ? 0 : mTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public View getTabView(int position) {
        // Inflated without a parent, so each call gives a fresh, unattached view for one tab; a
        // title must exist at position.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_divide_item, null);
        TextView tvTitle = view.findViewById(R.id.tv_tab_name);
        tvTitle.setText(mTitleList.get(position));
        return view;
    }

    /**
     * The position until setFragmentDate runs; each new list then gets ids of its own, so the
     * fragments cached under the old ids are not shown for it.
     */
    @Override
    public long getItemId(int position) {
        // For example, after one setFragmentDate call, position 2 gets id 4294967298, which is 1
        // << 32 plus 2.
        return ((long) mDateCount << 32) + position;
    }

    /** A page whose fragment is no longer in the list is dropped and made again. */
    @Override
    public int getItemPosition(Object object) {
        int position = mFragmentList == null ? -1 : mFragmentList.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList != null && mFragmentList.size() > position ? mFragmentList.get(position) : null;
    }
}
