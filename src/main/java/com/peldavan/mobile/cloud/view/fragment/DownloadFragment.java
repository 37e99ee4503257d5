/*
 * Lists the courses that have download records, one row per course with its video count and
 * finished count, and opens a course's download details on tap. showCourses rebuilds the rows from
 * DBManager records on first load, on every resume and on each update DownloadEvent. It keeps
 * mCourses and the adapter rows in the same order, so a row position indexes mCourses.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DBManager;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.activity.DownloadActivity;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.eventbus.DownloadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载（学生端标签页，也在下载管理页中）：one row per course with downloads ("n个视频，m个已下载");
 * a row opens that course's downloads. Usable without login.
 */
public class DownloadFragment extends BaseFragment {

    private ListView mListView;
    private TextView mViewEmpty;
    private ArrayAdapter<String> mAdapter;
    /**
     * Holds one representative record per row, in row order. Only its course id and name are used
     * on tap.
     */
    private List<DownloadBean> mCourses = new ArrayList<>();

    public static DownloadFragment newInstance() {
        return new DownloadFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment, not just while it is visible, and removed
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // mAdapter is null before initView, so updates that arrive earlier are skipped; initDate
        // builds the list anyway.
        if (mAdapter != null && event.getAction() == DownloadActivity.ACTION_UPDATE) {
            showCourses();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.lv_download_course);
        mViewEmpty = (TextView) findViewById(R.id.tv_download_empty);
        mAdapter = new ArrayAdapter<>(mActivity, R.layout.item_download_course, R.id.tv_download_course);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mViewEmpty);
    }

    @Override
    public void initDate() {
        showCourses();
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadBean course = mCourses.get(position);
                // Tells the detail screen whether this list sits in DownloadActivity or in a tab
                // of another host.
                String from = mActivity instanceof DownloadActivity
                        ? ContantUtils.DOWNLOAD_DETAIL_FROM_ACTIVITY : ContantUtils.DOWNLOAD_DETAIL_FROM_FRAGMENT;
                ActivityUtils.startDownDetailActivity(mActivity, from, course.getCourse_id(), course.getCourse_name());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showCourses();
    }

    private void showCourses() {
        // LinkedHashMap keeps courses in the order their first record appears. Example: records A
        // done, B pending, A pending give row A "2个视频，1个已下载" and row B "1个视频，0个已下载".
        Map<String, List<DownloadBean>> byCourse = new LinkedHashMap<>();
        for (DownloadBean bean : DBManager.getRecords(mActivity, null)) {
            if (!byCourse.containsKey(bean.getCourse_id())) {
                byCourse.put(bean.getCourse_id(), new ArrayList<DownloadBean>());
            }
            byCourse.get(bean.getCourse_id()).add(bean);
        }
        // Both are cleared together, so a rebuild never leaves a row without a matching record.
        mCourses.clear();
        mAdapter.clear();
        for (List<DownloadBean> videos : byCourse.values()) {
            int done = 0;
            for (DownloadBean bean : videos) {
                if (bean.getStatus() == DownloadBean.STATUS_DONE) {
                    done++;
                }
            }
            // Every group holds at least one record, so get(0) is always present.
            mCourses.add(videos.get(0));
            mAdapter.add(videos.get(0).getCourse_name() + "\n" + videos.size() + "个视频，" + done + "个已下载");
        }
    }
}
