/*
 * Fills one row per attachment of a question or notice, showing the file name, or the file url
 * when the name is null or empty. Rows are inflated once and then reused.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.FilesBean;

import java.util.List;

/**
 * Attachment rows of a question or notice: the file name (or its url when it has none). The
 * screen downloads a tapped file through the browser.
 */
public class DiscussFilesListAdapter extends BaseListViewAdapter<FilesBean> {

    public DiscussFilesListAdapter(Context context, List<FilesBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only for a null convertView reuses old rows; the text is set on every call, so
        // a reused row never keeps a stale name.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discuss_files, parent, false);
        }
        FilesBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_file_name))
                .setText(TextUtils.isEmpty(bean.getName()) ? bean.getUrl() : bean.getName());
        return convertView;
    }
}
