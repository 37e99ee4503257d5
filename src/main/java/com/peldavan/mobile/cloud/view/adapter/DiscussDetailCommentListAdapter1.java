/*
 * Binds discussion items into RecyclerView rows that show the item's plain text, its update time,
 * a fixed name and avatar, and up to three comment images. onBind fills the text views and calls
 * setViewImage, which chooses between one image at its own size and a grid of square cells based
 * on the image count. Taps on the reply view go to the listener set through setSubClickListener,
 * with the position the row was bound at.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.DetailPictureBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class DiscussDetailCommentListAdapter1 extends BaseRecyclerAdapter<DiscussListBean> {
    private final String TAG = "DiscussDetailCommentListAdapter1";
    private SubClickListener subClickListener;
    private CommentListImageAdapter mImageAdapter;
    /**
     * Image list of the item being bound; each setViewImage call overwrites it.
     */
    private List<DetailPictureBean> commentImages;

    public DiscussDetailCommentListAdapter1(Context context, List<DiscussListBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss_detail_comment_list1, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int position, DiscussListBean item) {
        // Only holders built by onCreate are filled.
        if (viewHolder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) viewHolder;
            // Content is set as plain text here, with no HTML rendering.
            myHolder.contentView.setText(item.getContent());

            myHolder.usernameView.setText("示例平台");
            ImageLoadUtil.loadImageCircle(context, "https://images.example/avatar/default_1", myHolder.headView);
            myHolder.timeView.setText(item.getUpdated() + "更新");
            // Images are set on every bind because a recycled holder still has the previous item's
            // visibility and images.
            setViewImage(item, myHolder);

            // Replaced on each bind so a recycled row reports its current position; with no
            // listener the tap does nothing.
            myHolder.applyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subClickListener != null) {
                        subClickListener.OnSubClickListener(v, position);
                    }
                }
            });
        }
    }

    private void setViewImage(DiscussListBean item, MyHolder holder) {
        commentImages = item.getCommentImages();
        // A null list removes both image areas, just as an empty list does through the default
        // case.
        if (commentImages != null) {
            // Logs the image count for each bound item.
            LogUtil.i(TAG, "----commentImages.size()=" + commentImages.size());
            //获取屏幕宽度
            int screenWidth = SystemUtils.getScreenSize(context)[0];
            // Each grid cell is a square one third of the screen width minus 10dp. For example, on
            // 1080px where 10dp is 30px, that is 350px per side. Each cell keeps its own layout
            // params (and so its constraints); the grid keeps its size.
            int side = (screenWidth - SizeConvert.dip2px(context, 10)) / 3;

            // Case 3 falls through to case 2, so three images load the third cell and then share
            // the two-image setup. The size check in case 2 makes the third cell INVISIBLE only
            // for two images, so its space is kept. More than three show the first three; none
            // hide both views.
            switch (Math.min(commentImages.size(), 3)) {
                case 3:
                    holder.image3.setVisibility(View.VISIBLE);
                    holder.image3.getLayoutParams().width = holder.image3.getLayoutParams().height = side;
                    ImageLoadUtil.loadImage(context, commentImages.get(2).getImgUrl(), holder.image3);

                case 2:
                    if (commentImages.size() < 3) {
                        holder.image3.setVisibility(View.INVISIBLE);
                    }
                    holder.singleImageView.setVisibility(View.GONE);
                    holder.moreImageLayout.setVisibility(View.VISIBLE);

                    holder.image1.getLayoutParams().width = holder.image1.getLayoutParams().height = side;
                    holder.image2.getLayoutParams().width = holder.image2.getLayoutParams().height = side;

                    ImageLoadUtil.loadImage(context, commentImages.get(0).getImgUrl(), holder.image1);
                    ImageLoadUtil.loadImage(context, commentImages.get(1).getImgUrl(), holder.image2);
                    break;

                case 1:
                    // A single image shows at its own layout size; the grid cells are not resized
                    // or loaded.
                    holder.singleImageView.setVisibility(View.VISIBLE);
                    holder.moreImageLayout.setVisibility(View.GONE);
                    ImageLoadUtil.loadImage(context, commentImages.get(0).getImgUrl(), holder.singleImageView);
                    break;

                // Only an empty list reaches this branch.
                default:
                    holder.singleImageView.setVisibility(View.GONE);
                    holder.moreImageLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.singleImageView.setVisibility(View.GONE);
            holder.moreImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for reply-view taps, receiving the position at bind time.
     */
    public interface SubClickListener{
        void OnSubClickListener(View v, int position);
    }

    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    /**
     * Caches the row's text views and its two image areas, the single view and the three-cell
     * grid.
     */
    class MyHolder extends Holder {
        ImageView headView;
        TextView usernameView, contentView, applyView, timeView;

        ImageView singleImageView;
        ConstraintLayout moreImageLayout;
        ImageView image1;
        ImageView image2;
        ImageView image3;

        public MyHolder(View view) {
            super(view);
            usernameView = view.findViewById(R.id.mViewUsername);
            contentView = view.findViewById(R.id.mViewContent);
            applyView = view.findViewById(R.id.mViewApply);
            timeView = view.findViewById(R.id.mViewTime);
            headView = view.findViewById(R.id.mViewHead);

            singleImageView = view.findViewById(R.id.mViewImageSingle);
            moreImageLayout = view.findViewById(R.id.mViewImageMore);
            image1 = view.findViewById(R.id.mViewImage1);
            image2 = view.findViewById(R.id.mViewImage2);
            image3 = view.findViewById(R.id.mViewImage3);
        }
    }
}
