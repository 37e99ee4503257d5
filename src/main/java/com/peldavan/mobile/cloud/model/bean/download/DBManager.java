/*
 * Keeps the app's download list in a SQLite database through Android's SQLiteOpenHelper.
 * initTables opens the database once so the table exists early; addRecord, getRecords,
 * updateRecord and deleteRecord each open their own connection, run one statement or query, and
 * close it again. Those four static methods are synchronized on the class, so no two of them run
 * at once within the process. A record enters as waiting through addRecord and later moves on
 * through updateRecord, which sets its status, url and path together.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载数据库（download.db）：应用启动时 initTables 建好下载记录表；each downloaded video has one
 * record (item_id is the key). Values always go in as parameters.
 */
public class DBManager {

    /**
     * Changing DB_NAME points the helper at a new file and leaves the old one in place.
     */
    private static final String DB_NAME = "download.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file; raising it runs
     * onUpgrade.
     */
    private static final int DB_VERSION = 1;

    /** 下载记录表：一行一个视频 */
    private static final String TABLE_DOWNLOAD = "download";
    private static final String COLUMN_ITEM_ID = "item_id";
    private static final String COLUMN_COURSE_ID = "course_id";
    private static final String COLUMN_COURSE_NAME = "course_name";
    private static final String COLUMN_ITEM_NAME = "item_name";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_TOTAL_SIZE = "total_size";
    private static final String COLUMN_DOWN_SIZE = "down_size";
    private static final String COLUMN_STATUS = "status";
    /**
     * create_time holds System.currentTimeMillis() taken at insert, and getRecords sorts on it.
     */
    private static final String COLUMN_CREATE_TIME = "create_time";

    public DBManager() {
    }

    /** 打开（第一次时创建）数据库及其中的表 */
    public void initTables(Context context) {
        DBHelper helper = new DBHelper(context.getApplicationContext());
        // The first call creates the file and runs onCreate; closing right away keeps only that
        // side effect.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.close();
    }

    /**
     * Adds a waiting record for the video unless it already has one; true if it was added.
     */
    public static synchronized boolean addRecord(Context context, DownloadBean record) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ITEM_ID, record.getItem_id());
        values.put(COLUMN_COURSE_ID, record.getCourse_id());
        values.put(COLUMN_COURSE_NAME, record.getCourse_name());
        values.put(COLUMN_ITEM_NAME, record.getName());
        // New rows always start in the waiting state; url and path are not put, so those columns
        // stay NULL until updateRecord fills them.
        values.put(COLUMN_STATUS, DownloadBean.STATUS_WAITING);
        values.put(COLUMN_CREATE_TIME, System.currentTimeMillis());
        SQLiteDatabase db = new DBHelper(context.getApplicationContext()).getWritableDatabase();
        // CONFLICT_IGNORE turns a second add for an existing item_id into a no-op that returns -1,
        // so the old row keeps its status and path; e.g. re-adding a video already marked done
        // returns false and leaves it done.
        long row = db.insertWithOnConflict(TABLE_DOWNLOAD, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
        return row != -1;
    }

    /** Records, oldest first; only those of courseId when it is not null. */
    public static synchronized List<DownloadBean> getRecords(Context context, String courseId) {
        List<DownloadBean> list = new ArrayList<>();
        SQLiteDatabase db = new DBHelper(context.getApplicationContext()).getReadableDatabase();
        // A null courseId gives a null selection and null arguments, so every row comes back;
        // otherwise the id is bound to the ? placeholder. Ordering by create_time is ascending,
        // and rows stamped in the same millisecond have no fixed order between them.
        Cursor cursor = db.query(TABLE_DOWNLOAD, null, courseId == null ? null : COLUMN_COURSE_ID + "=?",
                courseId == null ? null : new String[]{courseId}, null, null, COLUMN_CREATE_TIME);
        // Each row becomes a new DownloadBean; total_size, down_size and create_time are not
        // copied into it, and no rows yield an empty list rather than null.
        while (cursor.moveToNext()) {
            DownloadBean bean = new DownloadBean();
            bean.setItem_id(cursor.getString(cursor.getColumnIndex(COLUMN_ITEM_ID)));
            bean.setCourse_id(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_ID)));
            bean.setCourse_name(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
            bean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_ITEM_NAME)));
            bean.setUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
            bean.setPath(cursor.getString(cursor.getColumnIndex(COLUMN_PATH)));
            bean.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
            list.add(bean);
        }
        // The cursor is closed before its database so that no open cursor outlives its connection.
        cursor.close();
        db.close();
        return list;
    }

    /** Sets a record's state, play address and file. */
    public static synchronized void updateRecord(Context context, String itemId, int status, String url, String path) {
        // All three columns are written together, so passing null for url or path clears any value
        // already stored there.
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        values.put(COLUMN_URL, url);
        values.put(COLUMN_PATH, path);
        SQLiteDatabase db = new DBHelper(context.getApplicationContext()).getWritableDatabase();
        // Rows are matched on item_id; if no such row exists, nothing changes and no row is
        // inserted.
        db.update(TABLE_DOWNLOAD, values, COLUMN_ITEM_ID + "=?", new String[]{itemId});
        db.close();
    }

    /**
     * Removes only the table row for itemId; any file at the stored path is left untouched here,
     * and an unknown id changes nothing.
     */
    public static synchronized void deleteRecord(Context context, String itemId) {
        SQLiteDatabase db = new DBHelper(context.getApplicationContext()).getWritableDatabase();
        db.delete(TABLE_DOWNLOAD, COLUMN_ITEM_ID + "=?", new String[]{itemId});
        db.close();
    }

    /**
     * Opens download.db at DB_VERSION; each method makes a fresh instance, while the data lives on
     * in the file between calls.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs only when SQLiteOpenHelper finds no database yet. The TEXT PRIMARY KEY on item_id
         * supplies the uniqueness that addRecord's conflict rule depends on, and status defaults
         * to 0, the value of STATUS_WAITING.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD + " ("
                    + COLUMN_ITEM_ID + " TEXT PRIMARY KEY, "
                    + COLUMN_COURSE_ID + " TEXT, "
                    + COLUMN_COURSE_NAME + " TEXT, "
                    + COLUMN_ITEM_NAME + " TEXT, "
                    + COLUMN_URL + " TEXT, "
                    + COLUMN_PATH + " TEXT, "
                    + COLUMN_TOTAL_SIZE + " INTEGER DEFAULT 0, "
                    + COLUMN_DOWN_SIZE + " INTEGER DEFAULT 0, "
                    + COLUMN_STATUS + " INTEGER DEFAULT 0, "
                    + COLUMN_CREATE_TIME + " INTEGER)");
        }

        /**
         * Runs when DB_VERSION is higher than the stored version; with this empty body, an
         * existing table keeps its old columns.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
