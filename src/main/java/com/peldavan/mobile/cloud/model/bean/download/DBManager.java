package com.peldavan.mobile.cloud.model.bean.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库（download.db）：应用启动时 initTables 建好下载记录表
 */
public class DBManager {

    private static final String DB_NAME = "download.db";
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
    private static final String COLUMN_CREATE_TIME = "create_time";

    public DBManager() {
    }

    /** 打开（第一次时创建）数据库及其中的表 */
    public void initTables(Context context) {
        DBHelper helper = new DBHelper(context.getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.close();
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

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

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
