/*
 * Binds each notice summary bean into a list row, using a student layout or a teacher layout
 * depending on isPreStudent. The flag is read when a row is inflated and its holder fields are
 * looked up, and read again at bind time, when only teacher rows get their class and read counts.
 * Counts pass through DataUtils.getNumStyle before display.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceListBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class NoticeListAdapter extends BaseRecyclerAdapter<AnnounceListBean.ResultsBean> {
    /**
     * Read both at holder creation and at bind time. Set it before rows are created, because a
     * holder built while it was true has no class or read views to fill.
     */
    private boolean isPreStudent;

    public void setPreStudent(boolean preStudent) {
        isPreStudent = preStudent;
    }

    public NoticeListAdapter(Context context, List<AnnounceListBean.ResultsBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(isPreStudent ? R.layout.item_notice_list_student : R.layout.item_notice_list_teacher, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, AnnounceListBean.ResultsBean bean) {
        if (holder instanceof MyHolder) {
            MyHolder viewHolder = (MyHolder) holder;
            viewHolder.titleText.setText(bean.getTitle());
            viewHolder.contentText.setText(bean.getContent_raw());
            viewHolder.zanText.setText(DataUtils.getNumStyle(bean.getPraise_num()));
            viewHolder.commentText.setText(DataUtils.getNumStyle(bean.getReply_num()));
            if (!isPreStudent) {
                // Passes the number of publish targets as a string, or "0" when the list is null.
                viewHolder.classNumText.setText(DataUtils.getNumStyle(bean.getPublish_targets() != null ? bean.getPublish_targets().size() + "" : "0"));
                viewHolder.readNumText.setText(DataUtils.getNumStyle(bean.getRead_num()));
            }
            viewHolder.timeText.setText(bean.getUpdated() + "更新");
            DataUtils.setViewIsTop(bean.getIs_top(), viewHolder.isTopText);
            // Without a creator user, the name and avatar are not set here, so a recycled row
            // shows whatever it held before. context is inherited from BaseRecyclerAdapter.
            AnnounceListBean.ResultsBean.CreateUserBean user = bean.getCreate_user();
            if (user != null) {
                viewHolder.usernameText.setText(user.getReal_name());
                ImageLoadUtil.loadImageCircle(context, user.getAvatar_url(), viewHolder.headImage);
            }
        }
    }

    class MyHolder extends Holder {

        TextView titleText;
        TextView usernameText;
        TextView isTopText;
        TextView contentText;
        TextView zanText;
        TextView commentText;
        TextView timeText;
        ImageView headImage;
        TextView classNumText;
        TextView readNumText;

        public MyHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.mViewTitle);
            usernameText = itemView.findViewById(R.id.mViewUsername);
            isTopText = itemView.findViewById(R.id.mViewIsTop);
            contentText = itemView.findViewById(R.id.mViewContent);
            zanText = itemView.findViewById(R.id.tv_zan);
            commentText = itemView.findViewById(R.id.tv_comment);
            timeText = itemView.findViewById(R.id.mViewTime);
            headImage = itemView.findViewById(R.id.mViewHead);
            // These views exist only in the teacher layout. In student mode the fields stay null,
            // and onBind does not touch them under the same flag.
            if (!isPreStudent) {
                classNumText = itemView.findViewById(R.id.mViewClassNum);
                readNumText = itemView.findViewById(R.id.mViewReadNum);
            }
        }
    }
}
