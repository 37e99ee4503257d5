/*
 * Renders a notice's detail screen as one RecyclerView. Row 0 is a header with the notice's fields
 * and an embedded X5 WebView page. The rows after it are replies from mList, and a single trailing
 * row shows loading text. Callers supply data through setDate (header bean, replies, empty flag)
 * or setDateList, and setTotalCount decides whether the trailing row's text appears. When binding
 * the header, initWebView builds the web client callback first; then, if isRefreshWebView is set,
 * initLoadWeb loads the page through a new X5Browser that uses that callback. Clicks on the header
 * counters and on reply rows are forwarded to an OnItemClickListener.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnouncedDetailListBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.x5browser.CustomWebViewClientCallBack;
import com.peldavan.mobile.cloud.view.widget.x5browser.SchemasData;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5Browser;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailAdapter extends RecyclerView.Adapter<NoticeDetailAdapter.ViewHolder> {
    private final String TAG = "NoticeDetailAdapter";
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;
    /**
     * The loading type is returned for every position past the last reply, which in practice is
     * the single trailing row counted by getItemCount.
     */
    public static final int TYPE_LOADDING = 3;
    private List<AnnouncedDetailListBean> mList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Compared against the trailing row's adapter position in onBindViewHolder; while it stays at
     * the default 0, the loading text is hidden.
     */
    private int totalCount = 0;
    /**
     * When true, reply rows hide the reply views and show the entry's getContent() as placeholder
     * text instead.
     */
    private boolean isEmptyList = false;
    /**
     * Set to false through update(false) or setRefreshWebView(false) so a header rebind keeps the
     * current page instead of creating a new X5Browser and reloading.
     */
    private boolean isRefreshWebView = true;//是否重新加载webview

    public NoticeDetailAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<AnnouncedDetailListBean>();
    }

    /**
     * Returns the live list, so changes made by the caller show on the next redraw; after
     * setDateList it is the caller's own list object.
     */
    public List<AnnouncedDetailListBean> getData() {
        return mList;
    }

    public void setRefreshWebView(boolean b) {
        isRefreshWebView = b;
    }

    /**
     * Copies the replies into the adapter's existing list rather than keeping the caller's
     * reference, stores the header bean and the empty flag, then redraws every row.
     */
    public void setDate(List<AnnouncedDetailListBean> list, AnnounceDetailBean.ResultsBean.ValueBean bean, boolean isEmpty) {
        if (mList != null) {
            mList.clear();
        } else {
            mList = new ArrayList<AnnouncedDetailListBean>();
        }
        mList.addAll(list);
        valueBean = bean;
        isEmptyList = isEmpty;
        notifyDataSetChanged();
    }

    /**
     * Unlike setDate, this keeps the given list object itself, and it leaves the header bean and
     * the empty flag as they were.
     */
    public void setDateList(List<AnnouncedDetailListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setTotalCount(int count) {
        totalCount = count;
        notifyDataSetChanged();
    }

    /**
     * With false, the header rebinds its texts and listeners but does not reload the web page.
     */
    public void update(boolean isRefresh) {
        isRefreshWebView = isRefresh;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else if (mList != null && position < mList.size() + 1) {
            //列表内容
            return TYPE_CONTENT;
        }
        return TYPE_LOADDING;
    }

    @Override
    public NoticeDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case TYPE_TITLE:
                v = LayoutInflater.from(mContext).inflate(R.layout.headerview_announce_detail, parent, false);
                break;
            case TYPE_CONTENT:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_announce_detail, parent, false);
                break;
            case TYPE_LOADDING:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
                break;
            default:
                break;
        }
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case TYPE_TITLE:
                bindHeader(holder, position);
                break;
            case TYPE_CONTENT:
                bindListView(holder, position);
                break;
            case TYPE_LOADDING:
                // Example: with 3 replies the loading row is at position 4. With totalCount 10, 4
                // < 10, so the text is visible; with totalCount 4 it is hidden.
                holder.loadingText.setVisibility(position < totalCount ? View.VISIBLE : View.GONE);

                break;
        }

    }

    @Override
    public int getItemCount() {
        // An empty or null list yields only the header row. Otherwise the count is the header, one
        // row per reply and the loading row, so 3 replies give 5.
        return mList == null || mList.size() == 0 ? 1 : mList.size() + 2;
    }

    /**
     * 绑定头部
     */
    private void bindHeader(final ViewHolder holder, int position) {
        // Without a header bean, the header keeps its inflated content, no web client is built and
        // no page is loaded.
        if (valueBean != null) {
            holder.headerZanText.setText(valueBean.getPraise_num() + "");
            DataUtils.setZanView(mContext, valueBean.getIs_praised(), holder.headerZanText);
            holder.headerTitleText.setText(valueBean.getTitle());
            holder.headerTimeText.setText(valueBean.getUpdated() + "更新  ");
            holder.headerCommentText.setText(valueBean.getReply_num());
            if (valueBean.getPublish_targets() != null) {
                // Shows how many publish targets there are, not who they are; the text is left
                // untouched when the target list is null.
                holder.headerTargetsText.setText(valueBean.getPublish_targets().size() + "");
            }
            holder.headerReadText.setText(valueBean.getRead_num() + "");
            if (valueBean.getCreate_user() != null) {
                ImageLoadUtil.loadImageCircle(mContext, valueBean.getCreate_user().getAvatar_url(), holder.headerHeadImage);
                holder.headerUsernameText.setText(valueBean.getCreate_user().getReal_name());
            }
            // The callback must exist before initLoadWeb runs, because initLoadWeb hands
            // mClientCallBack to the new X5Browser.
            initWebView(holder);
            if (isRefreshWebView) {
                initLoadWeb(holder);
            }
            // Listeners are reattached on every bind. Each one checks onItemClickListener at click
            // time, so a listener set after binding still receives clicks.
            holder.headerZanText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemZanClickListener(v);
                    }
                }
            });
            holder.headerCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemCommentClickListener(v);
                    }
                }
            });
            holder.headerTargetsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemTargetsClickListener(v);
                    }
                }
            });
            holder.headerReadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemReadClickListener(v);
                    }
                }
            });

        }
    }

    private void initWebView(final ViewHolder holder) {
        // Each call replaces the shared callback field. The new callback captures this holder, so
        // page events act on this holder's WebView.
        mClientCallBack = new CustomWebViewClientCallBack() {

            @Override
            public void onBlockSchemas(String url, SchemasData schemasData) {
                LogUtil.i(TAG, "----onBlockSchemas----url:" + url + " schemas:" + schemasData);
            }

            @Override
            public void onErrorOccur(int errCode, String description, String failUrl) {
                LogUtil.i(TAG, "----onErrorOccur----failUrl:" + failUrl);
                LogUtil.i(TAG, "----onErrorOccur----errCode:" + errCode + " description:" + description);
            }

            @Override
            public void onPageFinish(String url) {
                LogUtil.i(TAG, "----onPageFinish----url:" + url);
                // Pairs with onReceiveTitle: network images are blocked when the title arrives and
                // allowed again once the page has finished.
                holder.webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean onHttpSchemas(String url) {
                LogUtil.i(TAG, "----onHttpSchemas----url:" + url);

                return false;
            }

            @Override
            public void onReceiveTitle(String url, String title) {

                LogUtil.i(TAG, "----onReceiveTitle----url:" + url);
                LogUtil.i(TAG, "----onReceiveTitle----title:" + title);
                if (holder.webView != null) {
                    holder.webView.getSettings().setBlockNetworkImage(true);//暂停网络图片加载
                }
            }
        };
    }

    private void initLoadWeb(ViewHolder holder) {
        // Needs a non-null valueBean; bindHeader only calls this inside its null check. The detail
        // URL passes through DataUtils before it is loaded.
        String url = DataUtils.getDiscussDetailUrl(valueBean.getDetail_url());
        // Every load wraps the holder's WebView in a new browser and replaces the previous one in
        // the field.
        browser = new X5Browser(mContext, holder.webView, mClientCallBack);
        browser.loadUrl(url);
    }

    private CustomWebViewClientCallBack mClientCallBack;
    private X5Browser browser;

    /**
     * position is the adapter position, so the reply index is position - 1 because row 0 is the
     * header.
     */
    public void bindListView(final ViewHolder holder, final int position) {
        // onBindViewHolder only reaches this method when mList is non-null, since getItemViewType
        // needs a list to return TYPE_CONTENT; this branch serves direct calls.
        if (mList == null) {
            holder.itemTopText.setVisibility(View.GONE);
            holder.itemTypeText.setVisibility(View.GONE);
            holder.bottomLineView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        } else {
            // The empty state still reads mList at position - 1, so the list has to hold an entry
            // whose content serves as the placeholder text.
            if (isEmptyList) {
                holder.emptyText.setVisibility(View.VISIBLE);
                holder.itemTimeText.setVisibility(View.GONE);
                holder.itemContentText.setVisibility(View.GONE);
                holder.itemUsernameText.setVisibility(View.GONE);
                holder.itemHeadImage.setVisibility(View.GONE);
                holder.emptyText.setText(mList.get(position - 1).getContent());
                holder.itemTopText.setVisibility(View.GONE);
                holder.itemTypeText.setVisibility(View.GONE);
                holder.bottomLineView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
            } else {
                // The divider above a reply is hidden only for the first reply, at position 1.
                holder.lineView.setVisibility((position - 1) == 0 ? View.GONE : View.VISIBLE);
                LogUtil.i("noticeDetailComment", "position:" + position + " mList.size()=" + mList.size());
                // The bottom divider appears only on the last reply. For example, with 3 replies,
                // position 3 equals the list size.
                holder.bottomLineView.setVisibility(position == mList.size() && mList.size() > 0 ? View.VISIBLE : View.GONE);
                holder.emptyText.setVisibility(View.GONE);
                holder.itemTimeText.setVisibility(View.VISIBLE);
                holder.itemContentText.setVisibility(View.VISIBLE);
                holder.itemUsernameText.setVisibility(View.VISIBLE);
                holder.itemHeadImage.setVisibility(View.VISIBLE);
                AnnouncedDetailListBean bean = mList.get(position - 1);
                holder.itemTimeText.setText(bean.getUpdated() + "更新  ");
                holder.itemContentText.setText(bean.getContent_raw());
                holder.itemTopText.setVisibility(DataUtils.isTrueOrFalse(bean.getIs_top()) ? View.VISIBLE : View.GONE);
                holder.itemTypeText.setVisibility(DataUtils.isTrueOrFalse(bean.getIs_essence()) ? View.VISIBLE : View.GONE);
                if (bean.getCreate_user() != null) {
                    holder.itemUsernameText.setText(bean.getCreate_user().getReal_name());
                    ImageLoadUtil.loadImageCircle(mContext, bean.getCreate_user().getAvatar_url(), holder.itemHeadImage, R.drawable.bg_default_image);
                }
                // holder.itemView here is the ViewHolder's own field, which points at the
                // mItemView child, so the click target is that child. The reported index, position
                // - 1, indexes into mList.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClickListener(v, position - 1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Header data stored by setDate and read by bindHeader and initLoadWeb.
     */
    private AnnounceDetailBean.ResultsBean.ValueBean valueBean;

    /**
     * Holds the views for all three row types. Only the fields of the type passed to the
     * constructor are looked up; the rest stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout webViewContainer;
        WebView webView;
        //头部
        ImageView headerHeadImage;
        TextView headerUsernameText;
        TextView headerTitleText;
        TextView headerTimeText;
        TextView headerZanText;
        TextView headerCommentText;
        TextView headerTargetsText;
        TextView headerReadText;
        TextView focusButton;
        View headerPaddingView;
        //列表
        View itemView;
        TextView emptyText;
        TextView itemUsernameText;
        TextView itemContentText;
        TextView itemTimeText;
        ImageView itemHeadImage;
        View bottomLineView;
        View lineView;
        TextView itemTypeText;
        TextView itemTopText;
        TextView loadingText;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (itemView != null) {
                switch (viewType) {
                    case TYPE_TITLE:
                        webViewContainer = itemView.findViewById(R.id.mWebView);
                        // The WebView is created in code with the application context, drawn in
                        // software layer mode and added to the layout's container rather than
                        // inflated.
                        webView = new WebView(mContext.getApplicationContext());
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        webViewContainer.addView(webView);
                        headerHeadImage = itemView.findViewById(R.id.mViewHead);
                        headerUsernameText = itemView.findViewById(R.id.mViewUsername);
                        headerTitleText = itemView.findViewById(R.id.mViewTitle);
                        headerTimeText = itemView.findViewById(R.id.mViewTime);
                        headerZanText = itemView.findViewById(R.id.tv_zan);
                        headerCommentText = itemView.findViewById(R.id.tv_comment);
                        headerTargetsText = itemView.findViewById(R.id.mViewClassNum);
                        headerReadText = itemView.findViewById(R.id.mViewReadNum);
                        focusButton = itemView.findViewById(R.id.mBtnFocus);
                        headerPaddingView = itemView.findViewById(R.id.mViewPadding);
                        break;
                    case TYPE_CONTENT:
                        // Assigns the field, not the parameter; the parameter stays the inflated
                        // row root that the lookups below search.
                        this.itemView = itemView.findViewById(R.id.mItemView);
                        emptyText = itemView.findViewById(R.id.mEmptyText);
                        itemUsernameText = itemView.findViewById(R.id.mViewUsername);
                        itemContentText = itemView.findViewById(R.id.mViewContent);
                        itemTimeText = itemView.findViewById(R.id.mViewTime);
                        itemHeadImage = itemView.findViewById(R.id.mViewHead);
                        bottomLineView = itemView.findViewById(R.id.mViewLineBottom);
                        lineView = itemView.findViewById(R.id.mViewLine);
                        itemTypeText = itemView.findViewById(R.id.mViewType);
                        itemTopText = itemView.findViewById(R.id.mViewIsTop);
                        break;
                    case TYPE_LOADDING:
                        loadingText = itemView.findViewById(R.id.loading);
                        break;
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Callbacks for reply rows, which receive their index in mList, and for the header's targets,
     * read, like and comment counters.
     */
    public interface OnItemClickListener {
        void OnItemClickListener(View v, int position);

        void OnItemTargetsClickListener(View v);

        void OnItemReadClickListener(View v);

        void OnItemZanClickListener(View v);

        void OnItemCommentClickListener(View v);
    }
}
