/*
 * Shows three welcome images full size in a pager and reveals a button on the last page. The
 * button opens the login screen and closes this one. The pages are ImageViews built from mipmap
 * drawables turned into bitmaps; they are handed to XTBasePagerAdapter and released in onDestroy.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.BitmapUtil;
import com.peldavan.mobile.cloud.view.adapter.XTBasePagerAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    private ViewPager viewPager;
    private XTBasePagerAdapter mPagerAdapter;
    private List<View> mListImg;
    /**
     * Each getImageView call overwrites this field, so after initDate it holds only the bitmap of
     * the last page.
     */
    private Bitmap mBitmap;
    private ImageView ivButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }


    @Override
    public void initView() {
        viewPager=findViewById(R.id.viewpager_welcome);
        ivButton=findViewById(R.id.iv_button);
    }

    @Override
    public void initDate() {
        mListImg = new ArrayList<View>();
        mListImg.add(getImageView(R.mipmap.welcome_1,ImageView.ScaleType.FIT_XY));
        mListImg.add(getImageView(R.mipmap.welcome_2,ImageView.ScaleType.FIT_XY));
        mListImg.add(getImageView(R.mipmap.welcome_3,ImageView.ScaleType.FIT_XY));
        mPagerAdapter = new XTBasePagerAdapter(mListImg);
        viewPager.setAdapter(mPagerAdapter);
    }

    private View getImageView(int resId, ImageView.ScaleType scaleType){
        ImageView imageView = new ImageView(this);
        // The drawable is turned into a Bitmap through BitmapUtil. A null scaleType leaves the
        // ImageView's default scaling.
        mBitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(resId));
        imageView.setImageBitmap(mBitmap);
        if(scaleType != null){
            imageView.setScaleType(scaleType);
        }
        return imageView;
    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost page in view. With three pages the button
                // shows only while position is 2, and dragging back from the last page makes
                // position 1, which hides it at once.
                if(position == mListImg.size() - 1){
                    ivButton.setVisibility(View.VISIBLE);
                }else{
                    ivButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login and finishes the welcome screen, so back does not return here.
                startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                WelcomeActivity.this.finish();

            }
        });

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Only the last-built bitmap can be reached through this field. The pages themselves go to
        // the adapter's releaseAllImageRes, and both steps run before super.onDestroy.
        if(mBitmap != null && !mBitmap.isRecycled()){
            mBitmap.recycle();
            mBitmap = null;
        }
        mPagerAdapter.releaseAllImageRes();
        System.gc();
        super.onDestroy();
    }
}
