/*
 * Android application object that prepares process-wide services when the app starts and offers
 * static helpers to the rest of the code. attachBaseContext installs MultiDex first; onCreate then
 * stores static references to itself and its context and runs the setup steps in a fixed order:
 * log level, the X5NetService service, database tables, storage folders, the image picker and
 * cropper, crash reporting and analytics. The static helpers and the parameter map depend on the
 * references and map created in onCreate.
 */
package com.peldavan.mobile.cloud;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.peldavan.mediaplayer.utils.ConstantUtils;
import com.peldavan.mobile.cloud.model.bean.download.DBManager;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.photoUtil.BoxingGlideLoader;
import com.peldavan.mobile.cloud.util.photoUtil.BoxingUcrop;
import com.peldavan.mobile.cloud.utils.MyStorageManager;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5NetService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public class MyApp extends Application {


    private static MyApp instance;
    private final String TAG = "MyApp";

    /**
     * Before onCreate this builds a bare MyApp with no context; once onCreate has set instance,
     * the system-created object is returned.
     */
    public static MyApp getInstance() {
        if (instance == null) {
            synchronized (MyApp.class) {
                if (instance == null) {
                    instance = new MyApp();
                }
            }
        }
        return instance;
    }

    public static Context mContext;//全局应用上下文
    public static String sid;
    private static MyApp mApp = null;
    private String imei;//唯一标识符
    private String mywuuid;
    private String mtype;
    /**
     * Shared by every caller of isFastClick, so a tap on one view also throttles taps on any other
     * view.
     */
    private static long mLastClickTime;       //防快速点击时间记录

    /**
     * Created in onCreate, so the param methods fail if used earlier.
     */
    private HashMap<String, WeakReference> params;

    public static boolean isDebug = false;//是否在debug中

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        /* 方法数超过限制的包含多个dex时需调用这段代码 */
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        LogUtil.i(TAG, "--onCreate()--");
        super.onCreate();
        // The static references are assigned before the init steps, because those steps and the
        // static helpers read mContext.
        mApp = this;
        instance = this;
        mContext = getApplicationContext();
        params = new HashMap<>();
        initLog();
        initX5WebView();
        initDB();
        initSystemStorage();
        initPhotoBoxing();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE,null);
    }

    private void initPhotoBoxing(){
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingCrop.getInstance().init(new BoxingUcrop());

    }

    private void initX5WebView() {
        Intent intent = new Intent(MyApp.this, X5NetService.class);
        startService(intent);
    }

    /**
     * isDebug defaults to false, so logging is limited to Log.ERROR unless it is changed before
     * onCreate.
     */
    private void initLog(){
        if (isDebug) {
            LogUtil.LEVEL = 1;
        } else {
            LogUtil.LEVEL = Log.ERROR;
        }
    }

    /**
     * 防快速点击
     *
     * @return true 快，false 不快
     */
    public static boolean isFastClick() {
        // For example, with the last accepted click at 1000 ms, a click at 1300 ms gives 300 and
        // is rejected without moving the record; one at 1600 ms gives 600, is accepted and stored.
        // A zero or negative gap, such as after a clock change, also counts as accepted.
        long l = System.currentTimeMillis();
        long timeD = l - mLastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        mLastClickTime = l;
        return false;
    }

    /**
     * 判断网络状态
     *
     * @return true 无网络（已提示），false 有网络
     */
    public static boolean checkNetHint() {
        // Needs mContext, so it only works after onCreate; the toast is shown as a side effect of
        // the check.
        boolean isNet;

        //判断网络状态
        if (!SystemUtils.checkAllNet(mContext)) {
            isNet = true;
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.hint_nointenet_try));
        } else {
            isNet = false;
        }
        return isNet;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMywuuid() {
        return mywuuid;
    }

    public void setMywuuid(String mywuuid) {
        this.mywuuid = mywuuid;
    }

    /**
     * Reuses the stored identifier; only when it is empty is a random UUID made and saved with
     * commit, which writes synchronously.
     */
    private void getUUID() {
        SharedPreferences mywuuidPref = this.getSharedPreferences("mywuuid", MODE_PRIVATE);
        if (mywuuidPref != null)
            mywuuid = mywuuidPref.getString("mywuuid", "");
        if (TextUtils.isEmpty(mywuuid)) {
            mywuuid = UUID.randomUUID().toString();
            mywuuidPref.edit().putString("mywuuid", mywuuid).commit();
        }
        this.setMywuuid(mywuuid);//先读取，再设置
    }


    public static MyApp getApplication() {
        return mApp;
    }


    public void putParam(String key, Object value) {
        // Held weakly so the map does not keep the value alive; storing under an existing key
        // replaces the earlier value.
        WeakReference weakReference = new WeakReference(value);
        params.put(key, weakReference);
    }

    /**
     * Returns null both for a key never stored and for a value already reclaimed by the garbage
     * collector.
     */
    public Object getParam(String key) {
        WeakReference weakReference = params.get(key);
        if (weakReference != null) {
            return weakReference.get();
        } else {
            params.remove(key);
            return null;
        }
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    public void initDB() {
        new DBManager().initTables(mContext);
    }

    /**
     * getVolumePaths and findDefaultStorage run first so that currentPath is set before the
     * folders are built from it.
     */
    public void initSystemStorage() {
        MyStorageManager storageUtils = new MyStorageManager();
        storageUtils.getVolumePaths();
        storageUtils.findDefaultStorage();
        File rootDir = new File(storageUtils.currentPath);
        File videoDir = new File(storageUtils.currentPath + File.separator + ConstantUtils.P_VIDEO);
        // A failure in either folder step is only printed, so startup continues without that
        // folder.
        try {
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
