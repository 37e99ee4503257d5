/*
 * Lists the download records of one course with their state and reacts to taps on them. initDate
 * reads the course extras, sets up the banner whose "添加" button opens the chapter picker, and
 * fills the list through showRecords. showRecords reloads the records from DBManager and rebuilds
 * the adapter rows in the same order as mData. A DownloadEvent with ACTION_UPDATE is posted
 * whenever a record is added, changed or deleted, and it runs showRecords again on the main
 * thread. The list therefore follows downloads running elsewhere and deletions made here.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DBManager;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.eventbus.DownloadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程下载详情：the downloads of one course (extras course_id, course_name, from) with their state.
 * A downloaded video plays in LocalVideoActivity; a long press deletes it; "添加" picks more videos
 * of the course.
 */
public class DownDetailActivity extends BaseActivity {

    /**
     * Row labels indexed by a record's status number, so showRecords relies on every stored status
     * being 0 to 3 in exactly this order.
     */
    private static final String[] STATUS = {"等待下载", "下载中", "已下载", "下载失败"};

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Replaced on every showRecords call; its positions match the adapter rows one to one, which
     * both click handlers rely on when they call mData.get(position).
     */
    private List<DownloadBean> mData = new ArrayList<>();
    private String courseId, courseName, from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so update events reach only a page that
        // is still alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_down_detail);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        if (event.getAction() == DownloadActivity.ACTION_UPDATE) {
            showRecords();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        mListView = findViewById(R.id.lv_down_detail);
        mListView.setEmptyView(findViewById(R.id.tv_down_detail_empty));
        mAdapter = new ArrayAdapter<>(this, R.layout.item_download_course, R.id.tv_download_course);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initDate() {
        courseId = getIntent().getStringExtra("course_id");
        courseName = getIntent().getStringExtra("course_name");
        from = getIntent().getStringExtra("from");
        Banner.init(this, courseName, "添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startDownSelectChapterActivity(DownDetailActivity.this, from, courseId, courseName);
            }
        });
        // showRecords fills mAdapter, so initView must have run before this call.
        showRecords();
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // done holds the same objects as mData, in list order, so indexOf gives the tapped
                // video's place among the finished ones; for rows in the states [done,
                // downloading, done], a tap on row 2 gives a done list of size 2 and index 1.
                List<DownloadBean> done = new ArrayList<>();
                for (DownloadBean bean : mData) {
                    if (bean.getStatus() == DownloadBean.STATUS_DONE) {
                        done.add(bean);
                    }
                }
                if (mData.get(position).getStatus() != DownloadBean.STATUS_DONE) {
                    ToastUtils.showToast("视频还未下载完成");
                } else {
                    ActivityUtils.startLocalVideoActivity(DownDetailActivity.this, done, done.indexOf(mData.get(position)));
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is not edited here: deleteRecord posts ACTION_UPDATE and
                // onDownloadEvent reloads the rows. Returning true consumes the long press, so the
                // normal click handler does not also fire.
                DownloadActivity.deleteRecord(DownDetailActivity.this, mData.get(position));
                ToastUtils.showToast("已删除");
                return true;
            }
        });
    }

    private void showRecords() {
        mData = DBManager.getRecords(this, courseId);
        // Cleared first, so a reload replaces the rows instead of adding a second copy of them.
        mAdapter.clear();
        for (DownloadBean bean : mData) {
            mAdapter.add(bean.getName() + "\n" + STATUS[bean.getStatus()]);
        }
    }
}
