/*
 * Keeps the wallpaper auto-change setting as one underscore-separated string in a file under the
 * app data path, loads it on construction and shows a list dialog for picking a new interval. The
 * first field is the ON/OFF flag and the second is the interval; custom entries add hour and
 * minute fields. Listeners in this package write setting and call saveConfig, which writes the
 * file, starts or stops the wallpaper service and notifies changeListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.beauty.R;

import java.io.File;
import java.io.IOException;

/**
 * 换壁纸间隔Dialog
 */
public final class ShowSelectDialog
{
	private boolean fullMode;
	private String configFileName;
	Context context;
	/**
	 * For example, "1_x_2_15" is enabled and custom with hour 2 and minute 15; loadConfig reads
	 * the hour and minute only when at least four fields exist.
	 */
	String setting = "";
	private TimePickerDialog timeDialog;

	/**
	 * 日志统计的code
	 */
	int statCode;

	private final String TAG = "ShowSelectDialog";
	public final String ON = "1";
	public final String OFF = "0";
	public final String SEPARATOR = "_";
	public final String DEFAULT_HOUR = "0";
	public final String OPTION_10 = "10";
	public final String OPTION_20 = "20";
	public final String OPTION_30 = "30";
	public final String OPTION_60 = "60";
	public final String OPTION_CUSTOM = "x";
	AlertDialog dialog = null;

	int customHour = 0;
	int customMinute = 30;
	private String unitHour = "小时";
	private String unitMinute = "分钟";
	/**
	 * Set by TimeSelectListener; DialogDismissListener checks it to close the option dialog as
	 * well, then clears it.
	 */
	boolean pendingDismiss;
	public OnTimeOptionChangedListener changeListener = null;

	private int selectedIndex = 0;

	RadioButton radio10, radio20, radio30, radio60, radioCustom, checkedRadio = null;
	TextView label10, label20, label30, label60, labelCustom;
	/**
	 * One string id per row of the option list; TimeOptionAdapter shows 16 rows, and its row
	 * listeners store the chosen row's text as the interval field.
	 */
	int[] optionLabelIds = new int[] { R.string.app_wallpaperchosser_autoset2,
			R.string.app_wallpaperchosser_autoset3, R.string.app_wallpaperchosser_autoset4,
			R.string.app_wallpaperchosser_autoset5, R.string.app_wallpaperchosser_autoset6,
			R.string.app_wallpaperchosser_autoset7, R.string.app_wallpaperchosser_autoset8,
			R.string.app_wallpaperchosser_autoset9, R.string.app_wallpaperchosser_autoset10,
			R.string.app_wallpaperchosser_autoset11, R.string.app_wallpaperchosser_autoset12,
			R.string.app_wallpaperchosser_autoset13, R.string.app_wallpaperchosser_autoset14,
			R.string.app_wallpaperchosser_autoset15, R.string.app_wallpaperchosser_autoset16,
			R.string.app_wallpaperchosser_autoset17 }; // 选项文字

	DialogInterface.OnDismissListener dismissListener = new DialogDismissListener(this);

	private TimeSetCallback timeSetListener = new TimeSelectListener(this);

	/**
	 * 构造函数
	 * 
	 * @param mContext 上下文
	 * @param mFullMode 完全模式
	 */
	public ShowSelectDialog(Context mContext, boolean mFullMode) {
		context = mContext;
		fullMode = mFullMode;
		// fullMode picks the stat code sent with each interval change, and in loadConfig it makes
		// a disabled setting select index 1.
		if (fullMode) {
			statCode = 1086;
		} else {
			statCode = 1554;
		}
		configFileName = context.getResources().getString(R.string.more_config_path);
		pendingDismiss = false;
		loadConfig(); // 读入配置信息
	}

	public final void loadConfig() {
		// 读入配置信息
		String configFile = FileUtils.getAppDataPath(context) + configFileName;
		File configFilehandler = new File(configFile);
		try {
			setting = FileUtils.readFileToString(configFilehandler, 0);
		} catch (IOException e) {
			Logger.error(TAG, e.toString());
		}
		// A failed read or an empty file falls back to a disabled default whose interval field is
		// the text "30分钟". The service is started here before anything has been saved.
		if (setting == null || setting.length() == 0) {
			// 还没有配置信息
			// 恢复成默认设置信息
			setting = OFF + SEPARATOR + "30分钟" + SEPARATOR + DEFAULT_HOUR + SEPARATOR + OPTION_30;
			WallpaperServiceManager.startWallpaperService(context);
		}

		// Index mapping: a disabled setting in full mode gives 1, intervals 10, 20, 30 and 60 give
		// 2 to 5, custom gives 6, and anything else stays 0. For example, "1_20" gives 3, and with
		// fullMode set "0_20" gives 1.
		selectedIndex = 0;
		customHour = 0;
		customMinute = 30;
		try {
			String[] sets = setting.split(SEPARATOR);
			int countLength = sets.length;
			if (countLength > 1) {
				if (fullMode && !isEnabled()) {
					// 完全模式下未打开时
					selectedIndex = 1;
				} else {
					if (sets[1].equals(OPTION_10)) {
						selectedIndex = 2;
					} else if (sets[1].equals(OPTION_20)) {
						selectedIndex = 3;
					} else if (sets[1].equals(OPTION_30)) {
						selectedIndex = 4;
					} else if (sets[1].equals(OPTION_60)) {
						selectedIndex = 5;
					} else if (sets[1].equals(OPTION_CUSTOM)) {
						selectedIndex = 6;
					}
				}
			}
			if (countLength > 3) {
				customHour = Integer.parseInt(sets[2]);
				customMinute = Integer.parseInt(sets[3]);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}

	}

	/**
	 * 显示选择Dialog
	 */
	public final void showOptionDialog() {
		// A dialog already on screen is not rebuilt; only a null or hidden one is replaced.
		if (dialog == null || !dialog.isShowing()) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			ListView list = (ListView) layoutInflater.inflate(R.layout.auto_change_time_select,
					null);
			TimeOptionAdapter adapter = new TimeOptionAdapter(this, layoutInflater);
			list.setAdapter(adapter); // 设置Adapter

			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
			builder.setTitle(R.string.app_more_autochange_setselecttitle); // 显示标题
			builder.setView(list); // 显示视图

			// 添加按钮事件
			builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));

			new OptionClickListener(this);

			dialog = builder.show();
		} else {
			Log.i(TAG, "SelectAD is still running");
		}
	}

	public final void saveConfig() {
		String configFile = FileUtils.getAppDataPath(this.context) + configFileName;
		File configFilehandler = FileUtils.getOrCreateFile(configFile);
		// 把配置信息写入本地文件
		FileUtils.writeStringToFile(setting, configFilehandler);

		// Service state follows the flag just written, so each save also starts or stops the
		// wallpaper service.
		if (isEnabled()) {
			// 打开换壁纸Service
			WallpaperServiceManager.startWallpaperService(context);
		} else {
			// 关闭换壁纸Service
			WallpaperServiceManager.stopWallpaperService(context);
		}

		if (changeListener != null) {
			changeListener.onTimeOptionChanged(getInterval());
		}
	}

	public final void setEnabled(boolean enabled) {
		String old = "";
		// Replaces only the first character, which holds the flag; an empty setting becomes just
		// "1" or "0", with no interval field.
		if (setting.length() > 0) {
			old = setting.substring(1);
		}
		if (enabled) {
			setting = ON + old;
		} else {
			setting = OFF + old;
		}

		saveConfig();
	}

	// 是否打开自动换壁纸
	public final boolean isEnabled() {
		boolean result = false;
		String[] intervals = setting.split(SEPARATOR);
		int countLength = intervals.length;
		if (countLength > 0) {
			result = intervals[0].equals(ON);
		}

		return result;
	}

	// 换壁纸的时间间隔
	public final String getInterval() {
		String result = "";
		String[] intervals = setting.split(SEPARATOR);
		int countLength = intervals.length;
		// A setting with no separator, such as "1", gives an empty interval.
		if (countLength > 0 && countLength > 1) {
			result = intervals[1];
		}

		return result;
	}
}
