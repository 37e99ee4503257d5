/*
 * Filters and searches a course tree of chapters, where each chapter holds sections and each
 * section holds items with a type string and an item id. getCourseList and getVideoList keep only
 * items of chosen types and rebuild chapter and section objects around the items that remain,
 * dropping any that end up empty. getVisibleVideo prunes chapters and sections by visibility and
 * open time using isOpen. The position helpers turn an item id into chapter, section and item
 * indices, and isOpen and isOutOfTime compare timestamps given as numeric strings. Several methods
 * remove entries from the lists passed in, so callers see their input trees changed.
 */
package com.peldavan.mobile.cloud.utils;

import android.text.TextUtils;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 *         description： 视频列表的提取
 */

public class VideoListUtils {

    /**
     * 获取课程列表
     */
    public static List<CourseChapterBean> getCourseList(List<CourseChapterBean> dataBeen) {
        // Items of type "0", "7" or "4" are kept; all other types and null entries are removed.
        // Example: a section with types ["0","2","7"] keeps two items, and a chapter whose
        // sections all end up empty is left out of the result.
        List<CourseChapterBean> videoBeen = new ArrayList<>();
        for (int i = 0; dataBeen != null && i < dataBeen.size(); i++) {
            List<CourseSequentialsBean> children = dataBeen.get(i).getChildren();
            List<CourseSequentialsBean> sChildren = new ArrayList<>();
            for (int j = 0; children != null && j < children.size(); j++) {
                List<CourseSequentialsBean.ItemsBeanX> items = children.get(j).getItems();
                CourseSequentialsBean section = children.get(j);
                // The copy carries only id, name, open and end time plus the items list. That list
                // is the caller's own list after in-place filtering, so the source section also
                // loses the removed items.
                CourseSequentialsBean sectionCopy = new CourseSequentialsBean();
                for (int k = 0; items != null && k < items.size(); k++) {
                    CourseSequentialsBean.ItemsBeanX beanX = items.get(k);
                    if (beanX == null) {
                        // Decrementing k after a remove revisits the index the next element
                        // shifted into; without it, adjacent filtered items would be skipped.
                        items.remove(k);
                        k--;
                    } else if ((!"0".equals(beanX.getType())) && (!"7".equals(beanX.getType())) && (!"4".equals(beanX.getType()))) {
                        items.remove(k);
                        k--;
                    }
                }
                if (items != null && items.size() > 0) {
                    sectionCopy.setUnit_id(section.getUnit_id());
                    sectionCopy.setUnit_name(section.getUnit_name());
                    sectionCopy.setOpen_time(section.getOpen_time());
                    sectionCopy.setEnd_time(section.getEnd_time());
                    sectionCopy.setItems(items);
                    sChildren.add(sectionCopy);
                }
            }
            if (sChildren != null && sChildren.size() > 0) {
                CourseChapterBean chapter = dataBeen.get(i);//章
                // Chapters are rebuilt the same way and hold only the sections that kept at least
                // one item.
                CourseChapterBean chapterCopy = new CourseChapterBean();
                chapterCopy.setUnit_name(chapter.getUnit_name());
                chapterCopy.setUnit_id(chapter.getUnit_id());
                chapterCopy.setOpen_time(chapter.getOpen_time());
                chapterCopy.setEnd_time(chapter.getEnd_time());
                chapterCopy.setChildren(sChildren);
                videoBeen.add(chapterCopy);
            }
        }
        return videoBeen;
    }

    /**
     * 获取视频列表
     */
    public static List<CourseChapterBean> getVideoList(List<CourseChapterBean> dataBeen) {
        // Same walk as getCourseList but keeps only type "0". A section holding only types "7" or
        // "4" is dropped here, while getCourseList would keep it.
        List<CourseChapterBean> videoBeen = new ArrayList<>();
        for (int i = 0; dataBeen != null && i < dataBeen.size(); i++) {
            List<CourseSequentialsBean> children = dataBeen.get(i).getChildren();
            List<CourseSequentialsBean> sChildren = new ArrayList<>();
            for (int j = 0; children != null && j < children.size(); j++) {
                List<CourseSequentialsBean.ItemsBeanX> items = children.get(j).getItems();
                CourseSequentialsBean section = children.get(j);
                CourseSequentialsBean sectionCopy = new CourseSequentialsBean();
                for (int k = 0; items != null && k < items.size(); k++) {
                    CourseSequentialsBean.ItemsBeanX beanX = items.get(k);
                    if (beanX == null) {
                        items.remove(k);
                        k--;
                    } else if (!"0".equals(beanX.getType())) {
                        items.remove(k);
                        k--;
                    }
                }
                if (items != null && items.size() > 0) {
                    sectionCopy.setUnit_id(section.getUnit_id());
                    sectionCopy.setUnit_name(section.getUnit_name());
                    sectionCopy.setOpen_time(section.getOpen_time());
                    sectionCopy.setEnd_time(section.getEnd_time());
                    sectionCopy.setItems(items);
                    sChildren.add(sectionCopy);
                }
            }
            if (sChildren != null && sChildren.size() > 0) {
                CourseChapterBean chapter = dataBeen.get(i);//章
                CourseChapterBean chapterCopy = new CourseChapterBean();
                chapterCopy.setUnit_name(chapter.getUnit_name());
                chapterCopy.setUnit_id(chapter.getUnit_id());
                chapterCopy.setOpen_time(chapter.getOpen_time());
                chapterCopy.setEnd_time(chapter.getEnd_time());
                chapterCopy.setChildren(sChildren);
                videoBeen.add(chapterCopy);
            }
        }
        return videoBeen;
    }

    /**
     * 获取视频对象列表
     */
    public static List<CourseSequentialsBean.ItemsBeanX> getVideoItemList(List<CourseChapterBean> dataBeen) {
        // Flattens the tree into one list of type "0" items in chapter, section, item order
        // without changing the input; null items are passed over.
        List<CourseSequentialsBean.ItemsBeanX> videoBeen = new ArrayList<>();
        for (int i = 0; dataBeen != null && i < dataBeen.size(); i++) {
            List<CourseSequentialsBean> children = dataBeen.get(i).getChildren();
            for (int j = 0; children != null && j < children.size(); j++) {
                List<CourseSequentialsBean.ItemsBeanX> items = children.get(j).getItems();
                for (int k = 0; items != null && k < items.size(); k++) {
                    CourseSequentialsBean.ItemsBeanX beanX = items.get(k);
                    if (beanX == null) {

                    } else if ("0".equals(beanX.getType())) {
                        videoBeen.add(beanX);
                    }
                }
            }
        }
        return videoBeen;
    }

    /**
     * 获取视频定位
     */
    public static List<Integer> getVideoItemPosition(List<CourseChapterBean> dataBeen, String id) {
        // The result holds chapter, section and item indices and defaults to [0, 0, 0] when the id
        // is empty or not found. An id found at chapter 1, section 2, item 0 gives [1, 2, 0]. The
        // break only leaves the item loop, so scanning goes on in later sections, and each further
        // match appends three more indices.
        List<Integer> videoPosition = new ArrayList<>();
        int chaper = 0;
        int section = 0;
        int itemPosition = 0;//默认视频定位为第一个
        for (int i = 0; dataBeen != null && i < dataBeen.size(); i++) {
            List<CourseSequentialsBean> children = dataBeen.get(i).getChildren();
            for (int j = 0; children != null && j < children.size(); j++) {
                List<CourseSequentialsBean.ItemsBeanX> items = children.get(j).getItems();
                for (int k = 0; items != null && k < items.size(); k++) {
                    CourseSequentialsBean.ItemsBeanX beanX = items.get(k);
                    if (!TextUtils.isEmpty(id)) {
                        if (beanX != null && id.equals(beanX.getItem_id())) {
                            videoPosition.add(i);
                            videoPosition.add(j);
                            videoPosition.add(k);
                            chaper = i;
                            section = j;
                            itemPosition = k;
                            break;
                        }
                    }
                }
            }
        }
        // videoPosition is never null here, so the size check alone decides whether the default is
        // used.
        if (videoPosition == null || videoPosition.size() == 0) {
            videoPosition.add(chaper);
            videoPosition.add(section);
            videoPosition.add(itemPosition);
        }
        return videoPosition;
    }

    /**
     * 获取视频定位
     */
    public static List<Integer> getVideoItemPositionHorizal(List<CourseChapterBean> dataBeen, String id) {
        // Same body as getVideoItemPosition, so it returns the same indices for the same input.
        List<Integer> videoPosition = new ArrayList<>();
        int chaper = 0;
        int section = 0;
        int itemPosition = 0;//默认视频定位为第一个
        for (int i = 0; dataBeen != null && i < dataBeen.size(); i++) {
            List<CourseSequentialsBean> children = dataBeen.get(i).getChildren();
            for (int j = 0; children != null && j < children.size(); j++) {
                List<CourseSequentialsBean.ItemsBeanX> items = children.get(j).getItems();
                for (int k = 0; items != null && k < items.size(); k++) {
                    CourseSequentialsBean.ItemsBeanX beanX = items.get(k);
                    if (!TextUtils.isEmpty(id)) {
                        if (beanX != null && id.equals(beanX.getItem_id())) {
                            videoPosition.add(i);
                            videoPosition.add(j);
                            videoPosition.add(k);
                            chaper = i;
                            section = j;
                            itemPosition = k;
                            break;
                        }
                    }
                }
            }
        }
        if (videoPosition == null || videoPosition.size() == 0) {
            videoPosition.add(chaper);
            videoPosition.add(section);
            videoPosition.add(itemPosition);
        }
        return videoPosition;
    }

    /**
     * 获取视频定位
     */
    public static int getVideoItemPositionOne(List<CourseSequentialsBean.ItemsBeanX> items, String id) {
        // Returns the index of the first item whose id equals id, or 0 when the id is empty or
        // absent or the list is null, so a match at index 0 and no match give the same result.
        int videoPosition = 0;
        for (int k = 0; items != null && k < items.size(); k++) {
            CourseSequentialsBean.ItemsBeanX beanX = items.get(k);
            if (!TextUtils.isEmpty(id)) {
                if (id.equals(beanX.getItem_id())) {
                    videoPosition = k;
                    break;
                }
            }
        }
        return videoPosition;
    }

    /**
     * 获取当前视频集合（过滤未开放和未可见的单元）
     */
    public static List<CourseChapterBean> getVisibleVideo(List<CourseChapterBean> dataBeen, String serverTime) {
        // Removes from the caller's list every chapter that is not visible, or that has unit_type
        // "0" and is not yet open at serverTime. The chapters that remain lose sections under the
        // same rule, and the pruned list is then copied into a new one.
        List<CourseChapterBean> videoBeen = new ArrayList<>();
        for (int i = 0; dataBeen != null && i < dataBeen.size(); i++) {
            CourseChapterBean itemChapter = dataBeen.get(i);
            // Chapters of any other unit_type are kept whatever their open time; a null chapter is
            // neither removed nor searched.
            if (itemChapter != null && (!itemChapter.isVisible() || ("0".equals(itemChapter.getUnit_type()) && !isOpen(serverTime, itemChapter.getOpen_time())))) {
                dataBeen.remove(i);
                // Stepping i back keeps the scan on the element that moved into the removed slot.
                i--;
            } else if (itemChapter != null) {
                List<CourseSequentialsBean> children = itemChapter.getChildren();
                for (int j = 0; children != null && j < children.size(); j++) {
                    CourseSequentialsBean itemSection = children.get(j);
                    //章节小节 资料是否开放（过滤未开放、不可见的小节）
                    if (itemSection != null && (!itemSection.isVisible() || (("0".equals(itemSection.getUnit_type()) && !isOpen(serverTime, itemSection.getOpen_time()))))) {
                        children.remove(j);
                        j--;
                    }
                }
            }
        }
        if (dataBeen != null) {
            videoBeen.addAll(dataBeen);
        }
        return videoBeen;
    }




    /**
     * 获取是否已开放
     */
    public static boolean isOpen(String servertime, String opentime) {
        // A servertime of "0" means use the device clock, and an opentime of "0" means open from
        // the start. Empty strings or any parse error fall through to true. Example: servertime
        // "1500" and opentime "2000" give 1500 < 2000, so false; equal values count as open.
        try {
            if ((!TextUtils.isEmpty(servertime)) && (!TextUtils.isEmpty(opentime))) {
                if ("0".equals(opentime)) {
                    return true;
                }
                // Parsing through Double also accepts forms like "1.5E3", and the cast drops any
                // fraction.
                long realTime = "0".equals(servertime) ? System.currentTimeMillis() : ((long) Double.parseDouble(servertime));
                long testOpenTime = (long) Double.parseDouble(opentime);
                if (realTime < testOpenTime) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return true;
    }


    /**
     * 获取是否过期
     */
    public static boolean isOutOfTime(String servertime, String endtime) {
        // Mirrors isOpen for the end time: an endtime of "0" never expires, and empty or
        // unparsable input gives false. Example: servertime "3000" and endtime "2500" give true,
        // while a servertime of exactly "2500" is not yet expired.
        try {
            if ((!TextUtils.isEmpty(servertime)) && (!TextUtils.isEmpty(endtime))) {
                if ("0".equals(endtime)) {
                    return false;
                }
                long realTime;
                if ("0".equals(servertime)) {
                    realTime = System.currentTimeMillis();
                } else {
                    realTime = ((long) Double.parseDouble(servertime));
                }

                long testEndTime = (long) Double.parseDouble(endtime);
                if (realTime > testEndTime) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
