/*
 * Process-wide holder of device facts for other code. init fills in the cache path, an OS version
 * tag, the channel, the start time in seconds and a screen density code. The ConnectivityReceiver
 * created with the instance writes connected and networkType.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;

public class DeviceInfo {
	
	public static final File WALLPAPER_DIR = new File("/mnt/sdcard/Android/data/com.baidu.wallpaper/files/Pictures");	
	
	private static DeviceInfo instance = null;
	
	public int screenDensity;
	public String cacheDir = null;
	public String versionTag = null;
	public String channel = null;
	public long timestamp;

	Context context;
	
	private String pendingUrl = null;
    public int networkType = 0;
	public boolean connected = false;
	
	private BroadcastReceiver receiver = new ConnectivityReceiver(this);
	
	public static DeviceInfo getInstance()
	{
		// Lazy creation under the class lock, so concurrent first calls get the same instance.
		synchronized (DeviceInfo.class) {
	        if (instance == null)
	        	instance = new DeviceInfo();
	    }
		return instance;
	}
	
	public void init(Context context)
	{
		this.context = context;
		this.cacheDir = FileUtils.getStoragePath(context);
		// Example: release "4.0.3" becomes "a_4_0_3".
		this.versionTag = "a_" + Build.VERSION.RELEASE.replace(".", "_");
		this.channel = StoragePaths.versionName;
		this.timestamp = System.currentTimeMillis()/1000;
		
		DisplayMetrics dm = new DisplayMetrics(); 
	   	((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	   
	   	// Code 3 applies only when the display is exactly 320 pixels wide. Every other width gets
	   	// 4.
	   	if (dm.widthPixels == 320) {
	   		this.screenDensity = 3;
	   	} else {
	            this.screenDensity = 4;
        }

	}

}
