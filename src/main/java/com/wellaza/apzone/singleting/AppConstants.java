/*
 * Holds app-wide constants: storage paths built from the external storage root, preference and
 * intent keys, server addresses, download and upload sizes, status codes and a log-tag helper.
 * Most path fields are chained, for example APP_BASE_DIR feeds PLAYER_DIR, which feeds
 * FILE_DIR_PATH and then the complete and incomplete audio directories. Static fields initialize
 * in textual order, so each derived path is declared after the field it builds on. APP_IMEI and
 * SERVER_NET_ADDRESS are non-final and act as mutable state shared by every class that reads them.
 */
package com.wellaza.apzone.singleting;

import android.os.Environment;

public class AppConstants {

	/**
	 * As a static final boolean it is a compile-time constant inlined into callers, so changing it
	 * means recompiling the code that reads it.
	 */
	public final static boolean isDebug = false;//发行版本

	

	/**
	 * Mutable static that starts empty; any assignment is visible process-wide to every reader.
	 */
	public static String APP_IMEI = "";

	/**
	 * Evaluated once at class load, joining the storage root File's string form with the suffix.
	 */
	public final static String BASE_DIR_PATH = Environment.getExternalStorageDirectory() + "/Android/data";

	public static final int MAX_TIMES_WAITING_CONNECT = 50; // 发送数据等待时间
	public static final int MAX_CACHE_FOLDER_SIZE = 100; // 拍照缓存最大M数

	public final static int FROM_PLAN_TERMINATE_ACTIVITY = 1;

	public final static String LOGININFO_FILENAME = "login.xml";

	public final static String REGISTER_FILENAME = "register.xml";

	public final static int head_corner = 50;

	public final static String POST = "post";

	public final static String GET = "get";

	public final static String contents = "contents";

	public final static String DOMAIN = "DOMAIN";

	public final static String ADDRESS = "ADDRESS";

	public final static String SHARED = "SingleTing";

	/**
	 * Root for the recorder, player cache, error log, download and update directories, which are
	 * declared below it so they see its value when the class initializes.
	 */
	public static final String APP_BASE_DIR = Environment.getExternalStorageDirectory() + "/SingleTing/ydwbjqj";
	
	public final static String PLAYING = "PLAYING";
	
	
	
    
    public final static String RECORDER_ISPLAY="RECORDER_ISPLAY";

    public final static String ISRECORDING="ISRECORDING";
    /**
     * 正在播放的节目ID
     */
    public final static String PLAYINGNOW = "PLAYINGNOW";
	
	

	public final static String RECORDER_UP_FLAG="RECORDER_UP_FLAG";

	public final static String RECORDER_FILE_PATH = APP_BASE_DIR + "/recorder"; 
	
	public final static String PLAYER_DIR = APP_BASE_DIR + "/player_caching";

	public final static  String LOG_DIR = APP_BASE_DIR + "/errorLog";

	public final static  String DOWNLOAD_DIR = APP_BASE_DIR + "/download";
    
	
	public final static String  UPDATE_DIR = APP_BASE_DIR + "/update";
    
	public final static String message="message";
    
	public final static String noReadFollowers="noReadFollowers";

    public static final String IS_Bind_SINA = "SINA";
    public static final String IS_Bind_QQ = "QQ";

    public final static String TAB_A = "tab_a";
	public final static String TAB_B = "tab_b";
	public final static String TAB_C = "tab_c";
	public final static String TAB_D = "tab_d";
	
	public final static String TAB_E = "tab_e";
	public final static String PUSH_SETTING = "pushSetting";

	/**
	 * Resolves to APP_BASE_DIR + "/player_caching/files", so the complete audio directory becomes
	 * APP_BASE_DIR + "/player_caching/files/complete".
	 */
	public final static String FILE_DIR_PATH = PLAYER_DIR + "/files";

	public final static String COM_AUDIO_FILE_DIRECTORY = FILE_DIR_PATH + "/complete";

	public final static String INCOM_AUDIO_FILE_DIRECTORY = FILE_DIR_PATH + "/incomplete";
	
	/**
	 * Same location as APP_BASE_DIR but built with getPath() and ending in a slash, so file names
	 * can be appended directly.
	 */
	public final static String REGISTER_DIRECTORY = Environment.getExternalStorageDirectory().getPath()+"/SingleTing/ydwbjqj/";
	
	public final static String REGISTER_READ_DIRECTORY = "/SingleTing/";
	
	public final static String about_shortcutIcon="about_shortIcon";
    
    public final static String UPDATESERVICE="updateService";
    
    public final static int DOWNLOAD_QUEUE_SIZE=10;

    
    public static final int MAX_DOWNLOAD_CONNS = 5;

	public final static String SERVER_NET_ADDRESS_NALI = "http://www.audio-site.example/";
	
	public final static String DOWNLOAD_FILE_DOMAIN = "http://c1.audio-site.example/";
	
	/**
	 * Non-final, unlike SERVER_NET_ADDRESS_NALI, so it can be reassigned at runtime while starting
	 * with the same value.
	 */
	public static String SERVER_NET_ADDRESS = "http://www.audio-site.example/"; // 网络地址
    
    public final static String ABOUT_WEIBO = "shareSetting";
    
    public final static String IS_AUTO_SHARE = "isAutoShare";
    
    public final static int DOWNLOAD_THREAD_POOL_CAPACITY=1;
    
    public final static int SEND_BUFFER_QUEUE_SIZE=10;
    
    public final static int DEFAULT_CHUNK_SIZE=65536;
    
    public final static int UPLOAD_MAX_RETRY_TIMES=3;
  

    public final static int FlAG_ADD_PLAY_IMG=0xfff50fed;
    
    public final static int UPGRADE_NORMAL=0xa3;

    
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String TAG = "SingleTing";

	public static final String DEBUG_TAG = "error status log";
	
	public static final int IDENTIFIER_COMMON = 1;

	public static final String APP_DATA_PATH = "/data/data/com.wellaza.apzone.singleting/";

	public static final String DATABASE_PATH = "/data/data/com.wellaza.apzone.singleting/databases/";

	public static final String DATABASE_FILE = "/data/data/com.wellaza.apzone.singleting/databases/SingleTing.db";

	public static final String DATABASE_NAME = "dtdata.db";

	public static final String DEVICE_IDENTIFIER = "android";

	public static final int ANALYSIS_ERROR = 2;

	/**
	 * DOWN_OK and REQUEST_SUCCESS both equal 3, so a bare code value cannot tell a finished
	 * download from a successful request.
	 */
	public static final int REQUEST_ERROR = 1;

	public static final int DOWN_ERROR = 4;
	public static final int DOWN_OK = 3;

	public static final int REQUEST_SUCCESS = 3;

	//升级方式
	public static final int UPGRADE_ASK = 0;
	public static final int UPGRADE_FORCE = 1;
	public static final int UPGRADE_PERCENT = 2;
	
	/**
	 * Network type codes: -1 no network, 0 mobile, 1 Wi-Fi.
	 */
	public static final int NETWORK_TYPE_MOBILE = 0;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_NONE = -1;

	//缓存根目录
	public static final String CACHE_DIR = "/SingleTing/ydwbjqj/images";

	//android fod
	public static final String SPECIAL_ANDROID_ID = "9774d56d682e549c";
	public static final String SPECIAL_IMEI = "000000000000000";


	/**
	 * Ignores cls and returns TAG cut to 23 characters, the log tag length limit on older Android
	 * versions; TAG is "SingleTing" (10 characters), so it is returned unchanged.
	 */
	public static String makeLogTag(@SuppressWarnings("rawtypes") Class cls) {
		return TAG.length() > 23 ? TAG.substring(0, 23) : TAG;
	}
}
