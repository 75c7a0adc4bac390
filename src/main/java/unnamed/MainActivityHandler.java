/*
 * Handles MainActivity's message codes. Codes 0, 2 and 6 reset the splash screen, 3 shows a short
 * network-failure toast and 4 hides the title bar. Code 5 offers an update dialog only on Wi-Fi
 * and only when the server version is newer. Code 6 also shows a "cannot connect to network"
 * dialog with local-browse and network-settings buttons. Any other code is ignored.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.Splash;

public final class MainActivityHandler extends Handler {
    final MainActivity activity;

	public MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
	switch (msg.what) {

	case 0:
		MainActivity.getSplash(activity).reset();
		break;
	case 1:
		MainActivity.getSplash(activity);
		int arg1 = msg.arg1;
		Splash.noop();
		break;
	case 2:
		MainActivity.getSplash(activity).reset();
		break;
	case 3:
		Toast.makeText(
				this.activity.getBaseContext(),
				activity.getResources().getString(
						R.string.app_network_loadfailed), Toast.LENGTH_SHORT).show();
	
		break;
	case 4:
		activity.setTitleBarVisible(false);
		break;
	
	case 5:
		// The updater is built on the main activity, so its context is the one that hosts the
		// dialog.
		AppUpdater update = new AppUpdater(MainActivity.getPageManager(activity).getMainActivity());
		// only offer updates while on wifi
		if (((ConnectivityManager) update.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
			String currentVersion = StoragePaths.versionName;
			String latestVersion = ImageDataManager.latestVersion;
			// The value is null until some page fetch has set it, and null is treated as an empty
			// version.
			if (latestVersion == null)
				latestVersion = "";
			Logger.notice("Update", "LatestVersion" + ImageDataManager.latestVersion);
			// With normalizeVersion set, "1.00" becomes "1.0".
			if (update.normalizeVersion && latestVersion.equals("1.00"))
				latestVersion = "1.0";
			Logger.notice("Update", "LatestVersion version" + latestVersion);
			// Compared part by part as numbers, so "1.10" is after "1.9".
			if (StringUtils.compareVersions(latestVersion, currentVersion) > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(update.context);
				String title = update.context.getResources().getString(R.string.app_update_dialogTitel);
				String info = update.context.getResources().getString(R.string.app_update_dialogInfor);
				String okText = update.context.getResources().getString(R.string.app_update_dialogOkButton);
				String cancelText = update.context.getResources().getString(R.string.app_update_dialogCancelButton);
				builder.setTitle(title);
				builder.setMessage(info);
				// The confirm and cancel buttons each hand the updater to their own listener.
				builder.setPositiveButton(okText, new ApkDownloadClickListener(update));
				builder.setNegativeButton(cancelText, new CancelClickListener2(update));
				builder.show();
			}
		}
		break;
	case 6:
	
		MainActivity.getSplash(activity).reset();
		AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
		
		// The older setButton and setButton2 calls assign the first and second dialog buttons.
		dialog.setButton("本地浏览", new LocalBrowseListener(this));
		dialog.setButton2("网络设置", new NetworkSettingsListener(this));
		dialog.setTitle("无法连接到网络");
		dialog.show();
		
		break;

	}
  }
}
