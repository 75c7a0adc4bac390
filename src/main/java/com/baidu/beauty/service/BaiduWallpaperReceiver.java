/*
 * Logs every broadcast it receives and its action. Only on the boot-completed action does it ask
 * WallpaperServiceManager to start the wallpaper service if it is stopped, so the rotation can
 * resume after a reboot.
 */
package com.baidu.beauty.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.WallpaperServiceManager;
import unnamed.Logger;

public class BaiduWallpaperReceiver extends BroadcastReceiver
{
	private final String bootAction = Intent.ACTION_BOOT_COMPLETED;
	private final String logTag = "BaiduWallpaperReceiver";
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	Logger.notice(logTag, "get receiver");
    	Logger.notice(logTag, intent.getAction().toString());

    	if (intent.getAction().equals(bootAction))
    	{
    		Logger.notice(logTag, "StartService");
    		WallpaperServiceManager.startWallpaperServiceIfStopped(context);
    	}
    }
}
