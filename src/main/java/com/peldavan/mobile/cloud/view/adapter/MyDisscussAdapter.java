package com.peldavan.mobile.cloud.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peldavan.mobile.cloud.view.fragment.MyDiscussAnswerFragment;
import com.peldavan.mobile.cloud.view.fragment.MyDiscussAskFragment;
import com.peldavan.mobile.cloud.view.fragment.MyDiscussFocusFragment;
import com.peldavan.mobile.cloud.view.fragment.NoticeReadDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pager whose titles and fragments are chosen by pageType: "my_disscuss" gives three tabs,
 * "notice_read_detail" gives two.
 */
public class MyDisscussAdapter extends FragmentPagerAdapter {
    private final String TAG = "MyDisscussAdapter";
    private Fragment mAfragment, mBfragment, mCfragment;  //三个fragment
    private String[] TITLE_MYDISCUSS = new String[]{"我的提问", "我的回答", "我的关注"};  //标题
    private String[] TITLE_NOTICE_READ_DETAIL = new String[]{"未读", "已读"};  //标题
    private String[] TITLE ;  //标题
    private List<Fragment> mFragments = new ArrayList<>();
    private String pageType;
    private Bundle mDataBundle;


    public MyDisscussAdapter(FragmentManager fm, String pageType) {
        super(fm);
        this.pageType = pageType;
        // Must run before initData(), which walks TITLE. Any other pageType leaves TITLE unset,
        // and a null pageType fails in the switch.
        initData(pageType);
        initData();
    }

    /***
     * constructor for notice read detail
     */
    public MyDisscussAdapter(FragmentManager fm, String pageType, Bundle dataBundle) {
        super(fm);
        this.pageType = pageType;
        // Stored before initData() so the read/unread fragments receive question, course and class
        // ids.
        this.mDataBundle = dataBundle;
        initData(pageType);
        initData();
    }

    /**
     * set dataBundle
     */
    public void setDataBundle(Bundle dataBundle){
        // Fragments already built keep their arguments; this bundle only reaches fragments created
        // later.
        mDataBundle = dataBundle;
    }

    public MyDisscussAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    private void initData(String pageType) {
        switch (pageType) {
            case "my_disscuss":
                TITLE = TITLE_MYDISCUSS.clone();
                break;
            case "notice_read_detail":
                TITLE = TITLE_NOTICE_READ_DETAIL.clone();
                break;
        }
    }

    public void updatePageView() {
        // Rebuilds the list from the titles of pageType, reusing the cached fragment instances.
        initData();
    }

    public void toFinish() {
        // After this, getCount returns 0 because mFragments is null.
        mFragments = null;
        TITLE_MYDISCUSS = null;
        mAfragment = null;
        mBfragment = null;
        mCfragment = null;
        TITLE = null;
    }


    /**
     * Fragments are created once and reused on every rebuild. Arguments are set only at creation.
     */
    private void initData() {
        if (mFragments != null) {
            mFragments.clear();
        }
        // Fragments are picked by the titles of pageType as first given, so a tab renamed by
        // setPageTitle keeps its fragment. Unknown titles add nothing.
        String[] titles = "notice_read_detail".equals(pageType) ? TITLE_NOTICE_READ_DETAIL : TITLE_MYDISCUSS;
        for (int i = 0; i < titles.length; i++) {
            switch (titles[i]) {
                case "我的提问":
                    if (mAfragment == null) {
                        mAfragment = new MyDiscussAskFragment();
                    }
                    mFragments.add(mAfragment);
                    break;
                case "我的回答":
                    if (mBfragment == null) {
                        mBfragment = new MyDiscussAnswerFragment();
                    }
                    mFragments.add(mBfragment);
                    break;
                case "我的关注":
                    if (mCfragment == null) {
                        mCfragment = new MyDiscussFocusFragment();
                    }
                    mFragments.add(mCfragment);
                    break;
                case "未读":
                    if (mAfragment == null) {
                        mAfragment = new NoticeReadDetailFragment();
                        Bundle bundle = new Bundle();
                        // Position 0 with isUnRead true is the unread page; position 1 with false
                        // is the read page.
                        bundle.putInt("position",0);
                        bundle.putBoolean("isUnRead",true);
                        if (mDataBundle != null){
                            bundle.putString("question_id",mDataBundle.getString("question_id"));
                            bundle.putString("course_id",mDataBundle.getString("course_id"));
                            bundle.putString("class_id",mDataBundle.getString("class_id"));
                        }
                        mAfragment.setArguments(bundle);
                    }
                    mFragments.add(mAfragment);
                    break;
                case "已读":
                    if (mBfragment == null) {
                        mBfragment = new NoticeReadDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position",1);
                        bundle.putBoolean("isUnRead",false);
                        if (mDataBundle != null){
                            bundle.putString("question_id",mDataBundle.getString("question_id"));
                            bundle.putString("course_id",mDataBundle.getString("course_id"));
                            bundle.putString("class_id",mDataBundle.getString("class_id"));
                        }
                        mBfragment.setArguments(bundle);
                    }
                    mFragments.add(mBfragment);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside TITLE. For example, position 3 with two titles gives
        // TITLE[1], "已读". An adapter built on a fragment list has no titles.
        return TITLE != null ? TITLE[position % TITLE.length] : null;
    }

    public void setPageTitle(int position, String title) {
        // Out-of-range positions are ignored, and only notice_read_detail titles are changed. This
        // writes into this adapter's copy of the titles; initData() picks fragments by the
        // titles as first given.
        if (position < 0 || position >= TITLE.length) return;
        switch (pageType) {
            case "notice_read_detail":
                TITLE[position] = title;
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the fragment list's size, so it holds for an adapter built on a fragment
        // list too.
        return mFragments != null ? mFragments.size() : 0;
    }
}
