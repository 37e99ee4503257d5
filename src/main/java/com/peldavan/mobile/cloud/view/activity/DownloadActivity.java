/*
 * Hosts the download list page and runs every download through static helpers that other pages
 * call. startDownload adds a waiting record, asks getItemPlayInfo for the video's play addresses
 * and passes the first one to fetchFile. fetchFile streams the file to storage through a shared
 * OkHttp client on background threads. Every record change goes through DBManager and posts
 * DownloadEvent(ACTION_UPDATE) so open lists reload. The static running counter and
 * DownloadNotification keep one count notice plus one progress notice per download. Each fetch
 * calls countRunning once with +1 and once with -1, so the count is back at zero when all
 * downloads end.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.peldavan.mediaplayer.utils.ConstantUtils;
import com.peldavan.mediaplayer.xtcore.PreferenceUtils;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseItemPlayBean;
import com.peldavan.mobile.cloud.model.bean.download.DBManager;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadNotification;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.utils.MyStorageManager;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.fragment.DownloadFragment;
import com.peldavan.mobile.cloud.view.widget.eventbus.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理：the downloads page (DownloadFragment). It also fetches the videos: each picked video gets
 * one record (DBManager), its play address comes from getItemPlayInfo (quality20 when the
 * high-definition download setting is on, else quality10), and the file goes to
 * {storage}/{ConstantUtils.P_VIDEO}{item_id}.mp4 (MyStorageManager) while DownloadNotification shows
 * the number of running downloads and each one's progress. Each change of a record posts
 * DownloadEvent(ACTION_UPDATE) so open lists redraw.
 */
public class DownloadActivity extends BaseActivity {

    /**
     * Action value that the list pages compare against to know they should reload.
     */
    public static final int ACTION_UPDATE = 1;
    /**
     * One client shared by all downloads, created on the first fetch.
     */
    private static OkHttpClient client;
    /**
     * Static, so the notices outlive this page and are shared by every download.
     */
    private static final DownloadNotification notification = new DownloadNotification();
    /** Downloads fetching now. */
    private static int running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "我的下载");
        // Adds the fragment only when the container is empty, so a recreated page keeps its
        // restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_download) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_download, DownloadFragment.newInstance()).commit();
        }
    }

    /** Removes a record and its file. */
    public static void deleteRecord(Context context, DownloadBean record) {
        DBManager.deleteRecord(context, record.getItem_id());
        // Records that never finished have an empty path, because fetchFile saves a path only on
        // success, so there is no file to remove.
        if (!TextUtils.isEmpty(record.getPath())) {
            new File(record.getPath()).delete();
        }
        EventBus.getDefault().post(new DownloadEvent(ACTION_UPDATE));
    }

    private static void updateRecord(Context context, String itemId, int status, String url, String path) {
        DBManager.updateRecord(context, itemId, status, url, path);
        EventBus.getDefault().post(new DownloadEvent(ACTION_UPDATE));
    }

    /**
     * Adds a waiting record (unless the video already has one) and starts fetching it.
     */
    public static void startDownload(Context context, final DownloadBean record) {
        // The application context is kept because the callbacks run after the caller may have
        // closed; DownSelectChapterActivity finishes right after calling this.
        final Context app = context.getApplicationContext();
        // addRecord returning false means the video already has a record, so no second download
        // starts.
        if (!DBManager.addRecord(app, record)) {
            return;
        }
        EventBus.getDefault().post(new DownloadEvent(ACTION_UPDATE));
        Map<String, String> map = new HashMap<>();
        map.put("item_id", record.getItem_id());
        NetWorkUtils.getService().getItemPlayInfo(map).enqueue(new DefaultCallback<CourseItemPlayBean>() {
            @Override
            public void onResponseSuccessful(int code, CourseItemPlayBean result) {
                CourseItemPlayBean.SourcesBean sources = result == null ? null : result.getSources();
                // The high-definition setting defaults to off, so quality10 is used unless
                // DOWN_XXH was set to true; only the first address of the chosen list is ever
                // fetched.
                List<String> urls = sources == null ? null
                        : PreferenceUtils.getPrefBoolean(app, ContantUtils.DOWN_XXH, false) ? sources.getQuality20() : sources.getQuality10();
                if (urls == null || urls.isEmpty() || TextUtils.isEmpty(urls.get(0))) {
                    // A missing or empty address marks the record failed with an empty url and
                    // path; no notice or running count has been started yet.
                    updateRecord(app, record.getItem_id(), DownloadBean.STATUS_FAILED, "", "");
                } else {
                    fetchFile(app, record, urls.get(0));
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                // A failed address request also ends here as failed, before fetchFile and its
                // counter are reached.
                updateRecord(app, record.getItem_id(), DownloadBean.STATUS_FAILED, "", "");
            }

            @Override
            public void onComplete(String url) {
            }
        });
    }

    /** Shows how many downloads run, or removes the notice when none does. */
    private static synchronized void countRunning(int change) {
        // Synchronized because download callbacks run on OkHttp threads, so two downloads ending
        // together can't lose an update; with two running, the first end shows a count of 1 and
        // the second reaches 0 and removes the notice.
        running += change;
        if (running > 0) {
            notification.updateNotification(DownloadNotification.title, String.format(DownloadNotification.content, running));
        } else {
            notification.cancleNotification();
        }
    }

    private static void fetchFile(final Context app, final DownloadBean record, final String url) {
        final String itemId = record.getItem_id();
        // The record is marked downloading with its url before the request starts, so lists change
        // state at once.
        updateRecord(app, itemId, DownloadBean.STATUS_DOWNLOADING, url, "");
        countRunning(1);
        // Progress notices have their own ids, apart from the count notice (0).
        final int number = 1 + (itemId.hashCode() & 0xffffff);
        final NotificationCompat.Builder progress = notification.startProgressNotification(record.getName(), "0%", number);
        if (client == null) {
            client = new OkHttpClient();
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DownloadActivity", "download " + itemId + ": " + e);
                end(false, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                MyStorageManager storage = new MyStorageManager();
                storage.findDefaultStorage();
                // The file is named by item_id, so downloading the same video again writes over
                // the earlier file; mkdirs creates the folder on first use.
                File dir = new File(storage.currentPath, ConstantUtils.P_VIDEO);
                File file = new File(dir, itemId + ".mp4");
                dir.mkdirs();
                // The output file is opened before the status check, so a bad HTTP status also
                // reaches the catch, which deletes that file; all three resources close whether
                // the copy finishes or fails.
                try (Response r = response; InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    long total = r.body().contentLength(), done = 0;
                    int percent = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The notice updates only when the whole percent rises, so at most 100
                        // times; with total 1000, 15 bytes give 1% and 19 bytes give no new
                        // notice. An unknown length (contentLength -1) shows no progress until the
                        // end, and done*100 uses long arithmetic.
                        if (total > 0 && done * 100 / total > percent) {
                            percent = (int) (done * 100 / total);
                            notification.updateProgressNotification(progress, percent + "%", percent, number);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e("DownloadActivity", "download " + itemId + ": " + e);
                    file.delete();
                    end(false, "");
                    return;
                }
                // Reached only after a full copy; the saved path is the one deleteRecord later
                // removes.
                end(true, file.getAbsolutePath());
            }

            private void end(boolean done, String path) {
                // The url is kept on both outcomes and the path only on success; the progress
                // notice stays at 100 with its final text, and the running count drops by one.
                updateRecord(app, itemId, done ? DownloadBean.STATUS_DONE : DownloadBean.STATUS_FAILED, url, path);
                notification.updateProgressNotification(progress, done ? "下载完成" : "下载失败", 100, number);
                countRunning(-1);
            }
        });
    }
}
