/*
 * Stand-in for the picker screen of bilibili boxing-impl (com.bilibili.boxing_impl.ui.BoxingActivity),
 * which is not served here. A small working picker: it lists the device's images from MediaStore
 * (newest first) with a thumbnail from BoxingMediaLoader, lets the user tick up to the configured
 * count, and on "确定" returns them as ImageMedia under Boxing.EXTRA_RESULT (RESULT_OK). In crop
 * mode the single picked image is cropped through BoxingCrop first. Back returns RESULT_CANCELED.
 * Needs an <activity> entry in the app manifest.
 */
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxingActivity extends Activity {

    private BoxingConfig mConfig;
    private final List<ImageMedia> mImages = new ArrayList<>();
    private ListView mListView;
    private Button mBtnOk;
    private int mThumbSize;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        if (mConfig == null) {
            mConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        }
        mThumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The picker here is a plain ListView with one row per image (thumbnail plus file name)
        // covering all device images, unlike the library's picker, which shows a grid and lets the
        // user switch albums or take a photo with the camera.
        mListView = new ListView(this);
        mListView.setChoiceMode(mConfig.getMaxCount() == 1 ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mBtnOk = new Button(this);
        root.addView(mBtnOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        loadImages();
        mAdapter = new ImageAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListView.getCheckedItemCount() > mConfig.getMaxCount()) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(BoxingActivity.this, "最多选择" + mConfig.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
                }
                mAdapter.notifyDataSetChanged();
                updateOkButton();
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        updateOkButton();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null && new File(path).exists()) {
                    mImages.add(new ImageMedia(cursor.getString(0), path));
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void updateOkButton() {
        mBtnOk.setText("确定(" + mListView.getCheckedItemCount() + "/" + mConfig.getMaxCount() + ")");
        mBtnOk.setEnabled(mListView.getCheckedItemCount() > 0);
    }

    private void finishWithResult() {
        ArrayList<BaseMedia> picked = new ArrayList<>();
        for (int i = 0; i < mImages.size(); i++) {
            if (mListView.isItemChecked(i)) {
                picked.add(mImages.get(i));
            }
        }
        // This stub crops synchronously inside finishWithResult and returns the cropped copy in
        // place of the picked image, while the library opens its cropper as a separate screen and
        // delivers the cropped result afterwards; here a null from the cropper keeps the picker
        // open with a toast.
        if (mConfig.isNeedCrop() && picked.size() == 1) {
            BaseMedia media = picked.get(0);
            String dest = new File(getCacheDir(), "boxing_crop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            String cropped = BoxingCrop.getInstance().onStartCrop(this, media.getPath(), dest);
            if (cropped == null) {
                Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
                return;
            }
            picked.set(0, new ImageMedia(media.getId(), cropped));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Boxing.EXTRA_RESULT, picked);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(BoxingActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView thumb = new ImageView(BoxingActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(mThumbSize, mThumbSize));
                CheckedTextView name = new CheckedTextView(BoxingActivity.this);
                name.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
                name.setPadding(mThumbSize / 4, 0, mThumbSize / 4, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            ImageMedia media = mImages.get(position);
            BoxingMediaLoader.getInstance().displayThumbnail((ImageView) row.getChildAt(0), media.getPath(), mThumbSize, mThumbSize);
            CheckedTextView name = (CheckedTextView) row.getChildAt(1);
            name.setText(new File(media.getPath()).getName());
            boolean checked = mListView.isItemChecked(position);
            name.setChecked(checked);
            name.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            return row;
        }
    }
}
