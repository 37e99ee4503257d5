/*
 * Renders discussion comments in a list through BaseListViewAdapter, reusing row views through a
 * MyHolder stored as the view's tag. getView binds the update time, the HTML reply content with an
 * optional reply-to name, the author's name and avatar, and up to nine images. It also wires a
 * reply button and the row itself to optional listeners. Images take two steps in order.
 * initViewImage makes every image view visible and then hides the ones the count does not use.
 * setViewDataImage then sizes and loads the images. Working values such as mDataItem,
 * countImgSize, toUserName, lp and maxWidth are fields overwritten on each call, so they hold only
 * for the row currently being bound.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.CommentListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DetailPictureBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.RecyclerImageView;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

/**
 * Listener callbacks report the row position captured when the row was last bound.
 */
public class DiscussCommentListAdapter extends BaseListViewAdapter<CommentListBean> {

    private final String TAG = "DiscussDetailCommentListAdapter";
    /**
     * The reply-to name of the row being bound, or "" when there is none.
     */
    private String toUserName;
    private CommentListBean mDataItem;
    private CommentListImageAdapter mImageAdapter;
    private List<DetailPictureBean> commentImages;
    /**
     * The image count of the row being bound; it is refreshed only when the row has an image list,
     * and it is read only in that same case.
     */
    private int countImgSize = 0;
    private int screenWidth = 0;
    /**
     * The usable width for images in pixels. One image may grow to this width, and grid cells are
     * a third of it.
     */
    private int maxItemWidth = 0;
    private int maxWidth = 0;
    /**
     * When true, the reply button is made invisible on every row.
     */
    private boolean isPreStudent;
    private ViewGroup.LayoutParams lp;
    private SubClickListener subClickListener;
    private OnItemClickListener onItemClickListener;

    public DiscussCommentListAdapter(Context context, List<CommentListBean> data) {
        super(context, data);
        // maxItemWidth is the first value from SystemUtils.getScreenSize minus 40 dp. For example,
        // 1080 minus 120 gives 960 px at 3 px per dp.
        screenWidth = SystemUtils.getScreenSize(this.context)[0];
        maxItemWidth = screenWidth - (SizeConvert.dip2px(this.context, 40f));
    }

    public void setPreStudent(boolean preStudent) {
        isPreStudent = preStudent;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder mHolder = null;
        // A new row inflates the layout and stores its MyHolder as the tag; a recycled row gets
        // the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discuss_comment_list, null);
            mHolder = new MyHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyHolder) convertView.getTag();
        }


        // The current item is stored in a field, but the click listeners below capture only
        // position, so later binds cannot change what a tap reports.
        mDataItem = data.get(position);
        if (mDataItem.getImage_list() != null){
            countImgSize = mDataItem.getImage_list().size();
        }

        // The update time is shown followed by "更新" (updated).
        mHolder.mViewTime.setText(mDataItem.getUpdated() + "更新");
        if (mDataItem.getTo_rreply_user() != null) {
            toUserName = mDataItem.getTo_rreply_user().getReal_name();
        } else {
            toUserName = "";
        }
        // getContent() must not be null, because trim() is called on it before
        // DataUtils.getDiscussReplyHtmlContent builds the HTML from it and the reply-to name.
        HtmlUtil.fromHtml(DataUtils.getDiscussReplyHtmlContent(context, toUserName, mDataItem.getContent().trim()), mHolder.mViewContent);
        // With no creator, the name is cleared and loadImageCircle is still called, with a null
        // URL, so the avatar view is loaded again on every bind.
        if (mDataItem.getCreate_user() != null) {
            mHolder.mViewUsername.setText(mDataItem.getCreate_user().getReal_name());
            ImageLoadUtil.loadImageCircle(context, mDataItem.getCreate_user().getAvatar_url(), mHolder.mViewHead);
        } else {
            mHolder.mViewUsername.setText("");
            ImageLoadUtil.loadImageCircle(context, null, mHolder.mViewHead);
        }

        // initViewImage must run before setViewDataImage: it first resets the views that a
        // recycled row may have hidden, then hides the ones this count does not use.
        if (mDataItem.getImage_list() != null && mDataItem.getImage_list().size() > 0) {
            initViewImage(mHolder, countImgSize);
            LogUtil.i(TAG,"----countImgSize:"+countImgSize);
            setViewDataImage(mHolder, mDataItem.getImage_list());
        }else{
            mHolder.mViewImageSingle.setVisibility(View.GONE);
            mHolder.mViewImageMore.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the button's space, so the layout is the same for both
        // kinds of user.
        mHolder.mViewApply.setVisibility(isPreStudent ? View.INVISIBLE : View.VISIBLE);

        // The listeners are re-set on every bind, so a recycled row reports its new position. The
        // listener fields are read at tap time, so a listener set after binding still works.
        mHolder.mViewApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OnSubClickListener(v, position);
                }
            }
        });

        mHolder.mItemView.setOnClickListener(new View.OnClickListener() {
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
     * 初始化图片组合
     *
     * @param mHolder
     * @param countImgSize
     */
    private void initViewImage(MyHolder mHolder, int countImgSize) {
        mHolder.mViewImageSingle.setVisibility(View.VISIBLE);
        mHolder.mViewImageMore.setVisibility(View.VISIBLE);
        mHolder.mViewBox1.setVisibility(View.VISIBLE);
        mHolder.mViewBox2.setVisibility(View.VISIBLE);
        mHolder.mViewBox3.setVisibility(View.VISIBLE);
        mHolder.mViewImage1.setVisibility(View.VISIBLE);
        mHolder.mViewImage2.setVisibility(View.VISIBLE);
        mHolder.mViewImage3.setVisibility(View.VISIBLE);
        mHolder.mViewImage4.setVisibility(View.VISIBLE);
        mHolder.mViewImage5.setVisibility(View.VISIBLE);
        mHolder.mViewImage6.setVisibility(View.VISIBLE);
        mHolder.mViewImage7.setVisibility(View.VISIBLE);
        mHolder.mViewImage8.setVisibility(View.VISIBLE);
        mHolder.mViewImage9.setVisibility(View.VISIBLE);

        // The grid has three boxes of three images each. The count decides which boxes stay and
        // which slots become INVISIBLE, keeping their space. For example, 4 images hide box 3 and
        // blank slots 3 and 6, giving a 2×2 grid of slots 1, 2, 4 and 5. Any count with no
        // matching case leaves everything visible.
        switch (countImgSize) {
            case 1:
                mHolder.mViewImageMore.setVisibility(View.GONE);
                break;
            case 0:
                mHolder.mViewImageSingle.setVisibility(View.GONE);
                mHolder.mViewImageMore.setVisibility(View.GONE);
                break;
            case 4:
                mHolder.mViewImageSingle.setVisibility(View.GONE);
                mHolder.mViewImage3.setVisibility(View.INVISIBLE);
                mHolder.mViewImage6.setVisibility(View.INVISIBLE);
                mHolder.mViewBox3.setVisibility(View.GONE);
                break;
            case 5:
                mHolder.mViewImageSingle.setVisibility(View.GONE);
                mHolder.mViewImage6.setVisibility(View.INVISIBLE);
                mHolder.mViewBox3.setVisibility(View.GONE);
                break;
            case 6:
                mHolder.mViewImageSingle.setVisibility(View.GONE);
                mHolder.mViewBox3.setVisibility(View.GONE);
                break;
            case 7:
                mHolder.mViewImageSingle.setVisibility(View.GONE);
                mHolder.mViewImage8.setVisibility(View.INVISIBLE);
                mHolder.mViewImage9.setVisibility(View.INVISIBLE);
                break;
            case 8:
                mHolder.mViewImageSingle.setVisibility(View.GONE);
                mHolder.mViewImage9.setVisibility(View.INVISIBLE);
                break;
            case 9:
                mHolder.mViewImageSingle.setVisibility(View.GONE);
                break;
            case 2:
                mHolder.mViewImageSingle.setVisibility(View.GONE);
                mHolder.mViewImage3.setVisibility(View.INVISIBLE);
                mHolder.mViewBox2.setVisibility(View.GONE);
                mHolder.mViewBox3.setVisibility(View.GONE);
                break;
            case 3:
                mHolder.mViewImageSingle.setVisibility(View.GONE);
                mHolder.mViewBox2.setVisibility(View.GONE);
                mHolder.mViewBox3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 按图片数量加载单图或九宫格图片
     */
    private void setViewDataImage(MyHolder mHolder, List<String> list) {
        // A null list loads nothing and leaves the views as initViewImage set them.
        if (list == null) {
            return;
        }
        // The cases for 9 down to 3 fall through on purpose, each loading one more slot. For
        // example, 6 images fill slots 6, 5, 4, then 3, 2, 1 before returning. Cases 2 and 4 break
        // to the shared tail, which fills slots 2 and 1.
        switch (list.size()) {
            case 1:
                // A single image uses wrap-content size capped at the full item width, so small
                // pictures are not stretched.
                maxWidth = maxItemWidth;
                lp = mHolder.mViewImageSingle.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mHolder.mViewImageSingle.setMaxWidth(maxWidth);
                // The height is capped at half the width; a maxWidth of 960 px allows at most 480
                // px.
                mHolder.mViewImageSingle.setMaxHeight(maxWidth / 2);
                mHolder.mViewImageSingle.setLayoutParams(lp);
                ImageLoadUtil.loadImage(context, list.get(0), mHolder.mViewImageSingle);
                return;
            case 2:
                // Two images load only through the tail below, into slots 1 and 2.
                break;
            case 9:
                setImageViewRoo(list, 8, mHolder.mViewImage9, 3);
            case 8:
                setImageViewRoo(list, 7, mHolder.mViewImage8, 3);
            case 7:
                setImageViewRoo(list, 6, mHolder.mViewImage7, 3);
            case 6:
                setImageViewRoo(list, 5, mHolder.mViewImage6, 3);
            case 5:
                setImageViewRoo(list, 4, mHolder.mViewImage5, 3);
                setImageViewRoo(list, 3, mHolder.mViewImage4, 3);
            case 3:
                setImageViewRoo(list, 2, mHolder.mViewImage3, 3);
                setImageViewRoo(list, 1, mHolder.mViewImage2, 3);
                setImageViewRoo(list, 0, mHolder.mViewImage1, 3);
                return;
            case 4:
                // Four images put the third and fourth into slots 4 and 5 on the second row,
                // leaving slot 3 blank to form a 2×2 grid.
                setImageViewRoo(list, 3, mHolder.mViewImage5, 3);
                setImageViewRoo(list, 2, mHolder.mViewImage4, 3);
                break;
            default:
                // Counts outside 1–9 load no images.
                return;
        }
        setImageViewRoo(list, 1, mHolder.mViewImage2, 3);
        setImageViewRoo(list, 0, mHolder.mViewImage1, 3);
    }

    /**
     * Sizes the view as a square cell of maxItemWidth / multiple using integer division, e.g. 960 /
     * 3 = 320px, then loads list[i] into it; i must be within the list.
     */
    private void setImageViewRoo(List<String> list, int i, ImageView img, int multiple) {
        // The result is also written to the shared maxWidth field, overwriting the value used for
        // single images.
        maxWidth = maxItemWidth / multiple;
        lp = img.getLayoutParams();
        lp.width = maxWidth;
        lp.height = maxWidth;
        img.setMaxWidth(maxWidth);
        img.setMaxHeight(maxWidth);
        // Setting the params back on the view makes the new square size take effect.
        img.setLayoutParams(lp);
        ImageLoadUtil.loadImage(context, list.get(i), img);

    }

    /**
     * Holds every view of a comment row so each bind avoids repeated findViewById lookups.
     */
    class MyHolder {
        View mItemView;
        TextView mViewUsername;
        TextView mViewContent;
        TextView mViewApply;
        TextView mViewTime;
        ImageView mViewHead;
        RecyclerImageView mViewImageSingle;
        LinearLayout mViewImageMore;
        LinearLayout mViewBox1;
        LinearLayout mViewBox2;
        LinearLayout mViewBox3;
        RecyclerImageView mViewImage1;
        RecyclerImageView mViewImage2;
        RecyclerImageView mViewImage3;
        RecyclerImageView mViewImage4;
        RecyclerImageView mViewImage5;
        RecyclerImageView mViewImage6;
        RecyclerImageView mViewImage7;
        RecyclerImageView mViewImage8;
        RecyclerImageView mViewImage9;

        public MyHolder(View parent) {
            mItemView = parent.findViewById(R.id.mItemView);
            mViewUsername = parent.findViewById(R.id.mViewUsername);
            mViewContent = parent.findViewById(R.id.mViewContent);
            mViewApply = parent.findViewById(R.id.mViewApply);
            mViewTime = parent.findViewById(R.id.mViewTime);
            mViewHead = parent.findViewById(R.id.mViewHead);
            mViewImageSingle = parent.findViewById(R.id.mViewImageSingle);
            mViewImageMore = parent.findViewById(R.id.mViewImageMore);
            mViewBox1 = parent.findViewById(R.id.mViewBox1);
            mViewBox2 = parent.findViewById(R.id.mViewBox2);
            mViewBox3 = parent.findViewById(R.id.mViewBox3);
            mViewImage1 = parent.findViewById(R.id.mViewImage1);
            mViewImage2 = parent.findViewById(R.id.mViewImage2);
            mViewImage3 = parent.findViewById(R.id.mViewImage3);
            mViewImage4 = parent.findViewById(R.id.mViewImage4);
            mViewImage5 = parent.findViewById(R.id.mViewImage5);
            mViewImage6 = parent.findViewById(R.id.mViewImage6);
            mViewImage7 = parent.findViewById(R.id.mViewImage7);
            mViewImage8 = parent.findViewById(R.id.mViewImage8);
            mViewImage9 = parent.findViewById(R.id.mViewImage9);
        }

    }

    /**
     * May be left unset; taps on the reply button then do nothing.
     */
    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    /**
     * May be left unset; taps on the row then do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called with the tapped reply button view and its row position.
     */
    public interface SubClickListener {
        void OnSubClickListener(View view, int position);
    }

    /**
     * Called with the tapped row view and its row position.
     */
    public interface OnItemClickListener {
        void OnItemClickListener(View view, int position);
    }
}
