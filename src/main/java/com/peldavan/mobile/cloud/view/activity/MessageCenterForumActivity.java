/*
 * Shows a paged list of message-center entries in a pull-to-refresh RecyclerView and reports when
 * it has been read. initDate loads page 1. Pulling down resets to page 1 and reloads, while
 * pulling up asks for the next page only if totalCount says more pages remain. Every request goes
 * through post(), whose callback appends results, handles token failure and switches the empty
 * layout. The refresh handlers and the callback share page, totalCount and mData.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.MessageCenterBean;
import com.peldavan.mobile.cloud.model.bean.MessageCenterDataBean;
import com.peldavan.mobile.cloud.presenter.MessageCenterPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.MessageCenterAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.bgarefresh.DefineBAGRefreshWithLoadView;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心-讨论版回复
 */
public class MessageCenterForumActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    private BGARefreshLayout mBGARefreshLayout;
    private EmptyLayout mEmptyLayout;

    private MessageCenterAdapter mAdapter;
    /**
     * Handed to the adapter at construction, then replaced by each response's result list before
     * that list is appended.
     */
    private List<MessageCenterBean> mData = new ArrayList<>();

    private MessageCenterPresenter mPresenter;

    /**
     * Footer holder whose loading-more text and image are changed by the load-more handler and by
     * the callback.
     */
    private DefineBAGRefreshWithLoadView refreshViewHolder = null;

    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int page =1;
    private int limit =10;

    /**
     * Item count from the last successful response. It stays zero until one arrives, so a
     * load-more before then computes maxPage 0 and reports no more data.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_forum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        Banner.init(this , "消息中心" , true);



        mBGARefreshLayout = findViewById(R.id.refresh_m);
        mBGARefreshLayout.setDelegate(this);
        refreshViewHolder = new DefineBAGRefreshWithLoadView(MessageCenterForumActivity.this,true,true);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MessageCenterAdapter(this ,mData );
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }

    @Override
    public void initDate() {
        // The first request uses page 1 and limit 10.
        post ();
    }

    @Override
    public void initListener() {

    }



    /**
     *  分页请求消息中心列表，第一页成功后通知更新红点提示。
     */
    private void  post(){
        // The presenter is created once and reused, so a refresh can cancel a request still
        // running on the same instance.
        if(mPresenter == null){
            mPresenter = new MessageCenterPresenter();
        }
        mPresenter.startRequest(page, limit, new DefaultCallback<HttpResult<MessageCenterDataBean>>(){
            @Override
            public void onResponseSuccessful(int respCode, HttpResult<MessageCenterDataBean> data) {
                if(data != null) {
                    // A token failure is passed to failedSkip and the list is left unchanged.
                    if(ErrorCodeUtils.isTokenFailed(data.getReturn_code()+"")){
                        ErrorCodeUtils.failedSkip(MessageCenterForumActivity.this,data.getReturn_code(),data.getMessage());
                    }else{
                        // Null data is treated as the end of the list, so the footer text reads no
                        // more data.
                        if(data.getData() != null){//success
                            mEmptyLayout.showSuccess();
                            totalCount =data.getData().getCount();
                            mData = data.getData().getResults();
                            mAdapter.addData(mData);

                            // Only page 1 posts the read event, and every pull-down refresh resets
                            // page to 1 and posts it again.
                            if (page ==1){
                                //获取消息后 ，发送eventBus 通知消息中心已读成功，更新小红点的状态
                                EventBus.getDefault().post(new MessageEventBus("TYPE_MESSAGE_CENTER_READ_SUCC","","消息中心已读成功通知更新红点提示"));
                            }

                            mBGARefreshLayout.endLoadingMore();
                        }else{//no data
                            refreshViewHolder.updateLoadingMoreText("没有更多数据");
                            mBGARefreshLayout.endLoadingMore();
                        }

                        // The adapter's count is checked after appending, so the empty view
                        // appears only when no items exist at all, for example when the first page
                        // is empty.
                        if(mAdapter.getItemCount() ==0){
                            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_empty_message_center_list) , R.mipmap.empty_indi_none_student);
                        }
                    }
                }else{
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int respCode, ErrorBean error) {
                mBGARefreshLayout.endRefreshing();
                mBGARefreshLayout.endLoadingMore();
                // Undoing the increment makes the next load-more retry the same page. Page 1 is
                // never lowered.
                if(page> 1){
                    page --;
                }
                ErrorCodeUtils.failedSkipFailure(MessageCenterForumActivity.this,error);
            }

            @Override
            public void onComplete(String postUrl) {
                // Both indicators are ended on completion, whatever the outcome.
                mBGARefreshLayout.endRefreshing();
                mBGARefreshLayout.endLoadingMore();
            }
        });
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page  = 1;
        mData.clear();
        mAdapter.setData(mData);
        // A later page still loading is cancelled, so it cannot be appended to the new list.
        if (mPresenter != null) {
            mPresenter.cancle();
        }
        post();

        // Fallback that ends the refresh animation after five seconds even if no callback has done
        // so.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBGARefreshLayout.endRefreshing();
            }
        }, 5000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Ceiling division. totalCount 25 with limit 10 gives 25 % 10 = 5, so 2 + 1 = 3 pages,
        // while totalCount 20 gives exactly 2.
        int maxPage = totalCount % limit==0 ? totalCount/limit : totalCount/limit+1;

        int delay =0;

        // With page 2 of 3 loaded, page becomes 3 before post(), so the request asks for page 3.
        if(maxPage > page){
            page++;
            post();
            delay =5000;
            refreshViewHolder.showLoadingMoreImg();
            refreshViewHolder.updateLoadingMoreText(getString(R.string.loading_more_ing));

        }else{
            // Nothing is requested, so the footer is hidden after a shorter one-second delay.
            delay = 1000;
            refreshViewHolder.hideLoadingMoreImg();
            refreshViewHolder.updateLoadingMoreText(getString(R.string.loading_more_nodata));
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBGARefreshLayout.endLoadingMore();
            }
        }, delay);

        // Returning true tells BGARefreshLayout the load-more is being handled, so the footer
        // stays until endLoadingMore runs.
        return true;
    }
}
