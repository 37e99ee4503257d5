/*
 * Offers the visible videos of one course for download and starts the chosen ones. initDate first
 * loads the course's existing download records into mRecorded. When the network is available, it
 * then asks CourseListPresenter for the course structure and turns its visible videos into
 * mVideos, with one adapter row per video in the same order. Rows whose item_id is in mRecorded
 * are disabled so they can't be ticked. The button hands every ticked, unrecorded video to
 * DownloadActivity.startDownload, then opens the download manager and closes this page.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.model.bean.download.DBManager;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.course.CourseListPresenter;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.utils.VideoListUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择下载：the open videos of a course (extras course_id, course_name, from), in course order, to tick
 * and download. Videos that already have a download are marked and not offered again. "下载所选"
 * starts the downloads and opens the download manager.
 */
public class DownSelectChapterActivity extends BaseActivity {

    private ListView mListView;
    private Button mBtnDownload;
    private ArrayAdapter<String> mAdapter;
    private List<CourseSequentialsBean.ItemsBeanX> mVideos = new ArrayList<>();
    /**
     * item_ids that already have a download record; filled once in initDate and read by isEnabled,
     * the row labels and the download button.
     */
    private Set<String> mRecorded = new HashSet<>();
    private String courseId, courseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_select_chapter);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        mListView = findViewById(R.id.lv_down_select);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<String>(this, R.layout.item_down_select, R.id.ctv_down_select) {
            @Override
            public boolean isEnabled(int position) {
                // Looks up mVideos by row position, which holds because the rows are added from
                // mVideos in its own order.
                return !mRecorded.contains(mVideos.get(position).getItem_id());
            }
        };
        mListView.setAdapter(mAdapter);
        mBtnDownload = findViewById(R.id.btn_down_select);
    }

    @Override
    public void initDate() {
        courseId = getIntent().getStringExtra("course_id");
        courseName = getIntent().getStringExtra("course_name");
        Banner.init(this, "选择下载");
        // Loaded before the request, so each row's label and enabled state can use it as soon as
        // the videos arrive.
        for (DownloadBean bean : DBManager.getRecords(this, courseId)) {
            mRecorded.add(bean.getItem_id());
        }
        // When checkNetHint reports true, the page stays empty and the loading dialog is never
        // opened, so there is nothing to close.
        if (MyApp.checkNetHint()) {
            return;
        }
        ProgressHUD.show(this, "正在加载...", false);
        new CourseListPresenter().startRequest(courseId, new DefaultCallback<CourseListBean>() {
            @Override
            public void onResponseSuccessful(int code, CourseListBean result) {
                if (result == null || result.getData() == null) {
                    ToastUtils.showToast(getString(R.string.hint_data_failed));
                    return;
                }
                // getVisibleVideo is given the structure and the server time, and getVideoItemList
                // turns its result into one flat list; mVideos is replaced rather than appended
                // to.
                mVideos = VideoListUtils.getVideoItemList(VideoListUtils.getVisibleVideo(result.getData().getStructure(),
                        result.getData().getServer_time()));
                for (CourseSequentialsBean.ItemsBeanX video : mVideos) {
                    // The suffix marks recorded videos, and isEnabled keeps those same rows from
                    // being ticked.
                    mAdapter.add(video.getName() + (mRecorded.contains(video.getItem_id()) ? "（已在下载列表）" : ""));
                }
                if (mVideos.isEmpty()) {
                    ToastUtils.showToast("该课程没有可下载的视频");
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(DownSelectChapterActivity.this, error);
            }

            @Override
            public void onComplete(String url) {
                // Closes the loading dialog opened just before the request.
                ProgressHUD.cancle();
            }
        });
    }

    @Override
    public void initListener() {
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CHOICE_MODE_MULTIPLE this holds the ticked positions; get(i) is false for a
                // row that was never ticked.
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                int count = 0;
                for (int i = 0; i < mVideos.size(); i++) {
                    // Recorded videos are skipped here too, as a second guard beside the disabled
                    // rows; with ticks on rows 0 and 2 where row 2's video is recorded, only row 0
                    // starts and count ends at 1.
                    if (checked.get(i) && !mRecorded.contains(mVideos.get(i).getItem_id())) {
                        DownloadBean record = new DownloadBean();
                        record.setCourse_id(courseId);
                        record.setCourse_name(courseName);
                        record.setItem_id(mVideos.get(i).getItem_id());
                        record.setName(mVideos.get(i).getName());
                        DownloadActivity.startDownload(DownSelectChapterActivity.this, record);
                        count++;
                    }
                }
                // When nothing was started, the page stays open so the user can pick again.
                if (count == 0) {
                    ToastUtils.showToast("请选择要下载的视频");
                    return;
                }
                ToastUtils.showToast("已加入下载列表");
                // Opens the download manager and closes the picker, whose mRecorded no longer
                // matches the records just added.
                ActivityUtils.startDownloadActivity(DownSelectChapterActivity.this);
                finish();
            }
        });
    }
}
