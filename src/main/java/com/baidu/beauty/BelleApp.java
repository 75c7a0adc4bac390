/*
 * Application subclass that sets no restart target, spaces restarts 300000 ms (five minutes)
 * apart, and names the app folder "Belle".
 */
package com.baidu.beauty;

import android.content.Context;

import unnamed.RestartApplication;

/**
 * 通用的Application
 * 
 */
public class BelleApp extends RestartApplication {


	public BelleApp() {
		restartTarget = null;
		// 两次重启间隔：5分钟
		restartIntervalMs = 5 * 60000;		
	}
	
	public static Context getContext() {
		return getInstance().getApplicationContext();
	}

	@Override
	public final String getAppFolderName() {
		return "Belle" ; 
	}

}
