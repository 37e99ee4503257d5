/*
 * Posts a new discussion question or edits an existing one. It reads the question text, photos and
 * course outline from the launching intent's "data" bundle. The user picks a category from a tag
 * panel and a chapter, section and unit from cascading lists. The three outline lists share one
 * RecyclerView and one item listener: typeClick tells the listener which level is open, and the
 * mCurrentBean fields hold the picks that post reads. When photos exist, clickSend goes through
 * postOssToken, which uploads local files to Aliyun OSS and sends from the upload callback;
 * otherwise it calls post or postEdit directly. initView must run before initDate, since initDate
 * writes to the labels it looks up.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.model.bean.discuss.VideoItemsBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssPicBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssSignatureBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.PresenterCallbackInterface;
import com.peldavan.mobile.cloud.presenter.discuss.AskQuestionEditPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.AskQuestionPresenter;
import com.peldavan.mobile.cloud.presenter.oss.GetOssSTSPresenter;
import com.peldavan.mobile.cloud.presenter.oss.GetOssTokenPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.app.UrlUtil;
import com.peldavan.mobile.cloud.util.oss.OssConfig;
import com.peldavan.mobile.cloud.util.oss.OssService;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.MyRecyclerViewAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscussAskQuestionSendActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "DiscussAskQuestionSendActivity";
    /**
     * OSS图片相关参数
     */
    private ArrayList<BaseMedia> mDataPhoto = new ArrayList<>();
    /**
     * Local (non-URL) photos of the current send, refilled by postOssToken on each send.
     */
    ArrayList<BaseMedia> mDataPhotoLocal = new ArrayList<>();
    /**
     * Overwritten by each upload callback; postOssToken's callback turns it into imageList.
     */
    private List<OssPicBean> mDataPic;  // 接口回调返回的图片信息
    /**
     * Photos that are already URLs, each paired with its index among those URLs; rebuilt per send
     * and merged into imageList only for edit sends.
     */
    private List<OssPicBean> mDataPicOss = new ArrayList<>();   // 富文本输出时所需格式
    /**
     * 提问相关参数
     */
    private String image_list;

    /**
     * Two fixed category tags built by initDataType; the first one is the default label.
     */
    private List<TagBean> mDataType = new ArrayList<>();
    /**
     * One tag per chapter in mDataChapterList order, so a clicked list position indexes
     * mDataChapterList directly.
     */
    private List<TagBean> mDataChapter = new ArrayList<>();

    /**
     * Replaced with a fresh adapter each time a chapter, section or unit list is opened;
     * clickListView and initChapterListStyle act on whichever adapter is current.
     */
    private MyRecyclerViewAdapter mAdapter;
    /**
     * 网络请求参数
     */
    private AskQuestionPresenter mPresenterAskQuestion;
    private AskQuestionEditPresenter mPresenterEdit;
    /**
     * Image URLs sent with the question, built from upload results; stays null when the send has
     * no photos.
     */
    private String[] imageList;

    /**
     * "0", "1" or "2" for chapter, section or unit; set by that button's click and read by the
     * shared item listener in clickListView.
     */
    private String typeClick; //点击类别
    /**
     * Only logged; post increments it once per call.
     */
    private int countPost; //点击发布次数

    /**
     * Picked outline entries read by post. Each may still hold a stale or last-looped entry, so
     * post uses one only while its label text is non-empty.
     */
    private CourseChapterBean mCurrentBeanChapter;            // 章的所有者
    private CourseSequentialsBean mCurrentBeanSection;        // 节的所有者
    private CourseSequentialsBean.ItemsBeanX mCurrentBeanUnit;// 单元的所有者

    /**
     * Course outline from the bundle; when it is null the chapter list stays empty.
     */
    private List<CourseChapterBean> mDataChapterList; // 所有章信息
    private List<TagBean> mDataSection = new ArrayList<>();
    private List<TagBean> mDataUnit = new ArrayList<>();
    /**
     * When true, initDataChapters, initDataSection and initDataUnit preselect the entries matching
     * mSelectedVideoBean.
     */
    private boolean isFromPlayer; // 标记是否从播放器跳转而来

    /**
     * 控件
     */
    private TagLayout mTagLayout;
    private LinearLayout mTagLayoutBox, mBtnSection, mBtnType, mBtnChapter, mBtnUnit;
    /**
     * mBtnRight is the send button; it is made unclickable while a send is in flight.
     */
    private View mTagLayoutCancleView, mBtnRight;
    private TextView mBtnTypeContent, mBtnChapterContent, mBtnSectionContent, mBtnUnitContent;
    private ImageView mIndiViewType, mIndiViewChapter, mIndiViewSection, mIndiViewUnit;
    private LinearLayout mBoxSearchChapter;

    /**
     * Created on the first send and reused by later ones.
     */
    private CustomProgressDialog mDialogProgress;
    /**
     * Its checked state is sent with both new and edited questions.
     */
    private Switch mSwitchAskTeacher;

    /**
     * initIndiView clears all four flags before one is set, so at most one list is marked open;
     * clicking the button of an open list closes it.
     */
    private boolean isOpenType;     // 标记类型列表是否显示
    private boolean isOpenChapter;  // 标记章列表是否显示
    private boolean isOpenSection;  // 标记节列表是否显示
    private boolean isOpenUnit;     // 标记单元列表是否显示

    /**
     * Shared by the chapter, section and unit lists.
     */
    private RecyclerView mRecyclerViewSearch;

    private OSS mOss;
    private OssService mOssService;
    private String content_html;
    /**
     * Kept for postEdit, which reads the question id from it; isEdit can only be true when it is
     * present.
     */
    private Bundle mBundle;
    private String title;
    private String content;
    private String term_id;
    private String course_id;
    private String videoId;
    private String videoName;
    /**
     * Read from shared preferences on each post.
     */
    private String class_id;
    /**
     * The video the player was on, found in the outline by videoId; null if no match.
     */
    private VideoItemsBean mSelectedVideoBean;

    /**
     * Chooses postEdit over post in clickSend and in the upload callback of postOssToken.
     */
    private boolean isEdit;//编辑标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disscuss_ask_question_send);
    }

    /**
     * Binds the views and attaches a chapter adapter to the search list; initChapterListStyle
     * later reads this adapter to select its first row and cap the list height.
     */
    @Override
    public void initView() {
        mBtnRight = findViewById(R.id.mBtnRight);
        mSwitchAskTeacher = findViewById(R.id.mSwitchAskTeacher);

        // TagLayout与取消覆盖层
        mTagLayoutBox = findViewById(R.id.layout_tag_search);
        mTagLayout = findViewById(R.id.tag_layout_view);
        mTagLayoutCancleView = findViewById(R.id.tag_layout_cancle);

        mBtnType = findViewById(R.id.mBtnType);
        mIndiViewType = findViewById(R.id.mIndiViewType);
        mBtnTypeContent = findViewById(R.id.mBtnTypeContent);

        mBoxSearchChapter = findViewById(R.id.mBoxSearchChapter);

        mBtnChapter = findViewById(R.id.mBtnChapter);
        mBtnChapterContent = findViewById(R.id.mBtnChapterContent);
        mIndiViewChapter = findViewById(R.id.mIndiViewChapter);

        mBtnSection = findViewById(R.id.mBtnSection);
        mBtnSectionContent = findViewById(R.id.mBtnSectionContent);
        mIndiViewSection = findViewById(R.id.mIndiViewSection);

        mBtnUnit = findViewById(R.id.mBtnUnit);
        mBtnUnitContent = findViewById(R.id.mBtnUnitContent);
        mIndiViewUnit = findViewById(R.id.mIndiViewUnit);

        mRecyclerViewSearch = findViewById(R.id.mRecyclerViewSearch);
        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyRecyclerViewAdapter(this, mDataChapter);
        mRecyclerViewSearch.setAdapter(mAdapter);

    }

    /**
     * Reads the launching bundle, then builds the category tags and outline lists. Without a
     * bundle, the chapter list stays empty and mDataPhoto keeps its empty list, so a send goes out
     * with no photos.
     */
    @Override
    public void initDate() {
        mPresenterAskQuestion = new AskQuestionPresenter();

        mBundle = getIntent().getBundleExtra("data");
        if (mBundle != null) {
            // Replaces the empty list; a missing key yields null, which clickSend treats as no
            // photos.
            mDataPhoto = mBundle.getParcelableArrayList("mAdapterPhoto");
            mDataChapterList = (List<CourseChapterBean>) mBundle.getSerializable("mDataChapterList");

            // 编辑问题标识
            isEdit = mBundle.getBoolean("isEdit");

            // 如果是编辑问题p获取之前问题文字描述显示在编辑框中
            content = mBundle.getString("content");
            title = mBundle.getString("title");

            // 获取问题跳转传入的相关信息
            term_id = mBundle.getString("term_id");
            course_id = mBundle.getString("courseId");
            videoId = mBundle.getString("videoId");
            videoName = mBundle.getString("videoName");
            isFromPlayer = mBundle.getBoolean("isFromPlayer", false);
            if (isFromPlayer) {
                // The names below fill the chapter, section and unit labels; they line up with the
                // ids that the outline builders compare: id_unit, id_chapter and id_video.
                mSelectedVideoBean = DataUtils.getVideoItems(mDataChapterList, videoId);
                if (mSelectedVideoBean != null) {
                    // 默认显示该视频所在的章、节、单元信息
                    mBtnChapterContent.setText(TextUtils.isEmpty(mSelectedVideoBean.getName_unit()) ? "" : mSelectedVideoBean.getName_unit());
                    mBtnSectionContent.setText(TextUtils.isEmpty(mSelectedVideoBean.getName_chapter()) ? "" : mSelectedVideoBean.getName_chapter());
                    mBtnUnitContent.setText(TextUtils.isEmpty(mSelectedVideoBean.getName_video()) ? "" : mSelectedVideoBean.getName_video());
                }
            }
        }

        // Runs after the bundle fields are read, since the outline builders depend on isFromPlayer
        // and mSelectedVideoBean.
        initDataType();
        initDataChapters();
    }

    /**
     * Because the label starts on the first tag, clickSend's empty-category check passes unless
     * the label is later emptied.
     */
    private void initDataType() {
        mDataType.clear();
        mDataType.add(new TagBean("知识讨论", false));
        mDataType.add(new TagBean("非知识讨论", false));
        mBtnTypeContent.setText(mDataType.get(0).getName());
    }

    /**
     * Builds one tag per chapter. When opened from the player, it also picks the chapter whose
     * unit id equals the video's id_unit and cascades into sections and units. Example: a match on
     * the third chapter gives clickPosition 2; with no match, index 0 is used.
     */
    private void initDataChapters() {
        mDataChapter.clear();
        int clickPosition = 0;
        // The null check in the loop condition turns a missing outline into an empty list.
        for (int i = 0; mDataChapterList != null && i < mDataChapterList.size(); i++) {
            // Outside the player case, this leaves mCurrentBeanChapter on the last chapter; post
            // ignores it while the chapter label is empty.
            mCurrentBeanChapter = mDataChapterList.get(i);
            mDataChapter.add(new TagBean(mCurrentBeanChapter.getUnit_id(), mCurrentBeanChapter.getUnit_name(), false));
            // 匹配播放器选中的章
            if (isFromPlayer) {
                if (mSelectedVideoBean != null && mSelectedVideoBean.getId_unit().equals(mCurrentBeanChapter.getUnit_id())) {
                    clickPosition = i;
                    continue;
                }
            }
        }
        // 初始化索引所属章
        if (isFromPlayer) {
            // Moves the current chapter from the last looped entry to the matched index before its
            // sections are built.
            mCurrentBeanChapter = mDataChapterList.get(clickPosition);
            initDataSection(clickPosition);
        }
        initChapterListStyle(mAdapter);
    }

    /**
     * Rebuilds mDataSection from the current chapter's children. From the player, it picks the
     * child matching id_chapter and cascades to units; otherwise mCurrentBeanSection is left on
     * the last child.
     */
    private void initDataSection(int clickPosition) {
        mDataSection.clear();
        if (mCurrentBeanChapter != null) {
            List<CourseSequentialsBean> mDataSectionChildren = mCurrentBeanChapter.getChildren();
            if (mDataSectionChildren != null) {
                int sectionPosition = 0;
                for (int i = 0; i < mDataSectionChildren.size(); i++) {
                    mCurrentBeanSection = mDataSectionChildren.get(i);
                    mDataSection.add(new TagBean(mCurrentBeanSection.getUnit_id(), mCurrentBeanSection.getUnit_name(), false));
                    // 匹配播放器选中的节
                    if (isFromPlayer) {
                        // Sections are matched on the video's section id (id_chapter). With no
                        // match, the first section (index 0) is taken.
                        if (mSelectedVideoBean != null && mSelectedVideoBean.getId_chapter().equals(mCurrentBeanSection.getUnit_id())) {
                            sectionPosition = i;
                            continue;
                        }
                    }
                }
                // 初始化索引所属节
                if (isFromPlayer) {
                    mCurrentBeanSection = mDataSectionChildren.get(sectionPosition);
                    initDataUnit(sectionPosition);
                }
            } else {
                // 初始化索引所属节为null
                mCurrentBeanSection = null;
            }
        }
        initChapterListStyle(mAdapter);
    }

    /**
     * Does the same one level down: builds unit tags from the current section's items, matches on
     * id_video from the player, and falls back to index 0 when nothing matches.
     */
    private void initDataUnit(int clickPosition) {
        mDataUnit.clear();
        if (mCurrentBeanSection != null) {
            List<CourseSequentialsBean.ItemsBeanX> mDataUnitItems = mCurrentBeanSection.getItems();
            if (mDataUnitItems != null) {
                int unitPosition = 0;
                for (int i = 0; i < mDataUnitItems.size(); i++) {
                    mCurrentBeanUnit = mDataUnitItems.get(i);
                    mDataUnit.add(new TagBean(mCurrentBeanUnit.getItem_id(), mCurrentBeanUnit.getName(), false));
                    // 匹配播放器选中的单元
                    if (isFromPlayer) {
                        if (mSelectedVideoBean != null && mSelectedVideoBean.getId_video().equals(mCurrentBeanUnit.getItem_id())) {
                            unitPosition = i;
                            continue;
                        }
                    }
                }
                // 初始化索引所属单元
                if (isFromPlayer) {
                    mCurrentBeanUnit = mDataUnitItems.get(unitPosition);
                }
            } else {
                // 初始化单元索引为null
                mCurrentBeanUnit = null;
            }
        }
        initChapterListStyle(mAdapter);
    }

    /**
     * @param adapter 主要是根据列表行数设置高度
     */
    private void initChapterListStyle(MyRecyclerViewAdapter adapter) {
        // 条目默认反白
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            // Highlights the first row of whatever list the adapter holds; an empty list is left
            // untouched.
            adapter.setSelectItem(adapter.getData().get(0).getName());
            adapter.notifyDataSetChanged();
        }

        // Half the screen height in pixels, e.g. 960 for a 1920-pixel-high screen. It is applied
        // only when the list has more than six rows, so shorter lists keep their layout height.
        int maxHeight = SystemUtils.getScreenSize(DiscussAskQuestionSendActivity.this)[1] / 2;
        LogUtil.i("maxHeight", "maxHeight=" + maxHeight);

        if (adapter.getItemCount() > 6) {
            ViewGroup.LayoutParams params = mRecyclerViewSearch.getLayoutParams();
            params.height = maxHeight;
            mRecyclerViewSearch.setLayoutParams(params);
        }

    }

    /**
     * OSS图片上传相关代码-标准
     */
    private void postOssToken() {
        // Fetches an OSS token and builds an OSS client plus an upload service whose callback
        // sends the question. It then uploads only the local photos, keeping already-remote ones
        // in mDataPicOss.
        GetOssTokenPresenter presenter = new GetOssTokenPresenter();
        presenter.startRequest(new PresenterCallbackInterface<OssTokenBean>() {
            @Override
            public void onResponseSuccessful(String requestTag, OssTokenBean responseBody) {
                // A null body is routed to onResponseFailure so the button and dialog are
                // restored.
                if (responseBody != null) {
                    LogUtil.i(TAG, "responseBody:" + responseBody);
                    OssConfig.getInstance().setOssTokenBean(DiscussAskQuestionSendActivity.this, responseBody);
                    mOss = OssConfig.getInstance().getAliyunOSS(DiscussAskQuestionSendActivity.this);
                    mOssService = new OssService(mOss, new OssService.PicResultCallback() {
                        @Override
                        public void getPicData(PutObjectRequest putObjectRequest, PutObjectResult result, List<OssPicBean> picData) {
                            LogUtil.i(TAG, "------OssService:UploadSuccess PutObject:UploadSuccess  ETag:" + result.getETag() + " RequestId:" + result.getRequestId());
                            mDataPic = picData;
                            LogUtil.i(TAG, "----mDataPic.size()=" + mDataPic.size());
                            // Only the first upload result of a send may send. The flag is set
                            // false here and set true again by clickSend for the next send, so any
                            // later callback of this send only updates mDataPic.
                            if (isUnSend) {
                                isUnSend = false;
                                // 输出图片链接
                                if (isEdit) {
                                    // Edit sends merge uploaded results with mDataPicOss so
                                    // existing image URLs are kept; new questions use the uploaded
                                    // results only.
                                    imageList = HtmlUtil.getContentImageListArray(mDataPic, mDataPicOss);
                                    LogUtil.i(TAG, "----提问编辑----");
                                    postEdit();
                                } else {
                                    imageList = HtmlUtil.getContentImageListArray(mDataPic);
                                    LogUtil.i(TAG, "----发提问----");
                                    post();
                                }
                            }
                        }
                    });

                    // 将本地图片单独上传到OSS
                    if (mDataPhotoLocal != null && mDataPhotoLocal.size() > 0) {
                        // Cleared on each send so a retry does not upload photos collected by the
                        // previous attempt a second time.
                        mDataPhotoLocal.clear();
                    }
                    mDataPicOss.clear();
                    // j counts only URL photos. Example: [URL A, local B, URL C] gives mDataPicOss
                    // (0,A),(1,C) and uploads only B.
                    int j = 0;
                    for (int i = 0; i < mDataPhoto.size(); i++) {
                        if (!UrlUtil.isUrl(mDataPhoto.get(i).getPath())) {
                            mDataPhotoLocal.add(mDataPhoto.get(i));
                        } else {
                            mDataPicOss.add(new OssPicBean(j, mDataPhoto.get(i).getPath()));
                            j++;
                        }
                    }
                    mOssService.uploadImgs(mOssService, mDataPhotoLocal, OssConfig.getImageUploadName("/images"));
                } else {
                    onResponseFailure(requestTag, null);
                }
            }

            @Override
            public void onResponseFailure(String requestTag, Throwable throwable) {
                // Nothing is uploaded or sent, so the send is undone here as post does in onComplete.
                ToastUtils.showToast(getString(R.string.error_data_json_fail_oss_sts));
                mBtnRight.setClickable(true);
                mDialogProgress.dismiss();
            }

            @Override
            public void onComplete(String requestTag) {

            }
        });
    }

    /**
     * 发提问
     */
    private void post() {
        // The logged value is the count before this call's increment.
        LogUtil.i(TAG, "----post():" + countPost++);
        // 章id
        String unit_id = "";
        // Each id is sent only if its bean exists and its label is non-empty. Picking a new
        // chapter clears the section and unit labels, so their old beans are not sent.
        if (mCurrentBeanChapter != null && !TextUtils.isEmpty(mBtnChapterContent.getText())) {
            unit_id = mCurrentBeanChapter.getUnit_id();
        }
        // 节id
        String chapter_id = "";
        if (mCurrentBeanSection != null && !TextUtils.isEmpty(mBtnSectionContent.getText())) {
            chapter_id = mCurrentBeanSection.getUnit_id();
        }
        // 单元id
        String video_id = "";
        if (mCurrentBeanUnit != null && !TextUtils.isEmpty(mBtnUnitContent.getText())) {
            video_id = mCurrentBeanUnit.getItem_id();
        }

        // Empty string when no class id is stored.
        class_id = SharePreferencesUtil.getStringValue(DiscussAskQuestionSendActivity.this, "course_class_id", "");

        // The category is sent as the label text and the switch state as a boolean.
        mPresenterAskQuestion.startRequest(term_id, course_id, unit_id, chapter_id, video_id, title, content, imageList, mBtnTypeContent.getText().toString(), mSwitchAskTeacher.isChecked(),class_id, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, DiscussSendBean responseBody) {
                if (responseBody != null) {
                    // Token failures go to ErrorCodeUtils.failedSkip before error_code is checked.
                    if (ErrorCodeUtils.isTokenFailed(responseBody.getCode())) {
                        ErrorCodeUtils.failedSkip(DiscussAskQuestionSendActivity.this, responseBody.getCode(), responseBody.getMessage());
                    } else {
                        // On success it posts TYPE_DISCUSS_SEND_SUCC on EventBus, opens the
                        // question's detail page when an id came back, and closes this screen.
                        if ("0".equals(responseBody.getError_code())) {
                            ToastUtils.showToast("发布成功");
                            EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_SEND_SUCC", "", "发布成功"));
                            LogUtil.i("EventBus", "----发布成功----");
                            if (!TextUtils.isEmpty(responseBody.getQuestion_id())) {
                                ActivityUtils.startDiscussDetailActivity(DiscussAskQuestionSendActivity.this, responseBody.getQuestion_id(), false);
                            }
                            finish();
                        } else {
                            ToastUtils.showToast(responseBody.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(DiscussAskQuestionSendActivity.this, error);
            }

            @Override
            public void onComplete(String requestTag) {
                // The send button and dialog are restored here, not in the success or failure
                // branches.
                mBtnRight.setClickable(true);
                mDialogProgress.dismiss();
            }
        });
    }

    /**
     * 编辑提问
     */
    private void postEdit() {
        // Created on the first edit send and reused after that.
        if (mPresenterEdit == null) {
            mPresenterEdit = new AskQuestionEditPresenter();
        }

        // Sends the question id from the bundle, the text, images, category and switch state; the
        // chapter, section and unit picks are not included.
        mPresenterEdit.startRequest(mBundle.getString("mIdQuestion"), title, content, imageList, mBtnTypeContent.getText().toString(), mSwitchAskTeacher.isChecked(), new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, DiscussSendBean responseBody) {
                if (responseBody != null) {
                    if (ErrorCodeUtils.isTokenFailed(responseBody.getCode())) {
                        ErrorCodeUtils.failedSkip(DiscussAskQuestionSendActivity.this, responseBody.getCode(), responseBody.getMessage());
                    } else {
                        if ("0".equals(responseBody.getError_code())) {
                            ToastUtils.showToast("编辑成功");
                            // Edits post the same event type and message as new questions, so
                            // listeners receive the same event either way.
                            EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_SEND_SUCC", "", "发布成功"));
                            LogUtil.i("EventBus", "----编辑成功----");
                            if (!TextUtils.isEmpty(responseBody.getQuestion_id())) {
                                ActivityUtils.startDiscussDetailActivity(DiscussAskQuestionSendActivity.this, responseBody.getQuestion_id(), false);
                            }
                            finish();
                        } else {
                            ToastUtils.showToast(responseBody.getMessage());
                        }
                    }

                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(DiscussAskQuestionSendActivity.this, error);
            }

            @Override
            public void onComplete(String requestTag) {
                mBtnRight.setClickable(true);
                mDialogProgress.dismiss();
            }
        });
    }

    /**
     * Stores an OSS signature, builds an upload service from this activity, and uploads every
     * photo in mDataPhoto, URL paths included, under the literal prefix given here. Its callback
     * only logs and records mDataPic; it neither checks isUnSend nor sends. A failed request and a
     * null body show different error toasts.
     */
    private void postOssSTS() {
        GetOssSTSPresenter presenter = new GetOssSTSPresenter();
        presenter.startRequest(new PresenterCallbackInterface<OssSignatureBean>() {
            @Override
            public void onResponseSuccessful(String requestTag, OssSignatureBean responseBody) {
                if (responseBody != null) {
                    OssConfig.getInstance().setOssSignatureBean(DiscussAskQuestionSendActivity.this, responseBody);
                    mOssService = new OssService(DiscussAskQuestionSendActivity.this, new OssService.PicResultCallback() {
                        @Override
                        public void getPicData(PutObjectRequest putObjectRequest, PutObjectResult result, List<OssPicBean> picData) {
                            LogUtil.i(TAG, "------OssService:UploadSuccess PutObject:UploadSuccess  ETag:" + result.getETag() + " RequestId:" + result.getRequestId());
                            for (int i = 0; i < picData.size(); i++) {
                                LogUtil.i(TAG, "----mDataPic " + i + ":" + picData.get(i).getUrl());
                            }
                            mDataPic = picData;

                        }
                    });
                    mOssService.uploadImgs(mOssService, mDataPhoto, OssConfig.getImageUploadName("newcloud_mobile/android_test_cd", ""));
                } else {
                    ToastUtils.showToast(getString(R.string.error_data_json_fail_oss_sts));
                }
            }

            @Override
            public void onResponseFailure(String requestTag, Throwable throwable) {
                ToastUtils.showToast(getString(R.string.error_data_json_fail));
            }

            @Override
            public void onComplete(String requestTag) {

            }
        });
    }

    @Override
    public void initListener() {
        Banner.init(this, "提问题", "发布");

        // This activity handles clicks for every picker button, the overlay, the list box and the
        // send button.
        mBtnType.setOnClickListener(this);
        mBtnChapter.setOnClickListener(this);
        mBtnSection.setOnClickListener(this);
        mBtnUnit.setOnClickListener(this);
        mTagLayoutCancleView.setOnClickListener(this);
        mBoxSearchChapter.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks for which MyApp.isFastClick returns true are dropped entirely.
        if (!MyApp.isFastClick()) {
            switch (v.getId()) {
                // 取消
                case R.id.tag_layout_cancle:
                    hideSearchView();
                    break;

                // 场景类别
                case R.id.mBtnType:
                    // Opening calls initIndiView first, which resets every flag and arrow; only
                    // then are this button's arrow and flag set.
                    if (isOpenType) {
                        hideSearchView();
                    } else {
                        initIndiView(false);
                        mIndiViewType.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenType = true;
                        showSearchTagLayout(mBtnTypeContent, mDataType);
                    }
                    break;

                // 章
                case R.id.mBtnChapter:
                    // typeClick is set before the open check, so it changes even when the list is
                    // being closed.
                    typeClick = "0";
                    if (isOpenChapter) {
                        hideSearchView();
                    } else {
                        initIndiView(true);
                        mIndiViewChapter.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenChapter = true;
                        // Each open makes a new adapter, so clickListView has to attach the item
                        // listener again.
                        mAdapter = new MyRecyclerViewAdapter(DiscussAskQuestionSendActivity.this, mDataChapter);
                        mRecyclerViewSearch.setAdapter(mAdapter);
                        clickListView();

                    }
                    break;
                case R.id.mBtnSection:
                    // The section list needs a chosen chapter label.
                    if (TextUtils.isEmpty(mBtnChapterContent.getText())) {
                        ToastUtils.showToast(DiscussAskQuestionSendActivity.this, "请选择章");
                    } else {
                        typeClick = "1";
                        if (isOpenSection) {
                            hideSearchView();
                        } else {
                            initIndiView(true);
                            mIndiViewSection.setBackgroundResource(R.mipmap.ic_category_selected_up);
                            isOpenSection = true;
                            mAdapter = new MyRecyclerViewAdapter(DiscussAskQuestionSendActivity.this, mDataSection);
                            mRecyclerViewSearch.setAdapter(mAdapter);
                            clickListView();

                        }
                    }
                    break;
                case R.id.mBtnUnit:
                    // Units need both chapter and section labels. Choosing a chapter empties the
                    // section label, so the unit list cannot be opened on units of a previously
                    // chosen chapter.
                    if (TextUtils.isEmpty(mBtnChapterContent.getText())) {
                        ToastUtils.showToast(DiscussAskQuestionSendActivity.this, "请选择章");
                    } else if (TextUtils.isEmpty(mBtnSectionContent.getText())) {
                        ToastUtils.showToast(DiscussAskQuestionSendActivity.this, "请选择节");
                    } else {
                        typeClick = "2";
                        if (isOpenUnit) {
                            hideSearchView();
                        } else {
                            initIndiView(true);
                            mIndiViewUnit.setBackgroundResource(R.mipmap.ic_category_selected_up);
                            isOpenUnit = true;
                            mAdapter = new MyRecyclerViewAdapter(DiscussAskQuestionSendActivity.this, mDataUnit);
                            mRecyclerViewSearch.setAdapter(mAdapter);
                            clickListView();

                        }
                    }
                    break;

                // 发帖
                case R.id.mBtnRight:
                    clickSend();
                    break;

                case R.id.mBoxSearchChapter:
                    hideSearchView();
                    break;
            }
        }
    }

    /**
     * Proceeds only when a category label is set and MyApp.checkNetHint() returns false. It then
     * shows the dialog and disables the send button until the request finishes.
     */
    private void clickSend() {
        if (TextUtils.isEmpty(mBtnTypeContent.getText())) {
            ToastUtils.showToast("请选择问题类别");
        } else if (!MyApp.checkNetHint()) {
            if (mDialogProgress == null) {
                mDialogProgress = CustomProgressDialog.createLoadingDialog(DiscussAskQuestionSendActivity.this, getResources().getString(R.string.hint_loading_send), false);
            }
            mDialogProgress.show();
            mBtnRight.setClickable(false);

            // With photos, it uploads first and lets the upload callback send, re-arming isUnSend
            // so that callback sends once. Without photos (empty or null list), it sends right
            // away.
            if (mDataPhoto != null && mDataPhoto.size() > 0) {
                isUnSend = true;
                postOssToken();
            } else {
                if (isEdit) {// 编辑提问
                    postEdit();
                } else {// 发提问
                    post();
                }
            }
        }
    }

    /**
     * 点击recyclerView方法 关闭列表
     */
    private void clickListView() {
        // The position indexes the source list directly. This relies on the tag lists being built
        // in the same order as mDataChapterList, the chapter's children and the section's items.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                hideSearchView();
                if (o instanceof TagBean) {
                    switch (typeClick) {
                        case "0":
                            mBtnChapterContent.setText(((TagBean) o).getName());
                            mAdapter.setSelectItem(mBtnChapterContent.getText().toString());
                            mAdapter.notifyDataSetChanged();
                            // Choosing a chapter rebuilds the sections and empties both lower
                            // labels. mDataUnit is not rebuilt here, but the unit button stays
                            // blocked until a section is chosen, and that choice rebuilds it.
                            mCurrentBeanChapter = mDataChapterList.get(position);
                            initDataSection(position);
                            // 清空节、单元信息
                            mBtnSectionContent.setText("");
                            mBtnUnitContent.setText("");
                            break;
                        case "1":
                            mBtnSectionContent.setText(((TagBean) o).getName());
                            mAdapter.setSelectItem(mBtnSectionContent.getText().toString());
                            mAdapter.notifyDataSetChanged();
                            // Choosing a section rebuilds the units from that section's items and
                            // empties the unit label.
                            mCurrentBeanSection = mCurrentBeanChapter.getChildren().get(position);
                            initDataUnit(position);
                            // 清空单元信息
                            mBtnUnitContent.setText("");
                            break;
                        case "2":
                            mBtnUnitContent.setText(((TagBean) o).getName());
                            mAdapter.setSelectItem(mBtnUnitContent.getText().toString());
                            mAdapter.notifyDataSetChanged();
                            mCurrentBeanUnit = mCurrentBeanSection.getItems().get(position);
                            break;
                    }
                } else {
                    LogUtil.e(TAG, "类型转换异常");
                }
            }
        });
    }

    /**
     * 关闭列表
     */
    private void hideSearchView() {
        // initIndiView(false) makes the tag panel visible, so the two GONE calls must follow it.
        // The net effect is both panels hidden and every arrow and open flag reset.
        initIndiView(false);
        mTagLayoutBox.setVisibility(View.GONE);
        mBoxSearchChapter.setVisibility(View.GONE);
    }

    // 初始化按钮箭头
    private void initIndiView(boolean showChapterList) {

        // 设置行标向下
        mIndiViewType.setBackgroundResource(R.mipmap.ic_category_selected_down);
        // Callers set their own up arrow and open flag only after this call, because it resets all
        // four.
        mIndiViewChapter.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewSection.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewUnit.setBackgroundResource(R.mipmap.ic_category_selected_down);

        // 设置标签列表是否打开
        isOpenType = false;
        isOpenChapter = false;
        isOpenSection = false;
        isOpenUnit = false;

        // 判断弹窗类型
        if (!showChapterList) {
            //设置覆盖层显示
            if (mTagLayoutBox.getVisibility() == View.GONE) {
                // The overlay animation runs only when the tag panel was hidden, so reopening it
                // while visible does not replay it.
                AnimationUtils.alpha(mTagLayoutCancleView);
            }

            // 弹出TagLayout弹窗
            mTagLayoutBox.setVisibility(View.VISIBLE);
            mBoxSearchChapter.setVisibility(View.GONE);
        } else {
            // 弹出recyclerView弹窗
            mTagLayoutBox.setVisibility(View.GONE);
            mBoxSearchChapter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param textView 目标控件
     * @param tags     列表
     * @功能作用:  显示TagLayout
     */
    private void showSearchTagLayout(final TextView textView, final List<TagBean> tags) {
        // Highlights the tag whose name equals the label's current text. On a tag click, it writes
        // that name to the label, marks the tag selected and closes the panel. A null or empty
        // list only shows a no-data toast.
        if (tags != null && tags.size() > 0) {
            LogUtil.i(TAG, "List<TagBean>:" + tags.toString());
            mTagLayout.setTags(tags);
            for (TagBean tagBean : tags) {
                if (textView.getText().equals(tagBean.getName())) {
                    mTagLayout.setSelectedTagBackground(tagBean);
                }
            }

            mTagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String tag) {
                    TagBean tagBean = tags.get(position);
                    textView.setText(tagBean.getName());
                    tagBean.setSelected(true);
                    mTagLayout.setSelectedTagBackground(tagBean);
                    mTagLayout.updateTagBeanList(tags);
                    hideSearchView();
                }
            });
        } else {
            ToastUtils.showToast(DiscussAskQuestionSendActivity.this, "暂无数据");
        }
    }

    /**
     * Starts true; postOssToken's upload callback clears it and clickSend sets it again.
     */
    private boolean isUnSend = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 销毁加载动画
        if (mDialogProgress != null && mDialogProgress.isShowing()) {
            mDialogProgress.dismiss();
        }

    }
}
