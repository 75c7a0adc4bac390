/*
 * Process-wide singleton that loads the remote config once. load() stores the handler and, unless
 * a load is running or finished, queues a ConfigLoadTask on a single-thread executor. The task
 * calls parseConfig, which applies the "erotic" size mode and appends one ConfigItem per key to
 * the shared entries list. The task then sets loaded and notifies the handler. The static helpers
 * use files on disk and the ISFIRSTSTARTAPP preference to decide which activation parameters the
 * task sends.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.baidu.beauty.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader {

	public int itemCount;
	private HashMap configMap;
	private ArrayList entries;
	Handler handler;
	private ExecutorService executor;
	boolean loading;
	boolean loaded;

	public static ConfigLoader instance = null;

	/**
	 * Remaining retries shared by every ConfigLoadTask for the life of the process. ConfigLoadTask
	 * is the only place that decrements it.
	 */
	static int retryCount = 3;

	public static synchronized ConfigLoader getInstance() {
		if (instance == null) {
			instance = new ConfigLoader();
		}
		return instance;
	}

	private ConfigLoader() {
		configMap = null;
		entries = null;
		executor = null;
		loading = false;
		loaded = false;
		configMap = new HashMap();
		entries = new ArrayList();
		// A single thread means queued tasks never run concurrently.
		executor = Executors.newSingleThreadExecutor();
	}

	public final HashMap getConfigMap() {
		return configMap;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public final ArrayList getEntries() {
		return entries;
	}

	/**
	 * A repeat call while loading or after success only replaces the handler that will be
	 * notified.
	 */
	public final void load(Handler handler, Context context) {
		this.handler = handler;
		if (!loading && !loaded) {
			loading = true;
			executor.execute(new ConfigLoadTask(this, context));
		}
		return;
	}
	
	/**
	 * Returns true if either the first-start file or the config prefs XML exists under the app
	 * data path. Both paths are built by direct string concatenation.
	 */
	public static boolean hasFirstStartFlag() {

		Context context = NavigationManager.getInstance().getMainActivity()
				.getBaseContext();
		String firstStartAppFileName = context
				.getString(R.string.app_firstStartApp);
		File firstStartAppFile = new File(FileUtils.getAppDataPath(context)
				+ firstStartAppFileName);
		String configpath = context.getString(R.string.app_configpath);
		File configFile = new File(FileUtils.getAppDataPath(context)
				+ configpath + "/" + AppPreferences.configPrefsName + ".xml");
		if (firstStartAppFile.exists() || configFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when the stored value, or the "false" fallback, equals "false". Any other
	 * value, such as "true", gives false.
	 */
	public static boolean readFirstStartCached() {
		AppPreferences configPrefs = AppPreferences.getInstance();
		String isFirstStartApp = configPrefs.getString("ISFIRSTSTARTAPP", "false");
		if (isFirstStartApp.equals("false")) {
			return true;
		}
		return false;
	}

	public static boolean readFirstStartPref() {
		AppPreferences configPrefs = AppPreferences.getInstance();
		String isFirstStartApp = configPrefs.getString("ISFIRSTSTARTAPP", "false");
		if (isFirstStartApp.equals("false")) {
			return true;
		}
		return false;
	}

	/**
	 * Example: {"erotic":1,"data":[{"a":"x","b":"y"},{"c":"z"}]} sets size mode 1 and appends
	 * three items: a→x, b→y and c→z. A missing "erotic" leaves the size mode as it was.
	 */
	void parseConfig(String config, Context context) throws JSONException {
		PreferenceWatcher pw = PreferenceWatcher.getInstance(context);
		// The computed flag is not used further.
		boolean showVip = (pw.isPremium() && System.currentTimeMillis() <= 1351612800000L)
				|| pw.isTrialUser();
		showVip = !showVip;
		JSONObject root = new JSONObject(config);
		if (root.has("erotic")) {
			ImageLoader2.setSizeMode(root.optInt("erotic"));
		}

		JSONArray data = root.optJSONArray("data");
		if (data != null) {
			for (int index = 0; index < data.length(); index++) {
				// Array elements that are not objects come back null and are skipped. If getString
				// throws partway, the items already appended stay in the list.
				JSONObject item = data.optJSONObject(index);
				if (item != null) {
					for (Iterator iterator = item.keys(); iterator.hasNext();) {
						String key = (String) iterator.next();
						String type = item.getString(key);
						ConfigItem configitem = new ConfigItem();
						configitem.value = type;
						configitem.key = key;
						entries.add(configitem);
					}
				}
			}
		}
		itemCount = configMap.size();
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final boolean isLoading() {
		return loading;
	}

}
