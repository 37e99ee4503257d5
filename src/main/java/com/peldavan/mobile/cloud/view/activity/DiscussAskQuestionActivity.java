/*
 * Lets the user write a title and body, either for a discussion question or, when `isNoticeEdit`
 * is set, for a notice, attach images, and go on to a second screen that sends them. `initView`
 * binds the views, sizes the horizontal photo grid and creates the photo adapter; `initDate` and
 * `initListener` both use those views and that adapter, so `initView` must run first. When a
 * `DiscussDetailBean` arrives in the intent, the form is prefilled and the screen works in edit
 * mode. `clickNext` checks the input and packs it into a Bundle under "data" for the next
 * activity. The screen closes itself when an EventBus success message arrives from a later step.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussDetailBean;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.photoUtil.PhotoUtil;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.adapter.ChoosePhotoAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.ElasticScrollView;
import com.peldavan.mobile.cloud.view.widget.MyGridView;
import com.peldavan.mobile.cloud.view.widget.ScrollEditText;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscussAskQuestionActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = DiscussAskQuestionActivity.class.getSimpleName();
    private LinearLayout mBtnBack;
    private ElasticScrollView mElasticScrollView;
    private ScrollEditText mViewContent;
    private ScrollEditText mViewTitle;
    /**
     * Built in `initView` and handed to `Banner` in `initDate`, so the banner's right button only
     * works if `initView` has run before `initDate`.
     */
    private View.OnClickListener rightBtnListener;
    private String mContent;
    private String mTitle;
    private LinearLayout mViewAddImage; //添加图片
    private HorizontalScrollView mBoxPhoto;
    private MyGridView mGridViewPhoto;
    /**
     * Handed to `ChoosePhotoAdapter` at construction; the image browser and the deletion sync in
     * `onActivityResult` read paths from it by index, so its order must match the grid's order.
     */
    private ArrayList<BaseMedia> mDataPhoto = new ArrayList<>();//传递的图片集合，去除已经点击了删除icon的照片
    private ChoosePhotoAdapter mAdapterPhoto;

    /**
     * `NUM` is how many thumbnails fit across the screen, and `hSpacing` is the gap between them
     * in dp; both feed the width math in `initGridViewColumns`.
     */
    private int NUM = 4, hSpacing = 5;// default number, default horizontal item spacing
    /**
     * Caps how many images can be picked, and also sets the grid's column count and total width.
     */
    private int maxSize = 9;
    private DisplayMetrics dm;
    private List<CourseChapterBean> mDataChapterList;//讨论的章节目录
    /**
     * Each entry becomes an `ImageMedia` in `showEditImageData` when an existing item is edited.
     */
    private List<String> mDataOss; // 从oss获取到的图片数组
    /**
     * Read from the intent and forwarded unchanged to whichever second screen is opened.
     */
    private String term_id, courseId; //接口必要值
    /**
     * Chooses notice mode over question mode: banner titles, hints, the content-limit message and
     * the target activity all depend on it.
     */
    private boolean isNoticeEdit;
    private AnnounceDetailBean.ResultsBean.ValueBean mValueBeanNotice; // 编辑公告传递过来的实体
    /**
     * Non-null means an existing item is being edited; it drives the prefilling and the edit flags
     * sent onward.
     */
    private DiscussDetailBean mDataBean; // 讨论详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disscuss_ask_question);
        // Registered here and unregistered in `onDestroy`, so the bus holds the activity only
        // while it is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it calls `finish`; the three success types close this
     * composer once a later screen reports a send or an edit, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus eventBus) {
        switch (eventBus.type) {
            case "TYPE_NOTICE_EDIT_SUCC":
            case "TYPE_NOTICE_SEND_SUCC":
            case "TYPE_DISCUSS_SEND_SUCC":
                LogUtil.i("EventBus", "----TYPE_DISCUSS_SEND_SUCC----");
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        rightBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNext();
            }
        };
        mBtnBack = findViewById(R.id.mBtnBack);
        mViewAddImage = findViewById(R.id.mViewAddImage);
        mViewContent = findViewById(R.id.mViewContent);
        mViewTitle = findViewById(R.id.mViewTitle);
        mBoxPhoto = findViewById(R.id.mBoxPhoto);
        mElasticScrollView = findViewById(R.id.mElasticScrollView);
        mGridViewPhoto = findViewById(R.id.mGridViewPhoto);

        initGridViewColumns();
        mAdapterPhoto = new ChoosePhotoAdapter(this, mDataPhoto);// 新建照片适配器
        mGridViewPhoto.setAdapter(mAdapterPhoto);
    }

    @Override
    public void initDate() {
        // Unchecked cast; if the extra is missing, the list stays null and is forwarded as null on
        // the question path.
        mDataChapterList = (List<CourseChapterBean>) this.getIntent().getSerializableExtra("mDataChapterList");
        isNoticeEdit = this.getIntent().getBooleanExtra("isNoticeEdit", false);
        term_id = this.getIntent().getStringExtra("term_id");
        courseId = this.getIntent().getStringExtra("courseId");
        // edit
        mDataBean = (DiscussDetailBean) this.getIntent().getSerializableExtra("mDataBean");

        Banner.init(this, isNoticeEdit ? "发布公告" : "提问题", "下一步", rightBtnListener);
        if (isNoticeEdit) {
            mViewTitle.setHint("请输入公告标题");
            mViewContent.setHint("请输入公告内容");
        }
        if (mDataBean != null) {
            Banner.init(this, isNoticeEdit ? "公告详情" : "问题详情", "下一步", rightBtnListener);
            mViewTitle.setText(mDataBean.getTitle_raw() + "");
            // Puts the cursor at the end of the prefilled title, or at 0 when it is empty.
            mViewTitle.setSelection(TextUtils.isEmpty(mViewTitle.getText()) ? 0 : mViewTitle.getText().toString().length());
            mViewContent.setText(TextUtils.isEmpty(mDataBean.getContent_raw()) ? "" : mDataBean.getContent_raw());

            mDataOss = mDataBean.getImage_list();
            showEditImageData();
        }
    }

    /**
     * 编辑时加载上次选择的图片
     */
    private void showEditImageData() {
        // With no stored images, the photo box keeps its default visibility and the grid stays
        // empty.
        if (mDataOss == null) {
            return;
        }
        for (int i = 0; i < mDataOss.size(); i++) {
            // The loop index, as a string, serves as the media id, and the stored image string
            // serves as the path used later for browsing and matching deletions.
            ImageMedia imageMedia = new ImageMedia("" + i, mDataOss.get(i));
            mDataPhoto.add(imageMedia);
            mAdapterPhoto.notifyDataSetChanged();
            // The box is made visible only once at least one image has been added.
            mBoxPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast, focuses the field and stops: empty
     * title, then a title over 50 characters, then content over 500. Lengths are taken after
     * trimming, and empty content is allowed. For example, a 51-character title passes the first
     * check and stops at the second.
     */
    private void clickNext() {
        mContent = mViewContent.getText().toString().trim();
        mTitle = mViewTitle.getText().toString().trim();

        if (TextUtils.isEmpty(mTitle)) {
            ToastUtils.showToast("未填写标题");
            mViewTitle.requestFocus();
            return;
        }
        if (mTitle.length() > 50) { //标题最长限制
            ToastUtils.showToast(getResources().getString(R.string.hint_limit_ask_question_title));
            mViewTitle.requestFocus();
            return;
        }
        if (mContent.length() > 500) { //内容最长限制
            ToastUtils.showToast(isNoticeEdit ? getResources().getString(R.string.hint_limit_notice_content) : getResources().getString(R.string.hint_limit_ask_question_content));
            mViewContent.requestFocus();
            return;
        }
        // The whole payload goes into this Bundle, which is attached as the single "data" extra.
        Bundle bundle = new Bundle();

        Intent intent;
        if (isNoticeEdit) {
            intent = new Intent(DiscussAskQuestionActivity.this, NoticeEditSecondActivity.class);
            bundle.putParcelableArrayList("mAdapterPhoto", mAdapterPhoto.getList());
            bundle.putString("content", mContent);
            bundle.putString("title", mTitle);
            bundle.putString("term_id", term_id);
            bundle.putString("courseId", courseId);
            // In edit mode the notice screen also gets the item id and the full detail bean, along
            // with the `isEdit` and `isFromNotice` flags.
            if (mDataBean != null) {
                bundle.putBoolean("isEdit", true);
                bundle.putBoolean("isFromNotice", true);
                bundle.putString("mIdQuestion", mDataBean.getId());
                bundle.putSerializable("mDataBean", mDataBean);
            }
        } else {
            intent = new Intent(DiscussAskQuestionActivity.this, DiscussAskQuestionSendActivity.class);
            bundle.putParcelableArrayList("mAdapterPhoto", mAdapterPhoto.getList());
            bundle.putSerializable("mDataChapterList", (Serializable) mDataChapterList);
            bundle.putString("content", mContent);
            bundle.putString("title", mTitle);
            bundle.putString("term_id", term_id);
            bundle.putString("courseId", courseId);
            // Video fields are copied straight from this screen's own intent and are sent only on
            // the question path.
            bundle.putString("videoId", this.getIntent().getStringExtra("videoId"));
            bundle.putString("videoName", this.getIntent().getStringExtra("videoName"));
            bundle.putBoolean("isFromPlayer", this.getIntent().getBooleanExtra("isFromPlayer", false));
            // The question path marks edits with only `isEdit` and the id, without the bean.
            if (mDataBean != null) {
                bundle.putBoolean("isEdit", true);
                bundle.putString("mIdQuestion", mDataBean.getId());
            }
        }
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * 设置GirdView参数，绑定数据
     */
    private void initGridViewColumns() {
        // `dm` must be filled before the width math below reads `widthPixels`.
        getScreenDen();
        int length = 1;
        int groupSpacing = hSpacing * 2;
        // Usable width is the screen width minus 15 dp and minus the gaps between the `NUM` items.
        // For example, on a 1080-pixel screen where 15 dp and 30 dp convert to 45 and 90 pixels,
        // `itemWidth` is (1080-45-90)/4 = 236.
        int gridviewWidth = dm.widthPixels - SizeConvert.dip2px(DiscussAskQuestionActivity.this, 15) - SizeConvert.dip2px(DiscussAskQuestionActivity.this, groupSpacing * (NUM - 1));
        int itemWidth = gridviewWidth / NUM;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Makes the grid wide enough for `maxSize` thumbnails so the enclosing
        // `HorizontalScrollView` can scroll; for a 1080-pixel screen, that is 1080*9/4 = 2430.
        params.width = dm.widthPixels * maxSize / NUM;
        params.height = params.width * length / length;
        mGridViewPhoto.setLayoutParams(params);
        mGridViewPhoto.setColumnWidth(itemWidth);
        mGridViewPhoto.setHorizontalSpacing(SizeConvert.dip2px(DiscussAskQuestionActivity.this, hSpacing));
        mGridViewPhoto.setStretchMode(GridView.NO_STRETCH);
        // Since `maxSize` (9) is above `NUM` (4), the grid gets 9 columns, so all images sit in
        // one scrolling row.
        if (maxSize <= NUM) {
            mGridViewPhoto.setNumColumns(NUM);
        } else {
            mGridViewPhoto.setNumColumns(maxSize);
        }
    }

    /**
     * 处理整屏幕参数
     */
    private void getScreenDen() {
        dm = new DisplayMetrics();
        // Fills `dm` with the default display's metrics.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * Enforces the 50-character title limit while typing; `onTextChanged` stores the current text
     * in `temp` before `afterTextChanged` runs.
     */
    TextWatcher titleWatcher = new TextWatcher() {
        private int editStart, editEnd;
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mViewTitle.getSelectionStart();
            editEnd = mViewTitle.getSelectionEnd();
            if (temp.length() > 50) { //标题最长限制
                ToastUtils.showToast(getResources().getString(R.string.hint_limit_ask_question_title));
                // Deletes the character just before the selection start, which is usually the one
                // just typed. The `setText` call re-enters this watcher with the shortened text.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mViewTitle.setText(s);
                mViewTitle.setSelection(tempSelection);
            }
        }
    };
    /**
     * Same trimming as the title watcher, but with a 500-character limit and a toast that depends
     * on the mode.
     */
    TextWatcher contentWatcher = new TextWatcher() {
        private int editStart, editEnd;
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mViewContent.getSelectionStart();
            editEnd = mViewContent.getSelectionEnd();
            if (temp.length() > 500) { //内容最长限制
                ToastUtils.showToast(isNoticeEdit ? getResources().getString(R.string.hint_limit_notice_content) : getResources().getString(R.string.hint_limit_ask_question_content));
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mViewContent.setText(s);
                mViewContent.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void initListener() {
        mBtnBack.setOnClickListener(this);
        mViewAddImage.setOnClickListener(this);
        mViewTitle.addTextChangedListener(titleWatcher);
        mViewContent.addTextChangedListener(contentWatcher);
        // Tapping a thumbnail's delete icon removes that position through the adapter.
        mAdapterPhoto.setDelClickListener(new ChoosePhotoAdapter.DelClickListener() {
            @Override
            public void OnDelClickListener(View v, int position) {
                mAdapterPhoto.remove(position);
            }
        });

        mGridViewPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Proceeds only when `MyApp.isFastClick()` returns false. The path list is built
                // in grid order, so `position` points at the tapped image in the browser.
                if (!MyApp.isFastClick()) {
                    ArrayList<String> showPathList = new ArrayList<>();
                    for (int i = 0; i < mDataPhoto.size(); i++) {
                        showPathList.add(mDataPhoto.get(i).getPath());
                    }
                    ActivityUtils.startImageBrowseDelActivity(DiscussAskQuestionActivity.this, showPathList, position);
                }
            }
        });

    }

    private void clearAllViewFocus() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnBack:
                onBack();
                break;
            case R.id.mViewAddImage: // 点击加载图片
                // Opens the picker with the remaining allowance from `getMaxCount(current list,
                // maxSize)` and request code 1024, which `onActivityResult` checks before adding
                // the results.
                PhotoUtil.getInstance().open(this, PhotoUtil.getInstance().getMaxCount(mAdapterPhoto.getList(), maxSize), false, 1024);
                break;
        }
    }

    private void onBack() {
        mViewTitle.clearFocus();
        mViewContent.clearFocus();
        SoftKeyBoardUtils.hideSoftKeyBoar(DiscussAskQuestionActivity.this, mViewTitle);
        SoftKeyBoardUtils.hideSoftKeyBoar(DiscussAskQuestionActivity.this, mViewContent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests `resultCode`, so the image browser reports deletions through its result
        // code rather than through a request code.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Boxing reads the picked media out of the result intent; the results are only
                // added for the picker's 1024 request.
                final List<BaseMedia> medias = Boxing.getResult(data);
                if (requestCode == 1024) {
                    LogUtil.i("ChoosePhotoAdapter", "----medias:" + medias.size());
                    mBoxPhoto.setVisibility(View.VISIBLE);
                    mAdapterPhoto.addList(medias);
                }
                break;
            case ActivityUtils.REQUEST_CODE_IMAGES_PRE_DEL:// 图片浏览页删除图片后，本页面图片需要同时删除以达到同步
                if (data == null) {
                    return;
                }
                // Paths removed in the browser are matched against the current photos by path, and
                // each match is removed through the adapter so the grid stays in sync.
                ArrayList<String> deletedPaths = data.getStringArrayListExtra("mDataDelPosition");
                if (deletedPaths != null && deletedPaths.size() > 0) {
                    for (int i = 0; i < deletedPaths.size(); i++) {
                        for (int j = 0; j < mDataPhoto.size(); j++) {
                            if (mDataPhoto.get(j).getPath().equals(deletedPaths.get(i))) {
                                mAdapterPhoto.remove(j);
                            }
                        }
                    }

                }
                break;
        }
    }
}
