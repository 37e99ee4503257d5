/*
 * Static helpers that turn the raw strings sent by the server into display text, request values
 * and view state for course, discussion, homework and exam screens. Flags count as true only when
 * they equal "1". Time checks compare a server time, or the device clock when that time is missing
 * or zero, against start and end times parsed by TimeUtils or read as plain numbers. URL helpers
 * complete relative paths with the domain from AccountManager, or rewrite image processing
 * suffixes on URLs that contain the OssConfig bucket name. The class holds no fields.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.VideoItemsBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.oss.OssConfig;
import com.peldavan.mobile.cloud.utils.DeviceInfoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No instance state; each method reads only its arguments plus app-wide values such as
 * AccountManager.getDomain(), MyApp.mContext and OssConfig.bucketName.
 */
public class DataUtils {

    /**
     * 计数
     * @param textView*/
    public static void setNumSelectCourseStudent(TextView textView, int mNumber) {
        String num = "";
        // Counts above 99999 are shown in units of ten thousand with one decimal and a W suffix,
        // for example 123456 becomes 12.3456 and then "12.3W". Smaller counts, negatives included,
        // are shown as plain digits.
        if (mNumber > 99999) {
            Formatter fmt = new Formatter();
            float number = mNumber / 10000f;
            String str = fmt.format("%.1f", number).toString();
            num = str + "W";
        } else {
            num = mNumber + "";
        }
        textView.setText(num);
        // The text size is picked from the length of the text just set: more than 7 characters
        // gives 15, 7 gives 16, 6 gives 17. Five or fewer characters leave the current size alone,
        // so a reused view keeps whatever size it had before.
        if (textView.getText().toString().length() > 7) {
            textView.setTextSize(15);
        } else if (textView.getText().toString().length() > 6) {
            textView.setTextSize(16);
        } else if (textView.getText().toString().length() > 5) {
            textView.setTextSize(17);
        }
    }

    /**限制数据*/
    public static String getNumStyle(String numberStr) {
        // An empty input is read as zero. Non-numeric text makes Float.parseFloat throw
        // NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(numberStr)) {
            numberStr = "0";
        }
        float number = Float.parseFloat(numberStr);
        // The threshold here is 9999, lower than the 99999 used above: "12345" becomes 1.2345 and
        // then "1.2W". Values of 9999 or less come back as the original string, so "12.50" stays
        // "12.50".
        if (number > 9999) {
            Formatter fmt = new Formatter();
            number /= 10000;
            String str = fmt.format("%.1f", number).toString();
            numberStr = str + "W";
        }
        return numberStr;
    }

    /**数据效果规范{@link #getNumStyle(String)}*/
    public static String setNoZeroData(String numberStr) {
        if (!TextUtils.isEmpty(numberStr)) {
            // ".00" must be removed before ".0": the other order would turn "10.00" into "100".
            // Both calls replace every occurrence in the string, not only the ending.
            if (numberStr.endsWith(".0") || numberStr.endsWith(".00")) {
                numberStr = numberStr.replace(".00", "");
                numberStr = numberStr.replace(".0", "");
            }
        }
        return numberStr;
    }

    /**课程封面*/
    public static String getThumbnail(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "https://api-cloud.example/mobile/" + AccountManager.getDomain() + url;
        }
        LogUtil.i("getThumbnail", url);
        return url;
    }

    /**课程进度*/
    public static int getRateData(String rate) {
        if (TextUtils.isEmpty(rate)) {
            rate = "0";
        }
        double data = Double.parseDouble(rate);
        // Values up to 1 are read as fractions and scaled to percent: "0.456" gives 45.6 and then
        // 45, because the int cast truncates. "1" gives 100. Larger values such as "50" pass
        // through unchanged.
        if (data <= 1) {
            data *= 100;
        }
        int result = (int) data;
        LogUtil.i("rateData", "getRateData:" + result);
        return result;
    }

    /**考试结束时间*/
    public static String getDataEndTime(String endDate) {
        // The input is parsed as UTC with a literal Z. The output format has no zone set, so it
        // prints in the device default zone, and a late UTC time can land on the next calendar day
        // east of GMT.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = "";
        try {
            // Null or malformed input throws inside the try, the exception is swallowed, and the
            // empty string is returned.
            dateStr = format2.format(format.parse(endDate));
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**课程封面*/
    public static String getCourseThumbnail(String imageUrl) {
        String new_courseware_url = "https://course-assets.example/c81f33a3-8125-4400-8a43-4b80d3f34467_default_course_cover.png";
        // A missing cover falls back to a fixed default cover image.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = new_courseware_url;
        }
        LogUtil.i("getCourseThumbnail", "imageUrl:" + imageUrl);
        return imageUrl;
    }

    /**课程封面 模糊背景图 并且处理阿里云图片尺寸*/
    public static String getCourseThumbnailBlur(String imageUrl) {
        String new_courseware_url = "https://course-assets.example/c81f33a3-8125-4400-8a43-4b80d3f34467_default_course_cover.png";
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = new_courseware_url;
        }
        // Everything from the last resize query to the end of the URL is replaced by a fixed
        // 400x200 resize plus blur. For example "a.png?x-oss-process=image/resize,w_100" becomes
        // "a.png?x-oss-process=image/resize,h_200,w_400/blur,r_3,s_2". URLs without that query,
        // including the default cover, are returned unchanged.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("?x-oss-process=image/resize")) {
            String substring = imageUrl.substring(imageUrl.lastIndexOf("?x-oss-process=image/resize"));
            String newUrl = "?x-oss-process=image/resize,h_200,w_400/blur,r_3,s_2";
            imageUrl = imageUrl.replace(substring, newUrl);
        }
        LogUtil.i("getCourseThumbnail", "imageUrl:" + imageUrl);
        return imageUrl;
    }

    /**课程status*/
    public static String getCourseStatusCode(String courseStatus) {
        String code = "";
        // Maps a filter label to its API code. "全部状态" and unknown labels both give "". A null
        // label makes the String switch throw NullPointerException, and the same holds for the
        // other switches on strings below.
        switch (courseStatus) {
            case "全部状态":
                code = "";
                break;
            case "即将开课":
                code = "pre";
                break;
            case "开课中":
                code = "ing";
                break;
            case "已结课":
                code = "post";
                break;
        }
        return code;
    }

    /**课程status*/
    public static String getCourseStatus(String courseStatus) {
        String code = "";
        // This is the reverse of getCourseStatusCode. It returns "状态未知" instead of "" for unknown
        // codes.
        switch (courseStatus) {
            case "pre":
                code = "即将开课";
                break;
            case "ing":
                code = "开课中";
                break;
            case "post":
                code = "已结课";
                break;
            default:
                code = "状态未知";
                break;
        }
        return code;
    }

    /**课程Status样式*/
    public static void setCourseStatus(TextView courseStatusView, String courseStatus) {

        String code = "";
        // The text mapping matches getCourseStatus. "post" and unknown codes share the same
        // background.
        switch (courseStatus) {
            case "pre":
                code = "即将开课";
                courseStatusView.setBackgroundResource(R.drawable.bg_course_status_color_unopen);
                break;
            case "ing":
                code = "开课中";
                courseStatusView.setBackgroundResource(R.drawable.bg_course_status_color_ing);
                break;
            case "post":
                code = "已结课";
                courseStatusView.setBackgroundResource(R.drawable.popupwindow_background);
                break;
            default:
                code = "状态未知";
                courseStatusView.setBackgroundResource(R.drawable.popupwindow_background);
                break;
        }
        courseStatusView.setText(code);
    }

    /**获取Tag状态*/
    public static void setViewTag(String value, TextView view) {
        // The view is shown only when the value is exactly "1". Any other value, null included,
        // hides it with GONE.
        if (isTrueOrFalse(value)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**获取Tag状态*/
    public static void setViewTagDegree(String degree, TextView view) {
        if (TextUtils.isEmpty(degree)) {
            view.setVisibility(View.GONE);
        } else {
            // Every branch sets visibility, so a view shown earlier is hidden again when the
            // degree is neither "2" (teacher label) nor "3" (assistant label).
            switch (degree) {
                case "2":
                    view.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.drawable.bg_retangle_tag_teacher);
                    view.setText("老师");
                    break;
                case "3":
                    view.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.drawable.bg_retangle_tag_assistant);
                    view.setText("助教");
                    break;
                default:
                    view.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**是否是置顶*/
    public static void setViewIsTop(String value, TextView view) {
        if (isTrueOrFalse(value)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**排序*/
    public static String getParamsOrder(String sortName) {
        String sort = "";
        // An empty name or the default label gives "0", reply count gives "2" and time gives "1".
        // Any other label gives "", not "0".
        if (TextUtils.isEmpty(sortName) || "综合排序".equals(sortName)) {
            sort = "0";
        } else if ("回复数量".equals(sortName)) {
            sort = "2";
        } else if ("时间排序".equals(sortName)) {
            sort = "1";
        }
        return sort;
    }

    /**回复*/
    public static String getDiscussReplyHtmlContent(Context context, String username, String value) {
        // The username prefix is wrapped in a colored font tag by StringUtils.getStringHtmlFont.
        // With an empty username the content is returned unchanged. The two methods below differ
        // only in the prefix text: "name: " and "[name]: ".
        if (!TextUtils.isEmpty(username)) {
            String user = "[回复" + username + "]: ";
            String htmlUser = StringUtils.getStringHtmlFont(user, ContextCompat.getColor(context, R.color.color_reply_toUsername));
            value = htmlUser + value;
        }
        return value;
    }

    /**回复*/
    public static String getDiscussMyAnswerHtmlContent(Context context, String username, String value) {
        if (!TextUtils.isEmpty(username)) {
            String user = username + ": ";
            String htmlUser = StringUtils.getStringHtmlFont(user, ContextCompat.getColor(context, R.color.color_reply_toUsername));
            value = htmlUser + value;
        }
        return value;
    }

    /**回复*/
    public static String getDiscussAskHtmlContent(Context context, String username, String value) {
        if (!TextUtils.isEmpty(username)) {
            String user = "[" + username + "]: ";
            String htmlUser = StringUtils.getStringHtmlFont(user, ContextCompat.getColor(context, R.color.color_reply_toUsername));
            value = htmlUser + value;
        }
        return value;
    }

    /**是否是楼主*/
    public static boolean isOwer(String value) {
        // These three checks compare for exactly "1", so "true", " 1" or null all count as false.
        return "1".equals(value);
    }

    /**是否是关注*/
    public static boolean isFocus(String value) {
        return "1".equals(value);
    }

    /**真假判断*/
    public static boolean isTrueOrFalse(String value) {
        return "1".equals(value);
    }

    /**关注按钮样式*/
    public static void setFocusView(Context mContext, String isFollow, String isOwer, TextView view) {
        if (mContext == null) {
            // A null context falls back to the application context kept in MyApp.
            mContext = MyApp.mContext;
        }
        // The owner check comes first, so an owner never sees the button. INVISIBLE keeps its
        // layout space, unlike GONE.
        if (isOwer(isOwer)) {
            view.setVisibility(View.INVISIBLE);
        } else if (isFocus(isFollow)) {
            String text = mContext.getResources().getString(R.string.txt_btn_focus_cancle);
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            String text = mContext.getResources().getString(R.string.txt_btn_focus_add);
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**点赞按钮样式*/
    public static void setZanView(Context mContext, String is_liked, TextView view) {
        if (mContext == null) {
            mContext = MyApp.mContext;
        }
        Drawable drawable;
        // The filled icon is used only when is_liked is "1".
        if (isTrueOrFalse(is_liked)) {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_zan_s);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_zan);
        }
        int width = SizeConvert.dip2px(mContext, 12);
        int height = SizeConvert.dip2px(mContext, 11);
        drawable.setBounds(0, 0, width, height);
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**判断课程是否开课*/
    public static boolean isOpenCourse(String courseStartTime, String time_server) {
        boolean isUse = false;
        try {
            // An empty start time is passed on as "0". Whatever TimeUtils.stringToLong does with
            // it decides the result; a ParseException ends in false.
            if (TextUtils.isEmpty(courseStartTime)) {
                courseStartTime = "0";
            }
            long timeCurrent = TimeUtils.stringToLong(courseStartTime, "yyyy-MM-dd HH:mm:ss");
            // getDateTimeStamp turns a server value such as "1234567890.123" into "1234567890123".
            // Short or empty values become 0, and 0 falls back to the device clock on the next
            // step.
            long timeServer = Long.parseLong(getDateTimeStamp(time_server));
            LogUtil.i("timeServer", "timeServer:" + timeServer);
            if (timeServer <= 0) {
                timeServer = System.currentTimeMillis();
            }
            // A server time equal to the start already counts as open.
            if (timeServer >= timeCurrent) {
                isUse = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isUse;
    }

    /**选课是否开课*/
    public static String isSelectCourseOpen(String startTime, String endTime, String time_server) {
        try {
            long timeStart = TimeUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm:ss");
            long timeEnd = TimeUtils.stringToLong(endTime, "yyyy-MM-dd HH:mm:ss");
            long timeServer = Long.parseLong(getDateTimeStamp(time_server));
            LogUtil.i("timeServer", "timeServer:" + timeServer);
            if (timeServer <= 0) {
                timeServer = System.currentTimeMillis();
            }
            // Returns "0" before the start, "1" from start to end with both ends included, and "2"
            // after the end. A parse failure returns "".
            if (timeServer < timeStart) {
                return "0";
            } else if (timeServer <= timeEnd) {
                return "1";
            } else {
                return "2";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**DateTimeStamp*/
    public static String getDateTimeStamp(String timeServer) {
        // The length is checked before the dot is removed, so the input needs at least 14
        // characters. For example "1234567890.123456" becomes "1234567890123456" and then
        // "1234567890123". Exactly 13 characters, such as "1234567890.12", gives "0".
        if (!TextUtils.isEmpty(timeServer) && timeServer.length() > 13) {
            timeServer = timeServer.replace(".", "");
            timeServer = timeServer.substring(0, 13);
        } else {
            timeServer = "0";
        }
        return timeServer;
    }

    /**讨论详情地址*/
    public static String getDiscussDetailUrl(String url) {
        if (!TextUtils.isEmpty(url) && !(url.contains("http://") || url.contains("https://"))) {
            url = "https://" + AccountManager.getDomain() + url;
        }
        LogUtil.i("detailUrl", "url:" + url);
        return url;
    }

    /**作业是否未开始*/
    public static boolean isStatusHomeWorkUnOpen(String timeServer, String timeChapter) {
        boolean isUse = false;
        try {
            // True only when a chapter time is given and the server time is strictly earlier. A
            // missing chapter time or a parse failure gives false.
            if (!TextUtils.isEmpty(timeChapter)) {
                long timeChapterLong = TimeUtils.stringToLong(timeChapter, "yyyy-MM-dd HH:mm:ss");
                long timeServerLong = TimeUtils.stringToLong(timeServer, "yyyy-MM-dd HH:mm:ss");
                if (timeServerLong < timeChapterLong) {
                    isUse = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isUse;
    }

    /**是否可做作业*/
    public static boolean isStatusHomeWorkOpen(String timeServer, String timeChapter) {
        // This is the complement of isStatusHomeWorkUnOpen, except on a parse failure, where both
        // methods return false.
        boolean isUse = true;
        try {
            if (!TextUtils.isEmpty(timeChapter)) {
                long timeChapterLong = TimeUtils.stringToLong(timeChapter, "yyyy-MM-dd HH:mm:ss");
                long timeServerLong = TimeUtils.stringToLong(timeServer, "yyyy-MM-dd HH:mm:ss");
                if (timeServerLong < timeChapterLong) {
                    isUse = false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            isUse = false;
        }
        return isUse;
    }

    /**作业是否未截止*/
    public static boolean isStatusHomeWorkUnEnd(String timeServer, String timeChapter) {
        // A server time equal to the deadline still counts as not ended. Only a strictly later
        // time or a parse failure gives false.
        boolean isUse = true;
        try {
            if (!TextUtils.isEmpty(timeChapter)) {
                long timeChapterLong = TimeUtils.stringToLong(timeChapter, "yyyy-MM-dd HH:mm:ss");
                long timeServerLong = TimeUtils.stringToLong(timeServer, "yyyy-MM-dd HH:mm:ss");
                if (timeServerLong > timeChapterLong) {
                    isUse = false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            isUse = false;
        }
        return isUse;
    }

    /**使用浏览器下载文件*/
    public static void downloadFilesUseBrowser(Context mContext, String url) {
        try {
            // An empty URL shows a toast and starts nothing. Any failure to start the activity,
            // such as no app handling the URI, is caught and only printed.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast("url为空");
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**课程ID获取小节信息*/
    public static VideoItemsBean getVideoItems(List<CourseChapterBean> mFileCharpter, String videoId) {
        VideoItemsBean videoItemsBean = null;
        if (mFileCharpter != null && !TextUtils.isEmpty(videoId)) {
            // The search walks chapters, then their children, then the children's items, skipping
            // null lists. There is no break, so if the id occurs more than once, the last match
            // wins. The result is null when nothing matches or the inputs are empty.
            for (int i = 0; i < mFileCharpter.size(); i++) {
                CourseChapterBean courseChapterBean = mFileCharpter.get(i);
                List<CourseSequentialsBean> children = courseChapterBean.getChildren();
                for (int j = 0; children != null && j < children.size(); j++) {
                    CourseSequentialsBean child = children.get(j);
                    List<CourseSequentialsBean.ItemsBeanX> items = child.getItems();
                    for (int k = 0; items != null && k < items.size(); k++) {
                        CourseSequentialsBean.ItemsBeanX item = items.get(k);
                        if (videoId.equals(item.getItem_id())) {
                            videoItemsBean = new VideoItemsBean();
                            videoItemsBean.setId_unit(courseChapterBean.getUnit_id());
                            videoItemsBean.setName_unit(courseChapterBean.getUnit_name());
                            videoItemsBean.setId_chapter(child.getUnit_id());
                            videoItemsBean.setName_chapter(child.getUnit_name());
                            videoItemsBean.setId_video(videoId);
                            videoItemsBean.setName_video(item.getName());
                        }
                    }
                }
            }
        }
        return videoItemsBean;
    }

    /**
     * True for a non-null, non-empty list. The entries themselves are not checked.
     */
    public static boolean isHaveUrl(List<String> file_urls) {
        return file_urls != null && file_urls.size() > 0;
    }

    public static String isHaveGetUrl(List<String> files) {
        String s = "";
        // Returns the first entry, which may itself be null, or "" for a null or empty list.
        if (files != null && files.size() > 0) {
            s = files.get(0);
        }
        return s;
    }

    public static String getImageUrl(String url, int mode) {

        LogUtil.i("getImageUrl", "url:" + url);

        // URLs outside the OSS bucket are returned as given. For bucket URLs the query form of the
        // default style is tried first, and only when it is absent is the path form removed, so at
        // most one of the two is stripped.
        if (!TextUtils.isEmpty(url) && url.contains(OssConfig.bucketName)) {
            if (url.contains("?x-oss-process=style/forum_default")) {
                url = url.replace("?x-oss-process=style/forum_default", "");
            } else if (url.contains("/forum_default")) {
                url = url.replace("/forum_default", "");
            }
            // A negative mode switches the multi-image style to the single-image style.
            if (mode < 0) {
                url = url.replace("/forum_item_more", "/forum_item_single");
            }
        }

        LogUtil.i("getImageUrl", "result getImageUrl:" + url);
        return url;
    }

    public static String getImageUrlDefault(String url) {

        LogUtil.i("getImageUrlDefault", "url:" + url);

        String sign = "/forum_detail";
        if (!TextUtils.isEmpty(url) && url.contains(OssConfig.bucketName)) {
            // baseUrl is everything from the last slash on. Removing it and adding the detail
            // style turns ".../x.png/forum_item_more" into ".../x.png/forum_detail".
            String baseUrl = url.substring(url.lastIndexOf("/"), url.length());
            url = url.replace(baseUrl, "");
            url = url + sign;
        }
        LogUtil.i("getImageUrlDefault", "result getImageUrl:" + url);
        return url;
    }

    /**判断时间状态是否是当前时间*/
    public static boolean isTimeStatusIng(String time_server, String statTime, String endTime) {
        try {
            double serverTime, startTime, endedTime;
            // All three values are compared as plain numbers in the same unit. When the server
            // value is empty or zero, the device clock in milliseconds is used.
            if (!isEmpty(time_server)) {
                serverTime = Double.parseDouble(time_server);
            } else {
                serverTime = System.currentTimeMillis();
            }
            // A missing end becomes 0, so any positive server time exceeds it and the method
            // returns false. Both bounds are inclusive.
            startTime = !isEmpty(statTime) ? Double.parseDouble(statTime) : 0;
            endedTime = !isEmpty(endTime) ? Double.parseDouble(endTime) : 0;
            if (serverTime < startTime || serverTime > endedTime) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isEmpty(String str) {
        // "0" and "0.0" count as empty, but "0.00" does not.
        return TextUtils.isEmpty(str) || "0".equals(str) || "0.0".equals(str);
    }

    /**文件H5*/
    public static String getUrlFiles(String htmlId) {
        // htmlId is inserted as given, followed by the fragment "#/".
        return "https://" + AccountManager.getDomain() + "/h5/graphic?html_id=" + htmlId + "#/";
    }

    /**讨论区管理权限数量*/
    public static String getCourseManagerData(String count) {
        // The cap depends on character count, not value: "123456" becomes "99999+", while "12345"
        // stays as is.
        if (TextUtils.isEmpty(count)) {
            count = "暂无";
        } else if (count.length() > 5) {
            count = "99999+";
        }
        return count;
    }

    /**考试状态*/
    public static boolean setViewStatusTimeExam(TextView tvData, String startTime, String endTime, String time_server) {
        boolean isTimeExamIng = false;
        // Only the case with both times can return true, and only it ever changes visibility, by
        // making the view visible when the server time is inside the window. In every other case
        // the caller's visibility stays as it was.
        if (!isEmpty(startTime) && !isEmpty(endTime)) {
            tvData.setText(TimeUtils.string2DateMiniute(startTime) + "~" + TimeUtils.string2DateMiniute(endTime));
            if (DataUtils.isTimeStatusIng(time_server, startTime, endTime)) {
                tvData.setVisibility(View.VISIBLE);
                isTimeExamIng = true;
            }
        } else if (!isEmpty(startTime) && isEmpty(endTime)) {
            tvData.setText(TimeUtils.string2DateMiniute(startTime) + "开始");
        } else if (!isEmpty(endTime) && isEmpty(startTime)) {
            tvData.setText(TimeUtils.string2DateMiniute(endTime) + "截止");
        } else {
            tvData.setText("可随时作答");
        }
        return isTimeExamIng;
    }

    public static boolean setViewStatusTimeTeacher(TextView tvData, String startTime, String endTime) {
        // Delegates with an empty prefix, so the range text carries no leading label.
        return setViewStatusTimeTeacher(tvData, startTime, endTime, "");
    }

    /*作业*/
    public static boolean setViewStatusTimeTeacher(TextView tvData, String startTime, String endTime, String textResult) {
        boolean isTimeTeacherIng = true;
        // textResult is put in front only of the start-to-end range. A view with neither time is
        // hidden and the method returns false.
        if (!isEmpty(startTime) && !isEmpty(endTime)) {
            tvData.setText(textResult + TimeUtils.string2DateMiniute(startTime) + "~" + TimeUtils.string2DateMiniute(endTime));
            tvData.setVisibility(View.VISIBLE);
        } else if (!isEmpty(startTime) && isEmpty(endTime)) {
            tvData.setText(TimeUtils.string2DateMiniute(startTime) + "开始");
            tvData.setVisibility(View.VISIBLE);
        } else if (!isEmpty(endTime) && isEmpty(startTime)) {
            tvData.setText(TimeUtils.string2DateMiniute(endTime) + "截止");
            tvData.setVisibility(View.VISIBLE);
        } else {
            tvData.setVisibility(View.GONE);
            isTimeTeacherIng = false;
        }
        return isTimeTeacherIng;
    }

    /*作业*/
    public static boolean setViewStatusTimeStudent(TextView tvData, String startTime, String endTime) {
        boolean isTimeStudentIng = true;
        // Unlike the teacher variant, the case with neither time shows "可随时作答" and leaves
        // visibility unchanged, while still returning false.
        if (!isEmpty(startTime) && !isEmpty(endTime)) {
            tvData.setText(TimeUtils.string2DateMiniute(startTime) + "~" + TimeUtils.string2DateMiniute(endTime));
            tvData.setVisibility(View.VISIBLE);
        } else if (!isEmpty(startTime) && isEmpty(endTime)) {
            tvData.setText(TimeUtils.string2DateMiniute(startTime) + "开始");
            tvData.setVisibility(View.VISIBLE);
        } else if (!isEmpty(endTime) && isEmpty(startTime)) {
            tvData.setText(TimeUtils.string2DateMiniute(endTime) + "截止");
            tvData.setVisibility(View.VISIBLE);
        } else {
            tvData.setText("可随时作答");
            isTimeStudentIng = false;
        }
        return isTimeStudentIng;
    }

    /**签名时间戳：毫秒余数拼接(秒数*3-5)，补足13位*/
    public static String getSignTS() {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.i("timeTemp", System.currentTimeMillis() + "");
        // currentTimeMillis / 1000 is already long division, so Math.floor changes nothing. For
        // example, 1234567890123 ms gives a remainder of 123 and 1234567890 * 3 - 5 = 3703703665,
        // which join into "1233703703665".
        long temp = (long) Math.floor(currentTimeMillis / 1000) * 3 - 5;
        // The remainder is joined without leading zeros. A remainder of 7 gives the 11 digits
        // "73703703665", which %013d pads to "0073703703665".
        return String.format("%013d", Long.parseLong(currentTimeMillis % 1000 + "" + temp));
    }

    public static void setUpSystemTime(Context mContext) {
        try {
            // Opens the system date and time settings. A missing settings screen or any other
            // start failure is caught and printed.
            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getRole(String role) {
        String s = "";
        // The role codes "1" to "4" map to role names. Any other code gives "".
        switch (role) {
            case "1":
                s = "student";
                break;
            case "2":
                s = "teacher";
                break;
            case "3":
                s = "assistant";
                break;
            case "4":
                s = "ea";
                break;
        }
        return s;
    }

    public static boolean isFromMobile(String from) {
        return "mobile".equals(from);
    }

    public static boolean isTokenExpired(String result) {
        try {
            JSONObject response = new JSONObject(result);
            // True only when the response has a "code" equal to "403". Unparseable text or a
            // missing code key throws JSONException, which is caught, and the method returns
            // false.
            if (response != null) {
                String code = response.getString("code") != null ? response.getString("code") : "";
                if ("403".equals(code)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**是否显示设置课程信息*/
    public static boolean isShowCourseSetting(List<String> permission_details_activated) {

        // Requires this exact activated course-manage permission string in the list. A null list
        // gives false.
        return permission_details_activated != null && permission_details_activated.contains("coursemanage:coursemanage:activated");
    }

    public static String getLogInfo() {
        // All four placeholders are %s, so the int version code is formatted as its decimal text,
        // giving student_V<version>_<brand>_<model>_<sdk>.
        String log_version = "student_V%s_%s_%s_%s";
        int version_code = APKVersionCodeUtil.getVersionCode(MyApp.mContext);
        String brand = DeviceInfoUtils.getDeviceBrand();
        String model = DeviceInfoUtils.getSystemModel();
        String sdk = DeviceInfoUtils.getSystemVersion();

        return String.format(log_version, version_code, brand, model, sdk);
    }
}
