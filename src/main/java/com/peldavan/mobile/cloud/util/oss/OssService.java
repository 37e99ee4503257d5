/*
 * Uploads a batch of local images to OSS in parallel and reports once, on the main thread. upload
 * starts one asyncPutObject per image. Each success or failure callback, possibly on a different
 * SDK thread, increments a shared counter under a lock, and the callback that brings the counter
 * to the batch size calls deliver. deliver sorts the collected beans by their position in the
 * batch and posts the callback through a main-looper Handler. The client is fixed at construction,
 * so new credentials need a new OssService.
 */
package com.peldavan.mobile.cloud.util.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.peldavan.mobile.cloud.model.bean.oss.OssPicBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * OSS 图片上传：一次上传一组本地图片，全部结束后在主线程回调一次
 */
public class OssService {

    private static final String TAG = "OssService";

    /**
     * 一组图片上传结束后回调（主线程，只回调一次）
     * picData：上传成功的图片，index 为其在上传列表中的位置，按 index 排序；上传失败的图片不在其中。
     * 列表为空时也会回调，此时 putObjectRequest 为 null，result 为空的 PutObjectResult。
     */
    public interface PicResultCallback {
        void getPicData(PutObjectRequest putObjectRequest, PutObjectResult result, List<OssPicBean> picData);
    }

    private final OSS mOss;
    private final PicResultCallback mCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public OssService(OSS oss, PicResultCallback callback) {
        mOss = oss;
        mCallback = callback;
    }

    /** 用 OssConfig 缓存的凭证创建客户端 */
    public OssService(Context context, PicResultCallback callback) {
        // Credentials are read from OssConfig when this constructor runs.
        this(OssConfig.getInstance().getAliyunOSS(context), callback);
    }

    /**
     * 上传 medias 中的本地图片，对象名为 objectName + "_" + 序号 + 原扩展名
     *
     * @param service    执行上传的 OssService（其客户端与回调）
     * @param objectName 对象名前缀，见 OssConfig.getImageUploadName
     */
    public void uploadImgs(OssService service, List<BaseMedia> medias, String objectName) {
        // Copying medias fixes the batch size and order even if the caller's list changes during
        // upload, and null becomes an empty batch. The upload runs on the service argument, using
        // its client and its callback.
        service.upload(medias != null ? new ArrayList<>(medias) : new ArrayList<BaseMedia>(), objectName);
    }

    private void upload(final List<BaseMedia> medias, String objectName) {
        final int total = medias.size();
        final List<OssPicBean> uploaded = new ArrayList<>();
        if (total == 0) {
            // With nothing to upload, deliver still runs so the caller gets its single callback.
            deliver(null, new PutObjectResult(), uploaded);
            return;
        }
        // A one-element array lets the anonymous callbacks change the counter; the counter and
        // uploaded are both guarded by uploaded's lock.
        final int[] finished = {0};
        for (int i = 0; i < total; i++) {
            final int index = i;
            String path = medias.get(i).getPath();
            // For example, objectName "p", path "/sdcard/a.png" and i 2 give the key "p_2.png".
            final String key = objectName + "_" + i + getExtension(path);
            PutObjectRequest request = new PutObjectRequest(OssConfig.bucketName, key, path);
            mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // presignPublicObjectURL builds the object's public URL from the bucket and
                    // the key.
                    String url = mOss.presignPublicObjectURL(OssConfig.bucketName, key);
                    LogUtil.i(TAG, "upload success " + index + ": " + url);
                    synchronized (uploaded) {
                        uploaded.add(new OssPicBean(index, url));
                        finished[0]++;
                        // Failures also count toward the total, so the batch finishes even when
                        // some uploads fail; 3 images with one failure deliver 2 beans once the
                        // third callback arrives.
                        if (finished[0] == total) {
                            deliver(request, result, uploaded);
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    LogUtil.e(TAG, "upload failed " + index + ": "
                            + (clientException != null ? clientException.getMessage() : "")
                            + (serviceException != null ? serviceException.getErrorCode() + " " + serviceException.getRawMessage() : ""));
                    synchronized (uploaded) {
                        finished[0]++;
                        if (finished[0] == total) {
                            // The request passed on belongs to whichever upload finished last;
                            // when that upload failed, the result is an empty PutObjectResult.
                            deliver(request, new PutObjectResult(), uploaded);
                        }
                    }
                }
            });
        }
    }

    private void deliver(final PutObjectRequest request, final PutObjectResult result, List<OssPicBean> uploaded) {
        // Callbacks arrive in completion order, so sorting a copy restores batch order;
        // completions 2 then 0 give beans indexed 0 then 2.
        final List<OssPicBean> sorted = new ArrayList<>(uploaded);
        Collections.sort(sorted, new Comparator<OssPicBean>() {
            @Override
            public int compare(OssPicBean o1, OssPicBean o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });
        // Posting moves the callback to the main thread, whatever thread the last SDK callback ran
        // on.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.getPicData(request, result, sorted);
                }
            }
        });
    }

    /** ".jpg" 等；没有扩展名时为 "" */
    private static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // Comparing the last dot with the last slash ignores dots in directory names: "/a.b/c"
        // gives "" and "/x/c.jpg" gives ".jpg".
        return dot > slash ? path.substring(dot) : "";
    }
}
