/*
 * Lists message-center entries, each showing an unread dot, a time, and a detail hint only when
 * the message links to a question. Tapping an unread type-4 message asks the server through
 * MessageReadPresenter to mark it read. On success the bean is flagged read and notifyItemChanged
 * passes it as a payload, so the payload branch of onBindViewHolder only hides the dot. Tapping a
 * message that can enter detail opens the discussion detail for its question id.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.MessageCenterBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.discuss.MessageReadPresenter;
import com.peldavan.mobile.cloud.util.app.TimeUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.widget.JustifyTextView;

import java.util.List;

public class MessageCenterAdapter extends BaseRecyclerAdapter<MessageCenterBean> {

    private final String TAG = "MessageCenterAdapter";

    public MessageCenterAdapter(Context context, List<MessageCenterBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Plain rebinds with no payload, and payloads that are not a MessageCenterBean, stop here
        // and leave the view as super bound it.
        if (payloads == null || payloads.isEmpty() || !(payloads.get(0) instanceof MessageCenterBean)) return;
        MessageCenterBean messageCenterBean = (MessageCenterBean) payloads.get(0);
        if (holder instanceof MyHolder){
            ((MyHolder) holder).point.setVisibility(messageCenterBean.isIs_read() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int position, final MessageCenterBean bean) {
        if (viewHolder instanceof MyHolder){
            final MyHolder holder = (MyHolder) viewHolder;
            // The hint and arrow need both the detail flag and a non-empty question id; the id is
            // read from the data list at position rather than from bean.
            if (bean.isCan_enter_detail()&&!TextUtils.isEmpty(getData().get(position).getQuestion_id())){
                holder.indi.setVisibility(View.VISIBLE);
                holder.hint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not detail
                // can be opened.
                holder.indi.setVisibility(View.INVISIBLE);
                holder.hint.setVisibility(View.INVISIBLE);
            }
            holder.point.setVisibility(bean.isIs_read() ? View.GONE : View.VISIBLE);
            // While the dot is shown, unread text is prefixed with four spaces.
            holder.content.setText(bean.isIs_read() ? bean.getContent() : "    " + bean.getContent());
            holder.time.setText(TimeUtils.TZSS2dhm(bean.getCreated()));
            // Only the last row keeps space for the end-of-list view, as INVISIBLE, and other rows
            // collapse it with GONE. For example, with 5 items only position 4 keeps the space.
            holder.loadingEnd.setVisibility(position==getItemCount() - 1 ? View.INVISIBLE : View.GONE);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that MyApp.isFastClick reports as too quick are ignored.
                    if (MyApp.isFastClick())
                        return;
                    // Only unread messages of type 4 are posted as read; this click never marks
                    // other types read.
                    if (!bean.isIs_read() && 4 == bean.getMsg_type()){
                        postMessageRead(bean.getId()+"", position);
                    }
                    // Opening detail does not wait for the read request, so one tap can do both.
                    if (bean.isCan_enter_detail()) {
                        String questionId = getData().get(position).getQuestion_id();
                        if (!TextUtils.isEmpty(questionId)) {
                            ActivityUtils.startDiscussDetailActivity(context, questionId, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void notifyItemChanged(MessageCenterBean bean, int position) {
        // Passes the bean as the payload, which sends the rebind through the payload branch of
        // onBindViewHolder.
        notifyItemChanged(position,bean);
    }

    class MyHolder extends Holder{
        JustifyTextView content;
        TextView time,hint,loadingEnd;
        ImageView indi,point;
        View item;
        public MyHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.mViewContent);
            time = itemView.findViewById(R.id.mViewTime);
            hint = itemView.findViewById(R.id.mViewHint);
            indi = itemView.findViewById(R.id.mViewIndi);
            point = itemView.findViewById(R.id.mIndiPoint);
            item = itemView.findViewById(R.id.mItemView);
            loadingEnd = itemView.findViewById(R.id.mViewLoadingEnd);
        }
    }

    /**
     * 标记消息已读
     */
    private void postMessageRead(String msgId,final int pos){
        // A new presenter is made for each request; the callback reads the adapter's current data
        // when the response arrives.
        MessageReadPresenter presenter = new MessageReadPresenter();
        presenter.startRequest(msgId, new DefaultCallback<HttpResult>() {
            @Override
            public void onResponseSuccessful(int what, HttpResult data) {
                // Only code "200" marks the item read. On failure it stays unread, and a later
                // click posts again.
                // pos was captured at bind time; a list refreshed or shortened since then no
                // longer holds that message there, and it is left as the new list shows it.
                if (data!=null&&"200".equals(data.getCode())&&pos<getData().size()&&msgId.equals(getData().get(pos).getId()+"")){
                    MessageCenterBean   bean = getData().get(pos);
                    bean.setIs_read(true);
                    notifyItemChanged(bean,pos);
                }
            }

            // Failure and completion are left empty, so the user sees no error and the list is not
            // touched.
            @Override
            public void onResponseFailure(int what, ErrorBean error) {

            }

            @Override
            public void onComplete(String url) {

            }
        });
    }
}
