/*
 * Base RecyclerView adapter for a list of items with an optional header view in front. When a
 * header is set, it takes adapter position 0. getItemCount then adds one, and getRealPosition
 * shifts rows back by one to find the data index. onBindViewHolder skips the header and passes
 * each data item with its real index to the subclass's onBind. The subclass also supplies onCreate
 * for the row holders. Click and long-click listeners, when set, are attached to each bound row.
 * In grid and staggered-grid layouts the header is stretched across every column.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T>
        extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_HEADER is returned only for position 0 while a header is set, and every other position
     * is TYPE_NORMAL.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private OnItemClickListener mListener;
    private OnItemLongClickListener mListenerLong;
    private View mHeaderView;
    /**
     * The constructor replaces this empty list with its argument, so mData is null if null is
     * passed. getItemCount allows for that, but addData requires a non-null list.
     */
    private List<T> mData = new ArrayList<>();

    protected Context context;
    protected LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        mData = data;
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listenerLong) {
        this.mListenerLong = listenerLong;
    }

    /**
     * Announces the header as an item inserted at position 0, which shifts the data rows down by
     * one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * 增加多条数据
     *
     */
    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /** 设置集合发生改变 */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** 局部刷新数据 */
    public void notifyItemChanged(T item, final int position) {
        // The item is sent as the payload of a partial rebind. The position is an adapter
        // position, so with a header set it is the data index plus one.
        notifyItemChanged(position, item);
    }

    /** 获取集合（主要用来获取实体集合中对象） */
    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The one header view instance is wrapped directly in a plain Holder.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /** onCreateViewHolder */
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header rows have no data to bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // The data index comes from the holder's layout position, not from the position argument.
        // With a header, layout position 3 maps to mData index 2.
        final int realPosition = getRealPosition(holder);
        final T data = mData.get(realPosition);
        onBind(holder, realPosition, data);

        if (mListener != null) {
            // A new listener is set on every bind, so a recycled row reports the index and item it
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(realPosition, data);
                }
            });
        }

        if (mListenerLong != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListenerLong.OnItemLongClickListener(realPosition, data);
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // follow it when the finger lifts.
                    return false;
                }
            });
        }

    }

    /** onBindViewHolder */
    public abstract void onBind(RecyclerView.ViewHolder holder, int RealPosition, T data);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes the whole row in a grid, and data items take one span each.
                    // With a span count of 3, the header spans 3.
                    return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, the header at layout position 0 is made full width. Data items keep
        // one column, also when there is no header.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && mHeaderView != null
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }
    /** 该方法得到的位置就是数据对应的位置 */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Without a header the layout position is the data index unchanged.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        //防止数据为空时造成空指针
        return mData == null ? 0 : mHeaderView == null ? mData.size() : 1 + mData.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        void OnItemLongClickListener(int position, T data);
    }

}
