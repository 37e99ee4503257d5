/*
 * Fills ListView rows for written answers: the author's name and round avatar, trimmed text,
 * update time, top and essence badges, like and reply counts, and up to nine images. getView
 * reuses the holder kept in the row's tag. initViewImage then picks which image cells and boxes
 * are visible from the image count, and setViewDataImage loads URLs into the same cells, so the
 * two switches must agree cell by cell. The current item, image list, count and layout params are
 * fields that each getView overwrites. Like, reply and row taps go to three optional listeners,
 * and image taps open the image browser at that image's index.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.widget.JustifyTextView;
import com.peldavan.mobile.cloud.view.widget.RecyclerImageView;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscussDetailCommentListAdapter extends BaseListViewAdapter<WriteAnswerListBean> {
    private final String TAG = "DiscussDetailCommentListAdapter";
    /**
     * Image count for the row being bound; taken from the item and lowered to 9 when its list is
     * cut, then passed to initViewImage.
     */
    private int countImgSize = 0; // 总共的图片数量
    /**
     * Images handed to setViewDataImage: either the item's own list or a new list holding its
     * first nine.
     */
    private List<String> mDataImages;
    private WriteAnswerListBean mDataItem;
    private SubClickListener subClickListener;
    private CommentClickListener commentClickListener;
    private OnItemClickListener onItemClickListener;
    private boolean isFromNotice; // 是否是通知跳进
    private boolean isPreStudent; // 是否是预习者
    /**
     * maxItemWidth is the widest any image may be; maxWidth and lp are scratch values rewritten by
     * each image setup.
     */
    private int screenWidth = 0;
    private int maxItemWidth = 0;
    private int maxWidth = 0;
    private ViewGroup.LayoutParams lp;

    /**
     * Screen width is read once here. For example, a 1080px screen where 40dp is 120px gives a
     * maxItemWidth of 960px.
     */
    public DiscussDetailCommentListAdapter(Context context, List<WriteAnswerListBean> data) {
        super(context, data);
        //获取屏幕宽度
        screenWidth = SystemUtils.getScreenSize(context)[0];
        //图片最大宽度
        maxItemWidth = screenWidth - SizeConvert.dip2px(context, 40);
    }

    /**
     * Call before binding; while true, getView leaves the like and reply views INVISIBLE so they
     * keep their space, and skips their counts and like state.
     */
    public void setFromNotice(boolean fromNotice) {
        isFromNotice = fromNotice;
    }

    /**
     * When true and not from a notice, getView makes the reply view INVISIBLE after filling it.
     */
    public void setPreStudent(boolean preStudent) {
        isPreStudent = preStudent;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyHolder holder;
        // A new row inflates the layout and stores its holder in the tag, and a reused row reads
        // the holder back. Every view below must therefore be set on each bind, or it keeps the
        // previous item's value.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discuss_detail_comment_list, null);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        // mDataItem is a shared field, rebound here for each row.
        mDataItem = data.get(position);

        if (mDataItem.getImage_list() != null) {
            countImgSize = mDataItem.getImage_list().size();
        }

        // Null or empty raw content removes the text view from the layout; any old text it still
        // holds is not shown.
        holder.contentView.setVisibility(TextUtils.isEmpty(mDataItem.getContent_raw()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mDataItem.getContent_raw())){
            holder.contentView.setText(mDataItem.getContent_raw().trim());//去掉内容前后的空格
        }


        if (isFromNotice) {
            holder.zanView.setVisibility(View.INVISIBLE);
            holder.commentView.setVisibility(View.INVISIBLE);
        } else {
            holder.zanView.setVisibility(View.VISIBLE);
            holder.commentView.setVisibility(View.VISIBLE);
            // Appending an empty string turns each count into a string, so setText shows it as
            // text.
            holder.zanView.setText(mDataItem.getPraise_num() + "");
            holder.commentView.setText(mDataItem.getRreply_num() + "");
        }

        holder.timeView.setText(mDataItem.getUpdated() + "更新");
        if (mDataItem.getCreate_user() != null) {
            holder.usernameView.setText(mDataItem.getCreate_user().getReal_name());

            // The avatar is drawn as a circle sized 20dp by 20dp and loaded through MyApp.mContext
            // rather than the adapter's context.
            ImageLoadUtil.loadImageCircle(MyApp.mContext, mDataItem.getCreate_user().getAvatar_url(),
                    SizeConvert.dip2px(MyApp.mContext, 20), SizeConvert.dip2px(MyApp.mContext, 20),
                    holder.headView);
        } else {
            // A recycled row must not keep the previous row's author: no name, the default avatar.
            holder.usernameView.setText("");
            ImageLoadUtil.loadImageCircle(MyApp.mContext, null, holder.headView);
        }
        // Each badge is shown only when DataUtils reads its flag as true, and is removed from the
        // layout otherwise.
        holder.isTopView.setVisibility(DataUtils.isTrueOrFalse(mDataItem.getIs_top())?View.VISIBLE:View.GONE);
        holder.typeView.setVisibility(DataUtils.isTrueOrFalse(mDataItem.getIs_essence())?View.VISIBLE:View.GONE);

        // A list longer than nine is cut to its first nine in a new list, and countImgSize drops
        // to 9. For example, twelve images give nine in mDataImages, and both layout and loading
        // then act on nine.
        if (mDataItem.getImage_list() != null
                && mDataItem.getImage_list().size() > 0) {
            if (mDataItem.getImage_list().size() > 9) {
                mDataImages = new ArrayList<>();
                for (int i = 0; i < 9; i++) {
                    mDataImages.add(mDataItem.getImage_list().get(i));
                }
                countImgSize = mDataImages.size();
            }else {
                mDataImages = mDataItem.getImage_list();
            }

            // Layout comes first. initViewImage resets every cell to VISIBLE before hiding the
            // unused ones, while setViewDataImage only sizes and loads the cells it fills.
            initViewImage(holder, countImgSize);
            setViewDataImage(holder, mDataImages);

        } else {
            // A null or empty image list removes both the single image and the grid.
            holder.singleImageView.setVisibility(View.GONE);
            holder.moreImageLayout.setVisibility(View.GONE);
        }

        // This runs after the counts are written. DataUtils styles the like view from the item's
        // praised state, and the reply view is hidden for pre-study users; from a notice it is
        // skipped, so both views stay INVISIBLE.
        if (!isFromNotice) {
            DataUtils.setZanView(context, mDataItem.getIs_praised(), holder.zanView);
            holder.commentView.setVisibility(isPreStudent?View.INVISIBLE:View.VISIBLE);
        }

        // All three listeners are replaced on each bind, so a reused row reports its current
        // position. Each handler reads its listener field at click time, so a listener set later
        // still receives clicks.
        holder.zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OnSubClickListener(v, position);
                }
            }
        });
        holder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    commentClickListener.OnCommentClickListener(v, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClickListener(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * 初始化图片布局
     * @param holder
     * @param countImgSize
     */
    private void initViewImage(MyHolder holder, int countImgSize) {
        // A recycled row may have hidden cells for a different count, so every box and cell is
        // made VISIBLE again before the switch hides what this count does not use.
        holder.singleImageView.setVisibility(View.VISIBLE);
        holder.moreImageLayout.setVisibility(View.VISIBLE);
        holder.box1.setVisibility(View.VISIBLE);
        holder.box2.setVisibility(View.VISIBLE);
        holder.box3.setVisibility(View.VISIBLE);
        holder.image1.setVisibility(View.VISIBLE);
        holder.image2.setVisibility(View.VISIBLE);
        holder.image3.setVisibility(View.VISIBLE);
        holder.image4.setVisibility(View.VISIBLE);
        holder.image5.setVisibility(View.VISIBLE);
        holder.image6.setVisibility(View.VISIBLE);
        holder.image7.setVisibility(View.VISIBLE);
        holder.image8.setVisibility(View.VISIBLE);
        holder.image9.setVisibility(View.VISIBLE);

        if (countImgSize > 9)
            countImgSize = 9;
        // Only a count of 1 keeps singleImageView. Higher counts keep the grid, remove whole boxes
        // with GONE (box2 and box3 below four images, box3 below seven), and make unused cells
        // inside a kept box INVISIBLE so they still take their space.
        switch (countImgSize) {
            case 0:
                holder.singleImageView.setVisibility(View.GONE);
                holder.moreImageLayout.setVisibility(View.GONE);
                break;
            case 1:
                holder.moreImageLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.singleImageView.setVisibility(View.GONE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.box2.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 3:
                holder.singleImageView.setVisibility(View.GONE);
                holder.box2.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 4:
                holder.singleImageView.setVisibility(View.GONE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 5:
                holder.singleImageView.setVisibility(View.GONE);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 6:
                holder.singleImageView.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 7:
                holder.singleImageView.setVisibility(View.GONE);
                holder.image8.setVisibility(View.INVISIBLE);
                holder.image9.setVisibility(View.INVISIBLE);
                break;
            case 8:
                holder.singleImageView.setVisibility(View.GONE);
                holder.image9.setVisibility(View.INVISIBLE);
                break;
            case 9:
                holder.singleImageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置图片数据
     * @param holder
     * @param items
     */
    private void setViewDataImage(MyHolder holder, final List<String> items) {
        // A null list leaves the views exactly as initViewImage set them.
        if (items == null)
            return;
        switch (items.size()) {
            case 1:
                // A single image uses WRAP_CONTENT capped at maxItemWidth wide and half that high,
                // so a 960px maxItemWidth allows 960 by 480.
                maxWidth = maxItemWidth;
                lp = holder.singleImageView.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.singleImageView.setMaxWidth(maxWidth);
                holder.singleImageView.setMaxHeight(maxWidth / 2);
                holder.singleImageView.setLayoutParams(lp);
                ImageLoadUtil.loadImage(MyApp.mContext, DataUtils.getImageUrl(items.get(0), items.size()), holder.singleImageView);
                holder.singleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The browser receives the whole list and a start index. The casts require
                        // the context to be an Activity and the list to be an ArrayList at
                        // runtime.
                        ActivityUtils.startImageBrowseActivity(
                                (Activity) context, (ArrayList<String>) items, 0);
                    }
                });
                break;
            // Cases 9 through 5 and case 3 fall through on purpose: each loads its highest cell,
            // then drops into the next lower count. For example, six images load image6 and
            // image5, then image4, then image3 to image1. Case 5 loads image4 itself because case
            // 4 is outside this chain.
            case 9:
                setImageViewRoo(items, 8, holder.image9, 3);
            case 8:
                setImageViewRoo(items, 7, holder.image8, 3);
            case 7:
                setImageViewRoo(items, 6, holder.image7, 3);
            case 6:
                setImageViewRoo(items, 5, holder.image6, 3);
            case 5:
                setImageViewRoo(items, 4, holder.image5, 3);
                setImageViewRoo(items, 3, holder.image4, 3);
            case 3:
                setImageViewRoo(items, 2, holder.image3, 3);
                setImageViewRoo(items, 1, holder.image2, 3);
                setImageViewRoo(items, 0, holder.image1, 3);
                break;
            // Four images skip image3 and image6, which initViewImage made INVISIBLE, so indices 0
            // to 3 land in image1, image2, image4 and image5.
            case 4:
                // 第三格隐藏，第二行放后两张
                setImageViewRoo(items, 3, holder.image5, 3);
                setImageViewRoo(items, 2, holder.image4, 3);
                setImageViewRoo(items, 1, holder.image2, 3);
                setImageViewRoo(items, 0, holder.image1, 3);
                break;
            case 2:
                setImageViewRoo(items, 1, holder.image2, 3);
                setImageViewRoo(items, 0, holder.image1, 3);
                break;
        }

    }

    /**
     * 具体某张图片样式
     *
     * @param items
     * @param position
     * @param viewItem
     * @param multiple
     */
    private void setImageViewRoo(final List<String> items, final int position, ImageView viewItem, int multiple) {
        // Each cell becomes a square maxItemWidth / multiple wide, for example 960 / 3 = 320px per
        // side. Its URL comes from DataUtils.getImageUrl with -1 rather than the list size, and a
        // tap opens the browser at this image's index.
        final String serverPath = items.get(position);
        maxWidth = maxItemWidth / multiple;
        lp = viewItem.getLayoutParams();
        lp.width = maxWidth;
        lp.height = maxWidth;
        viewItem.setMaxWidth(maxWidth);
        viewItem.setMaxHeight(maxWidth);
        viewItem.setLayoutParams(lp);
        ImageLoadUtil.loadImage(MyApp.mContext, DataUtils.getImageUrl(serverPath, -1), viewItem);
        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startImageBrowseActivity(
                        (Activity) context, (ArrayList<String>) items, position);
            }
        });
    }

    /**
     * Listeners may be set or replaced at any time, because click handlers read these fields when
     * the click happens.
     */
    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for a tap on the whole row; position is the list position at bind time.
     */
    public interface OnItemClickListener {
        // 点击事件
        void OnItemClickListener(View convertView, int position);
    }

    public interface CommentClickListener {
        // 点击事件
        void OnCommentClickListener(View convertView, int position);
    }

    public interface SubClickListener {
        // 点击事件
        void OnSubClickListener(View convertView, int position);
    }

    /**
     * Holds the row's views so that findViewById runs only once for each inflated row.
     */
    class MyHolder {
        View itemView;
        ImageView headView;
        TextView usernameView, isTopView, typeView;
        JustifyTextView contentView;
        TextView zanView, commentView, timeView;
        RecyclerImageView singleImageView;
        LinearLayout moreImageLayout;
        LinearLayout box1, box2, box3;
        RecyclerImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;
        public MyHolder(View view) {
            itemView = view.findViewById(R.id.mItemView);
            usernameView = view.findViewById(R.id.mViewUsername);
            typeView = view.findViewById(R.id.mViewType);
            isTopView = view.findViewById(R.id.mViewIsTop);
            contentView = view.findViewById(R.id.mViewContent);
            zanView = view.findViewById(R.id.mViewZan);
            commentView = view.findViewById(R.id.mViewComment);
            timeView = view.findViewById(R.id.mViewTime);
            headView = view.findViewById(R.id.mViewHead);
            singleImageView = view.findViewById(R.id.mViewImageSingle);
            moreImageLayout = view.findViewById(R.id.mViewImageMore);
            box1 = view.findViewById(R.id.mViewBox1);
            box2 = view.findViewById(R.id.mViewBox2);
            box3 = view.findViewById(R.id.mViewBox3);
            image1 = view.findViewById(R.id.mViewImage1);
            image2 = view.findViewById(R.id.mViewImage2);
            image3 = view.findViewById(R.id.mViewImage3);
            image4 = view.findViewById(R.id.mViewImage4);
            image5 = view.findViewById(R.id.mViewImage5);
            image6 = view.findViewById(R.id.mViewImage6);
            image7 = view.findViewById(R.id.mViewImage7);
            image8 = view.findViewById(R.id.mViewImage8);
            image9 = view.findViewById(R.id.mViewImage9);
        }
    }
}
