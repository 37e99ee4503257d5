/*
 * Lists class targets as checkable text rows, with each bean's name as the row text. In selection
 * mode, a tap flips the bean's marking flag and redraws every row, so the checked state on screen
 * is rebuilt from the beans. In detail mode, rows lose their compound drawables and get no click
 * handler, so they are read-only labels.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.TeacherDataClassBean;

import java.util.List;

public class NoticeSendTargetsAdapter extends BaseRecyclerAdapter<TeacherDataClassBean> {
    private final String TAG = "NoticeSendTargetsAdapter";
    /**
     * Checked on every bind, so set it before the list binds; it decides whether a row is a plain
     * label or a toggle.
     */
    private boolean isTargetsDetail;//是否是查看指定对象详情，展示样式不同
    public NoticeSendTargetsAdapter(Context context, List<TeacherDataClassBean> data) {
        super(context, data);
    }

    public boolean isTargetsDetail() {
        return isTargetsDetail;
    }

    public void setTargetsDetail(boolean targetsDetail) {
        isTargetsDetail = targetsDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_send_targets_select, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder holder, int RealPosition, final TeacherDataClassBean bean) {
        if (holder instanceof MyHolder) {
            final MyHolder viewHolder = (MyHolder) holder;
            viewHolder.checkedText.setText(bean.getName());
            if (isTargetsDetail) {
                // Passing 0 for all four sides removes every compound drawable, including any the
                // layout places beside the text.
                viewHolder.checkedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                viewHolder.checkedText.setChecked(bean.isMarking());
                viewHolder.checkedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection lives in the bean, so callers read the chosen targets from
                        // their own data list. The full redraw makes setChecked on rebind show the
                        // new state.
                        bean.setMarking(!bean.isMarking());
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    class MyHolder extends Holder {

        CheckedTextView checkedText;

        public MyHolder(View itemView) {
            super(itemView);
            checkedText = itemView.findViewById(R.id.mViewValue);
        }
    }
}
