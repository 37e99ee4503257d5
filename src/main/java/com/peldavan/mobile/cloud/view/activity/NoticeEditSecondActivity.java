/*
 * Second step of writing or editing a class notice: it takes the title, content, photos and, when
 * editing, the stored notice from the "data" bundle of the previous screen, lets the user pick
 * target classes, and submits. The class list is read from shared preferences; a background thread
 * marks the classes, builds the mDataType tags and the mDataTargets id array, then messages
 * mHandler, which redraws the tags on the main thread and enables the send button. On send with
 * photos, an OSS token is fetched first, local photos are uploaded while URL photos are kept, and
 * the upload callback calls post(); without photos post() runs at once.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.model.bean.course.TeacherDataClassBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussDetailBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssPicBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.PresenterCallbackInterface;
import com.peldavan.mobile.cloud.presenter.discuss.NoticeSendPresenter;
import com.peldavan.mobile.cloud.presenter.oss.GetOssTokenPresenter;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.app.UrlUtil;
import com.peldavan.mobile.cloud.util.oss.OssConfig;
import com.peldavan.mobile.cloud.util.oss.OssService;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoticeEditSecondActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = NoticeEditSecondActivity.class.getSimpleName();
    private View mBoxViewTargets;
    private Switch mSwitchIsShow;
    private TextView mBtnRight;
    private TagLayout mTagLayout;
    private Bundle mBundle;

    /**
     * Numeric ids of the selected classes, sent as publish targets; null until a worker thread
     * builds it, and clickSend refuses to send while it is null or empty.
     */
    private int[] mDataTargets;
    private String question_id;
    private String mTitle;
    private String mContent;
    private String term_id;
    private String courseId;
    private boolean isEdit;
    private boolean isFromNotice;
    private DiscussDetailBean mDataBean;
    private ArrayList<BaseMedia> mDataPhoto = new ArrayList<>();
    /**
     * Photos whose path is not a URL; rebuilt on each token response and handed to the uploader.
     */
    ArrayList<BaseMedia> mDataPhotoUpload = new ArrayList<>();
    /**
     * Assigned only in the upload callback, so a send without photos passes whatever it last held,
     * null on a first send.
     */
    private String[] imageList;
    private List<OssPicBean> mDataPic;
    /**
     * Photos already stored remotely, each with an index that counts only URL photos: photos
     * [local, url, url] give indexes 0 and 1.
     */
    private List<OssPicBean> mDataPicOss = new ArrayList<>();
    private NoticeSendPresenter mPresenterSend;

    private Thread mThread;
    /**
     * Lets the upload callback start post() at most once for each send, even if that callback fires
     * more than once. clickSend sets it again, so a failed send can be retried.
     */
    private boolean isUnSend = true;
    private String class_id;

    /**
     * Tags for the selected classes; worker threads clear and refill it, and the handler shows it.
     */
    private List<TagBean> mDataType = new ArrayList<TagBean>();
    /**
     * Full class list with a marking flag per class; sent to the targets screen and replaced by
     * the list it returns.
     */
    private List<TeacherDataClassBean> mDataClass;

    /**
     * Receives the single empty message each worker sends when done; the message content is
     * ignored. It hides the progress, redraws the tags and re-enables the send button that
     * initView disabled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProgressHUD.cancle();

            showSearchTagLayout(mDataType);
            mBtnRight.setClickable(true);
        }
    };

    //oss参数
    private OSS mOss;
    private OssService mOssService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_edit_second);
    }

    @Override
    public void initView() {
        Banner.init(this, "发布公告", "发布");
        mBtnRight = findViewById(R.id.mBtnRight);
        // Stays disabled until the first handler message, so a send cannot start before the
        // targets have been built.
        mBtnRight.setClickable(false);
        mBoxViewTargets = findViewById(R.id.mBoxViewTargets);
        mSwitchIsShow = findViewById(R.id.mSwitchIsShow);
        mTagLayout = findViewById(R.id.tag_layout_view);
    }

    @Override
    public void initDate() {
        // Shown until the worker thread started below has reported to mHandler.
        ProgressHUD.show(this, "", false);
        mBundle = getIntent().getBundleExtra("data");
        if (mBundle != null) {
            mDataPhoto = mBundle.getParcelableArrayList("mAdapterPhoto");
            isEdit = mBundle.getBoolean("isEdit");
            isFromNotice = mBundle.getBoolean("isFromNotice");
            mContent = mBundle.getString("content");
            mTitle = mBundle.getString("title");
            term_id = mBundle.getString("term_id");
            courseId = mBundle.getString("courseId");
            mDataBean = (DiscussDetailBean) mBundle.getSerializable("mDataBean");
        }

        //获取课程班级列表
        mDataClass = (List<TeacherDataClassBean>) SharePreferencesUtil.getList(NoticeEditSecondActivity.this, "course_class_list");
        // Editing: the top switch and the preselected classes come from the stored notice.
        if (mDataBean != null) {
            mSwitchIsShow.setChecked(DataUtils.isTrueOrFalse(mDataBean.getIs_top() + ""));
            final List publish_targets = mDataBean.getPublish_targets();
            // 已发布的班级默认勾选
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mDataType != null) {
                        mDataType.clear();
                    }
                    if (mDataClass != null) {
                        for (int i = 0; i < mDataClass.size(); i++) {
                            TeacherDataClassBean bean = mDataClass.get(i);
                            // Classes whose id is in publish_targets become selected tags and are
                            // marked, so the targets screen opens with them checked; every other
                            // class is unmarked.
                            if (publish_targets != null && publish_targets.contains(bean.getId())) {
                                mDataType.add(new TagBean(bean.getId() + "", bean.getName(), true));
                                bean.setMarking(true);
                                mDataClass.set(i, bean);
                            } else {
                                bean.setMarking(false);
                                mDataClass.set(i, bean);
                            }
                        }

                        // Ids are parsed back from the tag strings: tags "12" and "7" give {12,
                        // 7}. An id that fails to parse leaves 0 in its slot.
                        mDataTargets = new int[mDataType.size()];
                        for (int i = 0; i < mDataType.size(); i++) {
                            try {
                                mDataTargets[i] = Integer.parseInt(mDataType.get(i).getId());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        mHandler.sendEmptyMessage(0);
                    }
                }
            });
            mThread.start();
        } else {
            // New notice: every class is unmarked and mDataTargets stays null, so the user must
            // pick targets before sending.
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; mDataClass != null && i < mDataClass.size(); i++) {
                        TeacherDataClassBean bean = mDataClass.get(i);
                        bean.setMarking(false);
                        mDataClass.set(i, bean);
                    }
                    mHandler.sendEmptyMessage(0);
                }
            });
            mThread.start();
        }
    }

    /**
     * 获取OSS临时Token，缓存本地配置
     */
    private void postOssToken() {
        // Runs only when there are photos; the OSS client and uploader are rebuilt on every send
        // from the fresh token.
        new GetOssTokenPresenter().startRequest(new PresenterCallbackInterface<OssTokenBean>() {
            @Override
            public void onResponseSuccessful(String tag, OssTokenBean responseBody) {
                if (responseBody != null) {
                    LogUtil.i(TAG, "responseBody:" + responseBody);
                    // The token is stored in OssConfig first, then a client is obtained from it.
                    OssConfig.getInstance().setOssTokenBean(NoticeEditSecondActivity.this, responseBody);
                    mOss = OssConfig.getInstance().getAliyunOSS(NoticeEditSecondActivity.this);
                    mOssService = new OssService(mOss, new OssService.PicResultCallback() {
                        @Override
                        public void getPicData(PutObjectRequest putObjectRequest, PutObjectResult result, List<OssPicBean> uploadPicBeen) {
                            LogUtil.i(TAG, "------OssService:UploadSuccess PutObject:UploadSuccess  ETag:" + result.getETag() + " RequestId:" + result.getRequestId());

                            mDataPic = uploadPicBeen;
                            LogUtil.i(TAG, "----mDataPic.size()=" + mDataPic.size());
                            if (isUnSend) {
                                isUnSend = false;
                                // When editing, the new uploads are merged with the photos kept in
                                // mDataPicOss; a new notice uses the uploads alone.
                                if (isEdit) {
                                    //编辑
                                    imageList = HtmlUtil.getContentImageListArray(mDataPic, mDataPicOss);
                                    LogUtil.i(TAG, "----编辑----");
                                    post();
                                } else {
                                    imageList = HtmlUtil.getContentImageListArray(mDataPic);
                                    LogUtil.i(TAG, "----发布----");
                                    post();
                                }
                            }
                        }
                    });

                    //图片的处理
                    int j = 0;
                    // Photos are split by path: local files go to the upload list, URLs are kept
                    // as they are.
                    if (mDataPhotoUpload != null && mDataPhotoUpload.size() > 0) {
                        mDataPhotoUpload.clear();
                    }
                    mDataPicOss.clear();
                    for (int i = 0; i < mDataPhoto.size(); i++) {
                        if (!UrlUtil.isUrl(mDataPhoto.get(i).getPath())) {
                            mDataPhotoUpload.add(mDataPhoto.get(i));
                        } else {
                            mDataPicOss.add(new OssPicBean(j, mDataPhoto.get(i).getPath()));
                            j++;
                        }
                    }

                    // Uploads the local photos under a name built for "/images"; post() then runs
                    // from the callback above.
                    mOssService.uploadImgs(mOssService, mDataPhotoUpload, OssConfig.getImageUploadName("/images"));

                }
            }

            @Override
            public void onResponseFailure(String tag, Throwable e) {
                // Hides the progress and shows a data error; the send button stays usable, so the
                // user can tap again.
                ProgressHUD.cancle();
                ToastUtils.showToast(getString(R.string.error_data_json_fail));
            }

            @Override
            public void onComplete(String tag) {

            }
        });
    }

    /**
     * 发布网络接口
     */
    private void post() {
        // The class id and the question id are read afresh on each call; the presenter is created
        // once and reused when a send is retried.
        class_id = SharePreferencesUtil.getStringValue(this, "course_class_id", "");
        question_id = mBundle.getString("mIdQuestion");
        if (mPresenterSend == null) {
            mPresenterSend = new NoticeSendPresenter();
        }
        // Sends the title, content, image list, targets, top flag and edit flag in one request.
        mPresenterSend.startRequest(question_id, term_id, courseId, mTitle, mContent, imageList, class_id, mDataTargets,
                mSwitchIsShow.isChecked(), isEdit, new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int tag, DiscussSendBean responseBody) {
                        if (responseBody != null) {
                            // An expired token is handed to failedSkip before error_code is
                            // checked.
                            if (ErrorCodeUtils.isTokenFailed(responseBody.getCode())) {
                                ErrorCodeUtils.failedSkip(NoticeEditSecondActivity.this, responseBody.getCode(), responseBody.getMessage());
                            } else if ("0".equals(responseBody.getError_code())) {
                                EventBus.getDefault().post(new MessageEventBus(isEdit ? "TYPE_NOTICE_EDIT_SUCC" : "TYPE_NOTICE_SEND_SUCC", "", "发布成功"));
                                ToastUtils.showToast(isEdit ? "编辑成功" : "发布成功");
                                LogUtil.i("EventBus", "----" + (isEdit ? "编辑成功" : "发布成功") + "----");
                                question_id = responseBody.getQuestion_id();
                                if (!TextUtils.isEmpty(question_id)) {
                                    ActivityUtils.startAnnounceDetailActivity(NoticeEditSecondActivity.this, question_id, class_id);
                                }
                                // Finishes after success whether or not the detail screen was
                                // opened.
                                finish();
                            } else {
                                // Server-side failure: progress is hidden and the server message
                                // shown, leaving the screen open for another try.
                                ProgressHUD.cancle();
                                ToastUtils.showToast(responseBody.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onResponseFailure(int tag, ErrorBean responseBody) {
                        // Transport or parse failure is passed to ErrorCodeUtils after the
                        // progress is hidden.
                        ProgressHUD.cancle();
                        ErrorCodeUtils.failedSkipFailure(NoticeEditSecondActivity.this, responseBody);
                    }

                    @Override
                    public void onComplete(String tag) {
                    }
                }
        );
    }

    @Override
    public void initListener() {
        mBoxViewTargets.setOnClickListener(this);
        mTagLayout.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after the last one are dropped, so double taps don't send
        // twice.
        if (!MyApp.isFastClick()) {
            switch (v.getId()) {
                // The box and the tag area both open the targets screen.
                case R.id.mBoxViewTargets:
                case R.id.tag_layout_view:
                    clickTargets();
                    break;
                case R.id.mBtnRight:
                    clickSend();
                    break;
                default:
                    break;
            }
        }
    }

    private void clickSend() {
        // Continues only when MyApp.checkNetHint() returns false.
        if (!MyApp.checkNetHint()) {
            if (mDataTargets == null || mDataTargets.length == 0) {
                ToastUtils.showToast("请选择发布对象");
            } else {
                ProgressHUD.show(this, "正在发布...", false);

                //图片的处理
                if (mDataPhoto != null && mDataPhoto.size() > 0) {
                    // Reset so that the upload callback of this send may call post() once.
                    isUnSend = true;
                    postOssToken();
                } else {
                    post();
                }
            }
        }
    }

    private void clickTargets() {
        // Passes the class list with its current marks, so the targets screen opens with the
        // selection shown.
        Intent intent = new Intent(NoticeEditSecondActivity.this, NoticeSendTargetsActivity.class);
        intent.putExtra("mDataClass", (Serializable) mDataClass);
        intent.putExtra("isEdit", isEdit);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; any returned data replaces the class list.
        if (data != null) {
            mDataClass = (ArrayList<TeacherDataClassBean>) data.getSerializableExtra("mDataClass");

            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mDataType != null) {
                        mDataType.clear();
                    }
                    if (mDataClass != null) {
                        for (int i = 0; i < mDataClass.size(); i++) {
                            // Each class still marked on return becomes a selected tag; the ids
                            // are then parsed as in initDate.
                            if (mDataClass.get(i).isMarking()) {
                                mDataType.add(new TagBean(mDataClass.get(i).getId() + "", mDataClass.get(i).getName(), true));
                            }
                        }

                        mDataTargets = new int[mDataType.size()];
                        for (int i = 0; i < mDataType.size(); i++) {
                            try {
                                mDataTargets[i] = Integer.parseInt(mDataType.get(i).getId());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        mHandler.sendEmptyMessage(0);
                    }
                }
            });
            mThread.start();

        }
    }

    // 显示已选的发布对象
    private void showSearchTagLayout(List<TagBean> data) {
        // The tag area is hidden when nothing is selected.
        mTagLayout.setVisibility(data != null && data.size() > 0 ? View.VISIBLE : View.GONE);
        LogUtil.i(TAG, "List<TagBean>:" + data.toString());
        mTagLayout.setTagBackgroundResource(R.drawable.bg_btn_empty_study, R.drawable.bg_btn_empty_study);
        mTagLayout.setTagTextColor(getResources().getColor(R.color.bg_actionbar));
        // All sizes are given in dp and converted to pixels for this screen.
        mTagLayout.setTagTextSize(SizeConvert.dip2px(this, 4));
        mTagLayout.setTagVerticalPadding(SizeConvert.dip2px(this, 2));
        mTagLayout.setTagHorizontalPadding(SizeConvert.dip2px(this, 2));
        mTagLayout.setTagBdDistance(SizeConvert.dip2px(this, 3));
        mTagLayout.setVerticalInterval(SizeConvert.dip2px(this, 2));
        mTagLayout.setHorizontalInterval(SizeConvert.dip2px(this, 6));
        mTagLayout.setTags(data);
        // Tapping any tag opens the targets screen again instead of removing that tag.
        mTagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String content) {
                clickTargets();
            }
        });
    }
}
