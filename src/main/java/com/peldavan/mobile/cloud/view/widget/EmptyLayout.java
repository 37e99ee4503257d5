/*
 * Inflates its loading, empty and footer views once and switches among them with show, which makes
 * at most one of them visible and the overlay itself visible. setContentVisible then shows or
 * hides the bound content; before bindView, only the overlay changes. The retry button stays
 * hidden until a listener is set.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

/**
 * State overlay for a list. It sits over the bound content view (usually in the same FrameLayout)
 * and shows one of: loading, an empty/error hint with a retry button, or a load-more footer at the
 * bottom while the content stays visible. showSuccess shows the content alone.
 */
public class EmptyLayout extends FrameLayout {

    private View mContentView;
    private View mViewLoading;
    private View mViewEmpty;
    private View mViewFooter;
    private ImageView mEmptyIcon;
    private TextView mEmptyText;
    private TextView mBtnRetry;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated views become children of this layout, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_empty_layout, this, true);
        mViewLoading = findViewById(R.id.widget_empty_loading);
        mViewEmpty = findViewById(R.id.widget_empty_box);
        mViewFooter = findViewById(R.id.widget_empty_footer);
        mEmptyIcon = findViewById(R.id.widget_empty_icon);
        mEmptyText = findViewById(R.id.widget_empty_text);
        mBtnRetry = findViewById(R.id.widget_empty_retry);
        // Hidden until setOnButtonClick supplies a listener; passing null hides it again.
        mBtnRetry.setVisibility(GONE);
    }

    /** 绑定内容控件（列表） */
    public void bindView(View content) {
        mContentView = content;
    }

    /** 重试按钮点击 */
    public void setOnButtonClick(OnClickListener listener) {
        mBtnRetry.setOnClickListener(listener);
        mBtnRetry.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /** 显示内容 */
    public void showSuccess() {
        // null matches no state view, so all three are hidden; the overlay is then hidden so it
        // does not cover the list.
        show(null);
        setContentVisible(true);
        setVisibility(GONE);
    }

    /** 显示加载中 */
    public void showLoading() {
        show(mViewLoading);
        setContentVisible(false);
    }

    public void showEmptyView(String msg) {
        // Default icon when the caller gives none.
        showEmptyView(msg, R.drawable.widget_empty_default);
    }

    /** 显示空数据提示 */
    public void showEmptyView(String msg, int iconRes) {
        mEmptyText.setText(msg);
        mEmptyIcon.setImageResource(iconRes);
        show(mViewEmpty);
        setContentVisible(false);
    }

    public void showError() {
        showError(getResources().getString(R.string.widget_empty_error));
    }

    /** 显示加载失败 */
    public void showError(String msg) {
        // An error is the empty view with the error icon, including the same retry button.
        showEmptyView(msg, R.drawable.widget_empty_error);
    }

    /** 列表底部显示加载更多，列表保持可见 */
    public void showFooterView() {
        show(mViewFooter);
        // Content visible plus overlay visible: the footer is the only state that shows both.
        setContentVisible(true);
    }

    private void show(View state) {
        mViewLoading.setVisibility(state == mViewLoading ? VISIBLE : GONE);
        mViewEmpty.setVisibility(state == mViewEmpty ? VISIBLE : GONE);
        mViewFooter.setVisibility(state == mViewFooter ? VISIBLE : GONE);
        // Every state makes the overlay visible; only showSuccess hides it afterwards.
        setVisibility(VISIBLE);
    }

    private void setContentVisible(boolean visible) {
        if (mContentView != null) {
            mContentView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
