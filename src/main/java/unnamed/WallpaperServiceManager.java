package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.beauty.service.BaiduWallpaperService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The Class WallpaperServiceManager.
 */
public final class WallpaperServiceManager {
	
	/** The tag. */
	private static String TAG = "BaiduWallpaperManager";
	
	/**
	 * Sets the wallpaper from file.
	 * 
	 * @param context the context
	 * @param path the path
	 * @return the boolean
	 */
	public static boolean setWallpaperFromFile(final Context context, final String path) {
		// Returns true only when the stream reached setWallpaper and was closed without an
		// IOException.
		boolean	flag;
		File file;
		InputStream inputstream;
		flag = false;
		file = new File(path);
		try {
			// A missing file throws FileNotFoundException, which the outer catch turns into false.
			inputstream = new FileInputStream(file);
			try {
				context.setWallpaper(inputstream);
			} catch (IOException ioexception) {
				Logger.error(TAG, ioexception.toString());
				inputstream.close();
				return flag;
			}
			inputstream.close();
			flag = true;
		} catch (IOException ioexception1) {
			Logger.error(TAG, ioexception1.toString());
		}
		return flag;
	}
	
	/**
	 * Start wallpaper service, restarting it if it is already running.
	 * 
	 * @param context the context
	 */
	public static void startWallpaperService(Context context) {
		// Always leaves the service started; an already running instance is restarted.
		Intent intent = new Intent(context, BaiduWallpaperService.class);
		if (!isServiceRunning(context, 
				(BaiduWallpaperService.class).getName())) {
			Logger.verbose(TAG, "startService");
			context.startService(intent);
		} else {
			Logger.verbose(TAG, "service already start");
			Logger.verbose(TAG, "resatrt service");
			// Stop comes before start so the running instance is replaced rather than just sent
			// another start.
			context.stopService(intent);
			context.startService(intent);
		}
	}


	/**
	 * Stop wallpaper service service.
	 * 
	 * @param context the context
	 */
	public static void stopWallpaperService(Context context) {
		// Does nothing when the service is not running.
		Intent intent = new Intent(context, BaiduWallpaperService.class);
		if (isServiceRunning(context, 
				(BaiduWallpaperService.class).getName())) {
			Logger.verbose(TAG, "service already start");
			Logger.verbose(TAG, "stop service");
			context.stopService(intent);
		}
	}

	/**
	 * Start wallpaper service if stopped.
	 * 
	 * @param context the context
	 */
	public static void startWallpaperServiceIfStopped(final Context context) {
		// Unlike startWallpaperService, this leaves a running instance untouched.
		Intent intent = new Intent(context, BaiduWallpaperService.class);
		if (!isServiceRunning(context, 
				(BaiduWallpaperService.class).getName())) {
			Logger.verbose(TAG, "startService");
			context.startService(intent);
		}
	}

	/**
	 * Tells a running wallpaper service to read its picture list again (its op 1).
	 */
	public static void reloadWallpaperList(final Context context) {
		if (isServiceRunning(context, (BaiduWallpaperService.class).getName())) {
			context.startService(new Intent(context, BaiduWallpaperService.class).putExtra("op", 1));
		}
	}

	/**
	 * Checks if is service running.
	 * 
	 * @param context the context
	 * @param serviceClass the service class
	 * @return true, if is service running
	 */
	private static boolean isServiceRunning(final Context context, final String serviceClass) {
		boolean isServiceRunning = false;
		ActivityManager activitymanager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE as the limit means no running service is left out of the list.
		List runninglist = activitymanager.getRunningServices(Integer.MAX_VALUE);
		if (runninglist.size() < 0) 
			return isServiceRunning;
		// Matches on the fully qualified class name only, so the first running service with that
		// class returns true.
		for (int i = 0; i < runninglist.size(); i++) 
			if(((android.app.ActivityManager.RunningServiceInfo)runninglist.get(i)).
					service.getClassName().equals(serviceClass)) {
				isServiceRunning = true;
				break;
			}
		return isServiceRunning;
	}
}
