/*
 * Lets the user pick a platform from a server list and returns the choice to the calling screen.
 * initDate fetches the list behind a progress dialog and copies each platform's name into an
 * ArrayAdapter. mData keeps the beans in the same order. A tap maps the row position back to mData
 * and finishes with the bean's id, name and domain as extras.
 */
package com.peldavan.mobile.cloud.view.activity.schoolClassify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.login.PlatBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校：lists the platforms (getNewOwnerInfo) and returns the one tapped, as RESULT_OK with
 * plat_id, plat_name and plat_domain, to the caller of ActivityUtils.startPlatSelectActivity.
 */
public class PlatSelectActivity extends BaseActivity {

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Starts empty, so a tap before the list has loaded finds no rows to hit; on success it is
     * replaced by the server list.
     */
    private List<GetNewOwnerBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_select);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, getString(R.string.login_select_plat));
        mListView = findViewById(R.id.lv_plat);
        // Rows show only the name strings, in item_plat_select's tv_plat_name, while the full
        // beans stay in mData.
        mAdapter = new ArrayAdapter<>(this, R.layout.item_plat_select, R.id.tv_plat_name);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initDate() {
        // The dialog cannot be cancelled by the user and stays up until onComplete.
        ProgressHUD.show(this, "正在加载...", false);
        NetWorkUtils.getService().getNewOwnerInfo().enqueue(new DefaultCallback<PlatBean>() {
            @Override
            public void onResponseSuccessful(int code, PlatBean result) {
                // A null body or null list keeps the old rows and shows the failed-data hint. For
                // example, three platforms give three rows, and row 1 is mData.get(1).
                if (result != null && result.getData() != null) {
                    mData = result.getData();
                    mAdapter.clear();
                    // Names are added in list order, which is what keeps row position and mData
                    // index in step.
                    for (GetNewOwnerBean bean : mData) {
                        mAdapter.add(bean.getName());
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.hint_data_failed));
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ToastUtils.showToast(error.getMessage());
            }

            @Override
            public void onComplete(String url) {
                // Closes the dialog on every outcome, success or failure.
                ProgressHUD.cancle();
            }
        });
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter rows and mData having the same order and size, which the
                // success branch sets together.
                GetNewOwnerBean bean = mData.get(position);
                Intent intent = new Intent();
                intent.putExtra("plat_id", bean.getId());
                intent.putExtra("plat_name", bean.getName());
                intent.putExtra("plat_domain", bean.getDomain());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
