/*
 * Computes, once when the class loads, the app's folders on external storage and its version code
 * and name; it needs RestartApplication's instance to exist by then.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public final class StoragePaths {
    public static final String sdRoot = Environment.getExternalStorageDirectory() + "/";
    public static final String baseDir = sdRoot + "Contoso/";
    public static final String appDir;
    public static final String logDir;
    public static final String updateDir;
    public static final int versionCode;
    public static final String versionName;

    static {
        RestartApplication app = RestartApplication.getInstance();
        Context appContext = app.getBaseContext();
        String folderName = app.getAppFolderName();
        // Every path ends in a slash so file names append directly; with no folder name the result
        // is the storage root, the fixed base folder, the package name and a slash.
        appDir = baseDir + (StringUtils.isEmpty(folderName) ? appContext.getPackageName() : folderName) + "/";
        logDir = appDir + "Log/";
        updateDir = appDir + "Update/";
        appContext = RestartApplication.getInstance().getBaseContext();
        // These defaults stay when the package lookup fails.
        int ver = -1;
        String versionStr = "1.2.3";

        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            ver = packageInfo.versionCode;
            versionStr = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionCode = ver;
        versionName = versionStr;
    }
}
