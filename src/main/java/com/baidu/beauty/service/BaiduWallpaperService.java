/*
 * Runs a background service that can rotate wallpapers on a timer. On creation it loads the
 * downloaded-wallpaper records from the database and restores the position from a saved id. It
 * then reads an interval from a config file and, if the interval is non-zero, schedules
 * AutoSetTask repeatedly. The static accessors let that task share the list and the index and
 * persist the current id through writeConfig. Starting the service with op 1 reloads the list
 * without moving the index.
 */
package com.baidu.beauty.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.baidu.beauty.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AutoSetTask;
import unnamed.DownloadRecordManager;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.WallpaperItem;

public class BaiduWallpaperService extends Service
{
	private final String tag = "BaiduWallpaperService";

	/**
	 * Holds raw WallpaperItem records from the database and stays null until loadWallpapers runs.
	 */
	public ArrayList wallpapers;
	/**
	 * Position in the wallpapers list; it may exceed the list size, because getWallpaper wraps it.
	 */
	private int index;
	private String content;
	public final int wallpaperOp = 1;

	Timer timer;
	TimerTask timerTask;

	public BaiduWallpaperService()
	{
		index = 0;
		content = "";
		wallpapers = null;
	}
	
	/* *********************************** Overrides ***********************************
	 * 
	 */

	@Override
	public void onCreate()
	{
		Logger.verbose(tag, "onCreate");

		timer = new Timer();
		timerTask = new AutoSetTask(this);

		// The list must be loaded before readIndex, since indexOf scans it.
		loadWallpapers();
		index = readIndex();
		
		int period = 0;
		String hour = null;
		String minute = null;

		// load more configuration
		String moreConfig = "";
		try
		{
			String morePath = getResources().getString(R.string.more_config_path);
			moreConfig = FileUtils.readFileToString(new File(FileUtils.getAppDataPath(this) + morePath), 0);
		}
		catch(Exception e)
		{
			Logger.verbose(tag, e.toString());
		}

		if(moreConfig.equals(""))
		{
			// The default begins with "0", so the enabled check below fails and no timer is
			// scheduled.
			moreConfig = "0_30\u5206\u949f_0_30";
		}

		// The fields are separated by "_": field 0 must be "1" to enable rotation, and field 1 is
		// either "x" followed by an hours field and a minutes field, or a number with a unit
		// suffix.
		String[] moreConfigArray = moreConfig.split("_");
		
		try
		{
			if (moreConfigArray.length > 0 && moreConfigArray[0].equals("1"))
			{
				if (moreConfigArray.length > 1 && moreConfigArray[1].equals("x") && moreConfigArray.length > 3) //\u5176\u4ED6
				{
					hour = moreConfigArray[2];
					minute = moreConfigArray[3];
					// For example, "1_x_2_15" gives 2*3600000 + 15*60000 = 8100000 ms.
					period = Integer.parseInt(hour) * 60 * 60 * 1000 + Integer.parseInt(minute) * 60 * 1000;
				}
				else if (moreConfigArray.length > 1 && moreConfigArray[1].endsWith("\u5206\u949F")) //\u5206\u949F
				{
					// Strips the two-character suffix; the value is parsed as a float, so "1.5"
					// becomes 90000 ms.
					minute = moreConfigArray[1].substring(0, moreConfigArray[1].length() - 2);
					period = (int) (Float.parseFloat(minute) * 60 * 1000);
				}
				else if (moreConfigArray.length > 1 && moreConfigArray[1].endsWith("\u5C0F\u65F6")) //\u5C0F\u65F6
				{
					hour = moreConfigArray[1].substring(0, moreConfigArray[1].length() - 2);
					period = (int) (Float.parseFloat(hour) * 60 * 1000 * 60);
				}
				else if (moreConfigArray.length > 1 && moreConfigArray[1].endsWith("\u79D2")) //\u79D2
				{
					// This unit has a one-character suffix, so only one character is removed
					// before multiplying by 1000.
					minute = moreConfigArray[1].substring(0, moreConfigArray[1].length() - 1);
					period = (int) (Float.parseFloat(minute) * 1000);
				}
			}
		}
		catch(NumberFormatException e)
		{
			Logger.verbose(tag, e.toString());
			// A malformed number disables the timer rather than failing the service.
			period = 0;
		}
		
		Logger.verbose(tag, "time = " + String.valueOf(period));
		
		if (period != 0)
			timer.schedule(timerTask, period, period);
	}

	@Override
	public void onDestroy()
	{
		Logger.verbose(tag, "onDestroy");
		// Stops further AutoSetTask runs; the timer cannot be reused afterwards.
		timer.cancel();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		Logger.verbose(tag, "onStart");
		if(intent != null)
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				switch(bundle.getInt("op"))
				{
				case wallpaperOp:
					// load new wallpaper list from database
					loadWallpapers();
					break;

				default:
					break;
				}
			}
		}
	}

	/* *********************************** Privates ***********************************
	 * 
	 */

	private void loadWallpapers()
	{
		DownloadRecordManager wm = new DownloadRecordManager(this);
		wallpapers = wm.dbHelper.getAllRecords();
		wm.dbHelper.close();
	}

	public static WallpaperItem getWallpaper(BaiduWallpaperService service, int offSet)
	{
		WallpaperItem wallpaper = null;
		if(service.wallpapers != null && service.wallpapers.size() > 0)
		{
			// Wraps the offset by the list size: with 5 items, offset 7 gives item 2.
			wallpaper = (WallpaperItem) service.wallpapers.get(offSet % service.wallpapers.size());
		}
		return wallpaper;
	}

	public static int getIndex(BaiduWallpaperService service)
	{
		return service.index;
	}

	public static void setIndex(BaiduWallpaperService service, int value)
	{
		service.index = value;
	}

	private int readIndex()
	{
		int index = 0;

		String autoSetPath = getResources().getString(R.string.autoset_config_path);
		File file = new File(FileUtils.getStoragePath(this) + autoSetPath);

		try
		{
			// Adds 1 so the rotation continues after the saved wallpaper; an id that is not found
			// gives 0 + 1 = 1, and any exception leaves 0.
			index = indexOf(FileUtils.readFileToString(file, 0)) + 1;
		}
		catch(Exception e)
		{
			Logger.error(tag, e.toString());
		}

		return index;
	}

	private int indexOf(String id)
	{
		int index = 0;

		// Takes the first record whose sourceUid matches, and defaults to position 0.
		for(int i = 0; i < wallpapers.size(); i++)
		{
			if(((WallpaperItem) wallpapers.get(i)).sourceUid.equals(id))
			{
				index = i;
				break;
			}
		}

		return index;
	}

	public static boolean writeConfig(BaiduWallpaperService service)
	{
		boolean success = false;

		String autoSetPath = service.getResources().getString(R.string.autoset_config_path);
		File file = FileUtils.getOrCreateCacheFile(service, autoSetPath);
		// The picture just set, at the index the timer task has not yet moved on.
		service.content = getWallpaper(service, service.index).sourceUid;
		success = FileUtils.writeStringToFile(service.content, file);

		return success;
	}
}
