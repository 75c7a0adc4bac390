/*
 * Holds the context and handler for app updates, resolves where the downloaded package is stored
 * and launches the system installer for it. The handler receives outcome codes 0 and 1, and on
 * code 0 it calls installApk.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.baidu.beauty.R;

import java.io.File;

public final class AppUpdater {
    private final String logTag = "Update";
    String apkName = null;
    public Context context = null;
    public boolean autoInstall = true;
    public boolean normalizeVersion = true;
    private final String latestVersion = "1.00";
    private final String currentVersion = "1.0";
    private final int codeOk = 0;
    private final int codeFailed = 1;
    private final String apkFileName = "BaiduWallpaperActivity.apk";
    /**
     * Created along with the updater, so its messages run on the looper of the thread that
     * constructs the updater.
     */
    public Handler handler = new UpdateHandler(this);

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * 安装新的软件
     */
    final boolean installApk() {
        final Intent apkIntent = new Intent(Intent.ACTION_VIEW);
        // Needed to start an activity from a context that may not be an Activity.
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final File apkfile = FileUtils.getOrCreateCacheFile(context, getApkSavePath());
        try {
            apkIntent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            context.startActivity(apkIntent);
            return true;
        } catch (NullPointerException e) {
            Logger.error(logTag, e.toString());
            return false;
        }
    }

    final String getApkSavePath() {
        final String path = context.getResources().getString(R.string.app_update_savePath);
        // No separator is added, so the resource value and the file name are joined exactly as
        // they are.
        return path + apkFileName;
    }
}
