/*
 * Shows HTML in a TextView and turns lists of uploaded picture beans into ordered URL arrays. Both
 * getContentImageListArray overloads pass their lists through sorted, which drops null lists and
 * null beans and orders by index. toUrls then reads each bean's URL in that order. The two-list
 * form puts the existing pictures before the new uploads.
 */
package com.peldavan.mobile.cloud.util.app;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.peldavan.mobile.cloud.model.bean.oss.OssPicBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * html 文本与图片列表工具
 */
public class HtmlUtil {

    /** 把 html 文本显示到 textView（null 显示为空） */
    public static void fromHtml(String html, TextView textView) {
        String source = html != null ? html : "";
        // From API 24 the flag-taking fromHtml is used; FROM_HTML_MODE_LEGACY keeps the same block
        // spacing as the older one-argument call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(source));
        }
    }

    /** 上传后的图片地址（按 index 排序），作为 image_list 发送 */
    public static String[] getContentImageListArray(List<OssPicBean> uploaded) {
        return toUrls(sorted(uploaded));
    }

    /**
     * 编辑时的图片地址：先是原有的线上图片 existing，再是新上传的 uploaded（各自按 index 排序），
     * 与编辑页中图片的显示顺序一致
     */
    public static String[] getContentImageListArray(List<OssPicBean> uploaded, List<OssPicBean> existing) {
        // sorted returns a new list, so adding to it leaves the caller's lists unchanged. For
        // example, existing indexes {1,0} and uploaded {0} give existing[0], existing[1],
        // uploaded[0].
        List<OssPicBean> all = sorted(existing);
        all.addAll(sorted(uploaded));
        return toUrls(all);
    }

    private static List<OssPicBean> sorted(List<OssPicBean> list) {
        List<OssPicBean> result = new ArrayList<>();
        if (list != null) {
            for (OssPicBean bean : list) {
                if (bean != null) {
                    result.add(bean);
                }
            }
        }
        Collections.sort(result, new Comparator<OssPicBean>() {
            @Override
            public int compare(OssPicBean o1, OssPicBean o2) {
                // Collections.sort is stable, so beans with equal index keep their input order.
                return o1.getIndex() - o2.getIndex();
            }
        });
        return result;
    }

    private static String[] toUrls(List<OssPicBean> list) {
        // The array length equals the number of non-null beans, so null or empty input yields a
        // zero-length array, not null.
        String[] urls = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            urls[i] = list.get(i).getUrl();
        }
        return urls;
    }
}
