/*
 * Shows the classes a notice goes to, in one of two modes chosen by the "isTargetsDetail" intent
 * flag. In detail mode it builds TeacherDataClassBean entries from the "mDataClassNames" strings
 * on a worker thread and hides the confirm button. Otherwise it takes "mDataClass" from the
 * intent, falling back to the list stored under "course_class_list". Both paths end with message 0
 * to mHandler, which builds the adapter and closes the HUD, and confirm returns the adapter's data
 * as "mDataClass" with RESULT_OK.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.TeacherDataClassBean;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.view.adapter.NoticeSendTargetsAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeSendTargetsActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "NoticeSendTargetsActivity";
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private List<TeacherDataClassBean> mDataClass = new ArrayList<>();
    private NoticeSendTargetsAdapter mAdapter;
    private ArrayList<String> mDataClassNames = null;

    private TextView mBtnRight;
    private boolean isTargetsDetail;//是否已提交确认并返回显示详情列表
    private boolean isEdit;//是否最初发布通知的跳转
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_send_targets);
    }

    @Override
    public void initView() {
        isTargetsDetail = getIntent().getBooleanExtra("isTargetsDetail", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        Banner.init(this, isTargetsDetail ? "班级详情" : "发布对象", "确认");
        mBtnRight = findViewById(R.id.mBtnRight);
        mBtnRight.setVisibility(isTargetsDetail ? View.INVISIBLE : View.VISIBLE);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(dividerDecoration);
    }

    @Override
    public void initDate() {
        ProgressHUD.show(this, "", false);
        if(isTargetsDetail){
            mDataClassNames = getIntent().getStringArrayListExtra("mDataClassNames");
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i = 0;mDataClassNames != null && i < mDataClassNames.size();i++){
                        // Each class name becomes a bean whose flag starts as false.
                        mDataClass.add(new TeacherDataClassBean(mDataClassNames.get(i).toString(), false));
                    }
                    // Sent only after the loop, so the adapter is built from the finished list.
                    mHandler.sendEmptyMessage(0);
                }
            });
            mThread.start();
        }else {
            mDataClass = (ArrayList<TeacherDataClassBean>) getIntent().getSerializableExtra("mDataClass");
            // A missing or empty list from the intent falls back to the copy stored in shared
            // preferences.
            if (mDataClass == null || mDataClass.size() == 0) {//无参数传递，本地减冗余
                mDataClass = SharePreferencesUtil.getList(this, "course_class_list");
            }
            mHandler.sendEmptyMessage(0);
        }
    }
    @Override
    public void initListener(){
        mBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!MyApp.isFastClick()) {
            switch (v.getId()) {
                case R.id.mBtnRight:
                    Intent data=new Intent();
                    // The list is returned as "mDataClass", the same key this screen reads on
                    // entry.
                    data.putExtra("mDataClass", (Serializable) mAdapter.getData());
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
    private Thread mThread;
    /**
     * Created as an activity field, so it is bound to the main looper and builds the adapter on
     * the UI thread even when the message comes from the worker thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mAdapter = new NoticeSendTargetsAdapter(NoticeSendTargetsActivity.this, mDataClass);
            mAdapter.setTargetsDetail(isTargetsDetail);
            mRecyclerView.setAdapter(mAdapter);
            ProgressHUD.cancle();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the HUD in case the screen is destroyed before the handler has run.
        ProgressHUD.cancle();
        try {
            if(mThread != null){
                mThread.interrupt();
                mThread = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
