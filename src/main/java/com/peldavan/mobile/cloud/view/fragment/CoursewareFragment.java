/*
 * Shows a course's chapters in an expandable list and passes taps and reload requests to its host
 * through two listener interfaces. The host pushes chapters with setChapterList and the outcome
 * with setDataStatus. Both values are stored in fields first, so calls made before initView are
 * replayed by initDate. Group taps are filtered here, while section and item taps arrive through
 * the adapter's own listener and are forwarded unchanged.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.view.adapter.CourseChapterAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件目录：the chapters of CoursewareActivity (CourseChapterAdapter, each chapter's sections and
 * items inside it). An exam chapter (unit_type "2") goes to onChaptClickListener; section and item
 * taps come from the adapter. Pull to refresh and the retry button ask the host to reload.
 * The host may hand data over before the view exists; it is kept and shown once the view is made.
 */
public class CoursewareFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_LOADED = 2;

    private ExpandableListView mListView;
    private CustomSwipeRefreshLayout swipeLayout;
    private EmptyLayout mEmptyLayout;
    private CourseChapterAdapter mAdapter;
    private List<CourseChapterBean> mChapterList = new ArrayList<>();
    /**
     * -1 means the host has not reported yet, and initDate then shows the loading view instead of
     * replaying a status.
     */
    private int dataStatus = -1;
    private ExpListViewChildListener expListViewChildListener;
    private OnRefreshData onRefreshData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter is built once, at the first attach, and reused, so chapters set earlier
        // survive a rebuild of the view.
        if (mAdapter == null) {
            mAdapter = new CourseChapterAdapter(context);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_courseware;
    }

    @Override
    public void initView() {
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar);
        mListView = (ExpandableListView) findViewById(R.id.explistview_course);
        mListView.setGroupIndicator(null);
        mListView.setAdapter(mAdapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(swipeLayout);
    }

    @Override
    public void initDate() {
        // Gives the adapter the same list instance that the group listener indexes, so group
        // positions match mChapterList entries.
        mAdapter.setDate(mChapterList);
        if (dataStatus == -1) {
            mEmptyLayout.showLoading();
        } else {
            setDataStatus(dataStatus);
        }
    }

    @Override
    public void initListener() {
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so an exam chapter never expands and goes only
                // to the host. Other chapters return false and expand or collapse as usual.
                if ("2".equals(mChapterList.get(groupPosition).getUnit_type())) {
                    if (expListViewChildListener != null) {
                        expListViewChildListener.onChaptClickListener(parent, v, groupPosition);
                    }
                    return true;
                }
                return false;
            }
        });
        mAdapter.setExpListViewListener(new CourseChapterAdapter.ExpListViewListener() {
            @Override
            public void onChildClickListener(ExpandableListView parent, View v, int groupPosition, int childGroup, int childPosition, long id) {
                if (expListViewChildListener != null) {
                    expListViewChildListener.onChildClickListener(parent, v, groupPosition, childGroup, childPosition, id);
                }
            }

            @Override
            public void onSquentialClickListener(ExpandableListView parent, View v, int groupPosition, int childGroup) {
                if (expListViewChildListener != null) {
                    expListViewChildListener.onSquentialClickListener(parent, v, groupPosition, childGroup);
                }
            }
        });
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.showLoading();
                // The retry button first shows loading, then asks the host to reload just as a
                // pull would.
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        if (onRefreshData != null) {
            onRefreshData.OnRefresh();
        } else if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    public CourseChapterAdapter getAdapter() {
        return mAdapter;
    }

    public void setChapterList(List<CourseChapterBean> list) {
        // Null becomes an empty list, so group clicks and the adapter never see null. The adapter
        // is updated only once it exists.
        mChapterList = list == null ? new ArrayList<CourseChapterBean>() : list;
        if (mAdapter != null) {
            mAdapter.setDate(mChapterList);
        }
    }

    /**
     * 0 no chapters, 1 the request failed, 2 loaded.
     */
    public void setDataStatus(int status) {
        dataStatus = status;
        // Before the view exists only the status is kept, and initDate applies it later.
        if (mEmptyLayout == null) {
            return;
        }
        swipeLayout.setRefreshing(false);
        if (status == STATUS_LOADED) {
            mEmptyLayout.showSuccess();
        } else if (status == STATUS_FAILED) {
            mEmptyLayout.showEmptyView(getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
        } else {
            mEmptyLayout.showEmptyView(getString(R.string.hint_empty_courseware), R.mipmap.empty_indi_none_student);
        }
    }

    public void expandList(int groupPosition) {
        // Positions outside the adapter's groups, such as -1 or an index left from older data, are
        // ignored rather than passed to expandGroup.
        if (mListView != null && groupPosition >= 0 && groupPosition < mAdapter.getGroupCount()) {
            mListView.expandGroup(groupPosition);
            mListView.setSelectedGroup(groupPosition);
        }
    }

    public void setExpListViewChildListener(ExpListViewChildListener expListViewChildListener) {
        this.expListViewChildListener = expListViewChildListener;
    }

    public void setOnRefreshData(OnRefreshData onRefreshData) {
        this.onRefreshData = onRefreshData;
    }

    /**
     * onChaptClickListener receives exam-chapter taps. The other two are forwarded from
     * CourseChapterAdapter unchanged.
     */
    public interface ExpListViewChildListener {
        void onChaptClickListener(ExpandableListView parent, View v, int groupPosition);

        void onChildClickListener(ExpandableListView parent, View v, int groupPosition, int childGroup, int childPosition, long id);

        void onSquentialClickListener(ExpandableListView parent, View v, int groupPosition, int childGroup);
    }

    public interface OnRefreshData {
        void OnRefresh();
    }
}
