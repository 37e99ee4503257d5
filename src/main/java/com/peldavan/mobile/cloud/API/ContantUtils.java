/*
 * Gathers the string keys the app uses to pass values between screens as intent extras and to read
 * and write stored settings, together with two preference store names, a video cache path, a few
 * URLs and mutable screen dimensions. Nothing here computes anything: what matters is each key's
 * string value, so two fields with equal values address the same slot wherever they are used. Many
 * fields are public static but not final, so any code may reassign them at runtime and every later
 * reader sees the new value.
 */
package com.peldavan.mobile.cloud.API;

/**
 * Holds only static members, so it is used through the class name; the public constructor Java
 * supplies lets it be instantiated, but no instance state exists.
 */
public class ContantUtils {

	/**
	 * Equals the HTTP 200 OK code; because the field is not final, any comparison against it uses
	 * whatever value it holds at that moment.
	 */
	public static int STATUS_CODE_SUCC = 200;// 成功的状态码


	/**
	 * 存放课程的CourseItem信息
	 * pt
	 */
	public static String COURSE_INFO = "course_info";

	/**
	 * 存放登录参数
	 * pt
	 */
	public static String STUDY_INFO = "study_info";


	/**
	 * 请求云课堂系统
	 * pt
	 */
	public static String PLAT_LIVE_INFO = "plat_live_info";

	/**
	 * 首次进入APP
	 * pt
	 */
	public static String FIRST_START_APP = "first_start_app";


	/**
	 * 私有的设置数据库名称
	 */
	public static final String SP_DEFAULT = "preference";

	/**
	 * 私有的设置数据库名称
	 */
	public static final String SP_SETTINGS = "settings";

	/**
	 * 登录状态
	 * pt
	 */
	public static String LOGIN_OUT = "login_out";

	/**
	 * 仅仅WIFI
	 * pt
	 */
	public static String WIFI_ONLY = "wifi_only";

	/**
	 * 下载雪花瓣
	 * pt
	 */
	public static String DOWN_XXH = "down_xxh";
	/**
	 * 直播提醒
	 */
	public static String LIVE_REMIND = "live_remind";

	/**
	 * 推送通道id
	 * pt
	 */
	public static String PUSH_CHANNEL_ID = "push_channel_id";

	/**
	 * 视频文件存放目录:
	 * pt
	 */
	public static String P_VIDEO = "xuetangcloudnew/mobilev1/videocache/";

	/**
	 * 标识登陆账号
	 * */
	public static final String INTENT_LOGIN_NUMBER = "login_number";
	/**
	 * 登陆成功后的用户id
	 * */
	public static final String INTENT_USER_ID = "user_id";
	/**
	 * 登录或者强制退出的Flag
	 * */
	public static final String INTENT_IS_FORBID_PLAT = "is_forbid_plat";
	/**
	 * webview启动的类型标识
	 */
	public static final String INTENT_WEBVIEW_TYPE = "intent_webview_type";
	/**
	 * 绑定邮箱
	 */
	public static final String INTENT_BIND_SEND_EMAIL = "bind_send_email";
	/**
	 * 找回密码 绑定的手机号
	 */
	public static final String INTENT_SECURE_MOBILE = "secure_mobile";
	/**
	 * 找回密码 本地记录的短信Id
	 */
	public static final String INTENT_FIND_SMS_ID = "sms_id";
	/**
	 * 找回密码 成功后的userID
	 */
	public static final String INTENT_FIND_USER_ID = "user_id";
	/**
	 * WebView Activity Url
	 */
	public static final String INTENT_WEBVIEW_URL = "intent_webview_url";
	/**
	 * WebView Activity Title
	 */
	public static final String INTENT_WEBVIEW_TITLE = "intent_webview_title";
	/**
	 * WebView Activity Loading Type
	 */
	public static final String INTENT_WEBVIEW_ISLOADING = "intent_webview_isloading";
	/**
	 * Mooc Book Activity Index
	 */
	public static final String INTENT_MOOC_BOOK_URL = "mooc_book_url";

	/**
	 * 直播跳转 本地课程ID
	 */
	public static final String INTENT_ID = "id";
    /**
     * Download跳转 课程名字标题
     */
    public static final String INTENT_COURSE_TITLE = "course_title";
	/**
	 * 直播跳转 本地课程名称
	 */
	public static final String INTENT_COURSE_NAME = "course_name";
	/**
	 * 直播ID
	 */
	public static final String INTENT_CAST_ID = "cast_id";
	/**
	 * 直播类型
	 */
	public static final String INTENT_LIVE_TYPE = "intent_live_type";
	/**
	 * cast视频直播间跳转 直播标题
	 */
	public static final String INTENT_CAST_LIVE_TITLE = "intent_cast_live_title";
	/**
	 * Creditcast
	 */
	public static final String INTENT_CREDITCAST = "creditcast";
	/**
	 * creditcast中 是否为学分课
	 */
	public static final String INTENT_CAST_ISXUEFEN = "intent_cast_isxuefen";
	/**
	 * creditcast中 是否可以回放
	 */
	public static final String INTENT_CAST_ISCANREPLAY = "intent_cast_iscanreplay";
	/**
	 * creditcast中 是否显示加问小黑板
	 */
	public static final String INTENT_CAST_SELECTASK = "intent_cast_selectAsk";
	/**
	 * course guide中出现的标志
	 */
	public static final String INTENT_COURSE_GUIDE_SHOW = "course_guide_show";
	/**
	 * 短信找回 中 判断是否绑定过手机的flag
	 */
	public static final String INTENT_ISBIND_PHONE = "intent_isbind_phone";
	/**
	 * 邮箱找回 中 判断是否绑定过邮箱的flag
	 */
	public static final String INTENT_ISBIND_EMAIL = "intent_isbind_email";
	/**
	 * 邮箱找回 头部显示的邮箱的帐号给Activity
	 */
	public static final String INTENT_SECURE_EMAIL = "intent_secure_email";
	/**
	 * 账户管理 头部显示手机号
	 */
	public static final String INTENT_ACCTIVE_SECURE_MOBILE = "acctive_secure_mobile";
	/**
	 * 账户管理 头部显示邮箱
	 */
	public static final String INTENT_ACCTIVE_SECURE_EMAIL = "acctive_secure_email";
	/**
	 * 账户管理 学校编号
	 */
	public static final String INTENT_ACCTIVE_ORG_NUMBER = "acctive_org_number";
	/**
	 * 账户管理 是否激活
	 */
	public static final String INTENT_ACCOUNT_ACTIVE = "intent_account_active";
	/**
	 * 用户账号
	 */
	public static final String INTENT_USER_ACCOUNT = "user_account";
	/**
	 * 用户密码
	 */
	public static final String INTENT_PASSWORD = "password";
	/**
	 * 用户输入验证码
	 */
	public static final String INTENT_PHONE_CHPTCHA = "phone_chptcha";
	/**
	 * 标识开课的班级ID
	 */
	public static final String INTENT_CLASS_ID = "class_id";
	/**
	 * 标识开课的班级课
	 */
	public static final String INTENT_COURSE_CLASS_ID = "course_class_id";
	/**
	 * 标识课程的courseId
	 */
	public static final String INTENT_COURSE_ID = "course_id";
	/**
	 * 标识课程类型
	 */
	public static final String INTENT_COURSE_TYPE = "course_type";
	/**
	 * 标识课程Location
	 */
	public static final String INTENT_COURSE_LOCATION = "intent_course_location";
	/**
	 * 课程封面图片
	 */
	public static final String INTENT_COURSE_IMAGE = "course_image";
	/**
	 * 标识课程的sequenceId
	 */
	public static final String INTENT_SEQ_ID = "sequence_id";
	/**
	 * 标识课程的sequenceName（章节）
	 */
	public static final String INTENT_SEQ_NAME = "sequence_name";
	/**
	 * 标识课程的termId
	 */
	public static final String INTENT_TERM_ID = "term_id";
	/**
	 * 标识跳转来源
	 */
	public static final String INTENT_FROM = "from";
	/**
	 * 标识课程中作业ID
	 */
	public static final String INTENT_HOME_WORK_ID = "home_work_id";
	/**
	 * 标识公告的ID
	 */
	public static final String INTENT_ANNOUNCE_QUESTION_ID = "announce_question_id";
	/**
	 * 本地已下载的课程点击后的ID
	 */
	public static final String INTENT_LOCAL_ITEM_ID = "local_item_id";
	/**
	 * 本地已下载课程的播放地址
	 */
	public static final String INTENT_LOCAL_PLAYURL = "local_playurl";
	/**
	 * 在download界面获取点击的那个Item的信息
	 */
	public static String INTENT_DOWN_LIST = "download_list";

	/**
	 * 在download界面获取点击的group position
	 */
	public static final String INTENT_GROUP_POSITION = "group_position";
	/**
	 * 在download界面获取点击的child position
	 */
    public static final String INTENT_CHILD_POSITION = "child_position";

    /**
     * 动态课程信息的课程id
     */
    public static final String SP_MOOC_COURSE_ID = "mooc_course_id";
    /**
     * 动态课程信息的视频id
     */
    public static final String SP_MOOC_VIDEO_ID = "mooc_video_id";
    /**
     * 动态课程信息的章节id
     */
    public static final String SP_MOOC_SEQUENTIAL_ID = "mooc_sequential_id";
    /**
     * 动态课程信息的学习时长
     */
    public static final String SP_MOOC_WATCH_TIME = "mooc_watch_time";
    /**
     * cast和creditcast返回给的观看时长
     */
    public static final String INTENT_RESULT_SCORE_VIDEO = "intent_result_score_video";
	/**
	 * 登录界面返回的结果信息
	 */
	public static final String INTENT_RESULT_ARGS1 = "intent_result_args1";



	/** 消息入口的页面定位 */
	public static final String INTENT_MESSAGE_TAB = "message_tab";
	
	/** 是否可下载 */
	public static final String INTENT_DOWNLOADABLE = "download_able";

	/**
	 * These two values name the screen that opened the download details; they differ, so a
	 * receiver can tell the two sources apart by plain string equality.
	 */
	public static final String DOWNLOAD_DETAIL_FROM_FRAGMENT = "home_download_fragment";
	public static final String DOWNLOAD_DETAIL_FROM_ACTIVITY = "download_activity";
	/*download_apk*/
	public static final String APK_UPDATE_DOWNLOADING = "apk_update_downloading";
	/**
	 * Key for the path of the downloaded APK file; only the string value is significant, so
	 * renaming the field is harmless, but changing the value means data stored under the old
	 * string is no longer found.
	 */
	public static final String DOWNLOAD_APK_FILE_PATH = "download_apk_file_path";
	/**
	 * Key for the APK file's MD5 digest; it is a separate key from the path, so the two values are
	 * stored and read independently.
	 */
	public static final String APK_FILE_MD5 = "apk_file_md5";
	/** 屏幕尺寸 */
	public static int SCREEN_HEIGHT = -1;
	/**
	 * Both dimensions start at -1 and are mutable, so a reader should treat -1 as "not yet stored"
	 * rather than as a real size.
	 */
	public static int SCREEN_WIDTH = -1;

	/** 当前的课程id */
	public static String CURRENT_TERM_ID = "current_term_id";



	/** 关于我们的URL*/
	public static final String ABOUT_US_URL = "http://test.edu-cloud.example/mobile/about_new?owner=mobile-newcloud-dev&flag=true";

	/**
	 * APP第一页搜索的课程的 Plats & Coures 的缓存
	 */
	public static String SEARCH_PLATS = "search_plats";
}
