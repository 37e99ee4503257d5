package com.peldavan.mobile.cloud.view.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseItemPlayBean;
import com.peldavan.mobile.cloud.model.bean.course.CoursePlayDetailBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.fragment.DownloadFragment;
import com.peldavan.mobile.cloud.view.widget.eventbus.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理：the downloads page (DownloadFragment). It also keeps the download records (one row
 * per video in download.db, see DBManager) and fetches the files: the video's play url comes from
 * getCourseDetailList, the file goes to files/download/{item_id}.mp4. Each change of a record
 * posts DownloadEvent(ACTION_UPDATE) so open lists redraw.
 */
public class DownloadActivity extends BaseActivity {

    public static final int ACTION_UPDATE = 1;
    private static final String DB_NAME = "download.db";
    private static final String TABLE = "download";
    private static OkHttpClient client;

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
        if (getSupportFragmentManager().findFragmentById(R.id.fl_download) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_download, DownloadFragment.newInstance()).commit();
        }
    }

    /**
     * download.db, made by DBManager.initTables at app start (table "download", one row per video).
     */
    private static SQLiteDatabase openDb(Context context) {
        return context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /** Download records, oldest first; only those of courseId when it is not null. */
    public static synchronized List<DownloadBean> getRecords(Context context, String courseId) {
        List<DownloadBean> list = new ArrayList<>();
        SQLiteDatabase db = openDb(context);
        Cursor cursor = db.query(TABLE, null, courseId == null ? null : "course_id=?",
                courseId == null ? null : new String[]{courseId}, null, null, "create_time");
        while (cursor.moveToNext()) {
            DownloadBean bean = new DownloadBean();
            bean.setItem_id(cursor.getString(cursor.getColumnIndex("item_id")));
            bean.setCourse_id(cursor.getString(cursor.getColumnIndex("course_id")));
            bean.setCourse_name(cursor.getString(cursor.getColumnIndex("course_name")));
            bean.setName(cursor.getString(cursor.getColumnIndex("item_name")));
            bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            bean.setPath(cursor.getString(cursor.getColumnIndex("path")));
            bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    public static List<DownloadBean> getRecords(Context context) {
        return getRecords(context, null);
    }

    /** Removes a record and its file. */
    public static void deleteRecord(Context context, DownloadBean record) {
        synchronized (DownloadActivity.class) {
            SQLiteDatabase db = openDb(context);
            db.delete(TABLE, "item_id=?", new String[]{record.getItem_id()});
            db.close();
        }
        if (!TextUtils.isEmpty(record.getPath())) {
            new File(record.getPath()).delete();
        }
        EventBus.getDefault().post(new DownloadEvent(ACTION_UPDATE));
    }

    private static void updateRecord(Context context, String itemId, int status, String url, String path) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("url", url);
        values.put("path", path);
        synchronized (DownloadActivity.class) {
            SQLiteDatabase db = openDb(context);
            db.update(TABLE, values, "item_id=?", new String[]{itemId});
            db.close();
        }
        EventBus.getDefault().post(new DownloadEvent(ACTION_UPDATE));
    }

    /**
     * Adds a waiting record (unless the video already has one) and starts fetching it.
     */
    public static void startDownload(Context context, final DownloadBean record) {
        final Context app = context.getApplicationContext();
        ContentValues values = new ContentValues();
        values.put("item_id", record.getItem_id());
        values.put("course_id", record.getCourse_id());
        values.put("course_name", record.getCourse_name());
        values.put("item_name", record.getName());
        values.put("status", DownloadBean.STATUS_WAITING);
        values.put("create_time", System.currentTimeMillis());
        long row;
        synchronized (DownloadActivity.class) {
            SQLiteDatabase db = openDb(app);
            row = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.close();
        }
        if (row == -1) {
            return;
        }
        EventBus.getDefault().post(new DownloadEvent(ACTION_UPDATE));
        NetWorkUtils.getService().getCourseDetailList(record.getItem_id()).enqueue(new DefaultCallback<CoursePlayDetailBean>() {
            @Override
            public void onResponseSuccessful(int code, CoursePlayDetailBean result) {
                CourseItemPlayBean.SourcesBean sources = result == null ? null : result.getVideo_playurl();
                String url = "";
                if (sources != null && sources.getQuality20() != null && !sources.getQuality20().isEmpty()) {
                    url = sources.getQuality20().get(0);
                } else if (sources != null && sources.getQuality10() != null && !sources.getQuality10().isEmpty()) {
                    url = sources.getQuality10().get(0);
                }
                if (TextUtils.isEmpty(url)) {
                    updateRecord(app, record.getItem_id(), DownloadBean.STATUS_FAILED, "", "");
                } else {
                    fetchFile(app, record.getItem_id(), url);
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                updateRecord(app, record.getItem_id(), DownloadBean.STATUS_FAILED, "", "");
            }

            @Override
            public void onComplete(String url) {
            }
        });
    }

    private static void fetchFile(final Context app, final String itemId, final String url) {
        updateRecord(app, itemId, DownloadBean.STATUS_DOWNLOADING, url, "");
        if (client == null) {
            client = new OkHttpClient();
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DownloadActivity", "download " + itemId + ": " + e);
                updateRecord(app, itemId, DownloadBean.STATUS_FAILED, url, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(app.getFilesDir(), "download");
                File file = new File(dir, itemId + ".mp4");
                dir.mkdirs();
                try (Response r = response; InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    LogUtil.e("DownloadActivity", "download " + itemId + ": " + e);
                    file.delete();
                    updateRecord(app, itemId, DownloadBean.STATUS_FAILED, url, "");
                    return;
                }
                updateRecord(app, itemId, DownloadBean.STATUS_DONE, url, file.getAbsolutePath());
            }
        });
    }
}
