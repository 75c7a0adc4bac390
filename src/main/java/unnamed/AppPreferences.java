package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * singleton object  
 * config store of the app
 * 
 */
public final class AppPreferences {
	
	/**
	 * Created lazily. The first getInstance() call needs NavigationManager's main activity to be
	 * set.
	 */
	private static AppPreferences instance = null;
	
	/**
	 * SharedPreferences repository
	 */
	private SharedPreferences prefs;

	/**
	 * 是否开启
	 */
	public static boolean enabled = true;
	/**
	 * URL for help page
	 */
	public static String helpPageUrl = "http://wap.wallpaper.example/static/img/vsapp/nativeappimageanroid.html";
	/**
	 * URL of the apk download
	 */
	public static String apkDownloadUrl = "http://bs.wallpaper.example/appstore/apk_bb38c4c21c177bc65e2f085b503ccab7_upload.apk";
	/**
	 * 名称
	 */
	public static String configPrefsName = "config";
	/**
	 * 文件名
	 */
	public static String configPrefsFileName = "config1_2";
	/**
	 * last version
	 */
	public static String lastVersionKey = "last_version";
	/**
	 * current version
	 */
	public static String currentVersionKey = "current_version";
	/**
	 * update time
	 */
	public static String updateTimeKey = "update_time";
	/**
	 * apk url
	 */
	public static String apkUrlKey = "apk_url";
	/**
	 * apk note 
	 */
	public static String apkNoteKey = "apk_note";
	public static String forceUpdateKey = "isforce";
	/**
	 * 反馈
	 */
	public static String feedbackKey = "feedback";
	public static String contactKey = "contact";
	/**
	 * 时间间隔
	 */
	public static String timeGapKey = "timegap";
	public static String firstRunKey = "first";

	/**
	 * construct 
	 */
	private AppPreferences() {
		// Reads the file named by configPrefsFileName, not configPrefsName.
		prefs = NavigationManager.getInstance().getMainActivity().getSharedPreferences(configPrefsFileName, Context.MODE_PRIVATE);
	}

	/**
	 * getInstance 
	 * @return
	 */
	public static synchronized AppPreferences getInstance() {
		// getInstance() is synchronized so concurrent first calls build only one instance.
		if (instance == null)
			instance = new AppPreferences();
		return instance;
	}
	
	/**
	 * get string value for key
	 * @param key
	 * @param defaultValue
	 * @return 
	 */
	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	
	/**
	 * put string value for key
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean putString(String key, String value) {
		boolean flag;
		// The lock is the key object itself, so two writers wait for each other only when they
		// pass the same String instance. commit() writes synchronously and returns false if the
		// write failed.
		synchronized(key) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			flag = editor.commit();
		}
		return flag;
	}
	
	/**
	 * get long value for key
	 * @param key
	 * @return
	 */
	public long getLong(String key) {
		// A missing key reads as 0.
		return prefs.getLong(key, 0L);
	}

	/**
	 * put long
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean putLong(String key, long value) {
		boolean flag;
		synchronized(key) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			flag = editor.commit();
		}
		return flag;
	}
	
	/**
	 * get last version
	 * @return
	 */
	public String getLastVersion() {
		// Returns "1.0.0" when no version has been stored.
		return prefs.getString(lastVersionKey, "1.0.0");
	}
}
