/*
 * Dialog click handler that starts an APK download: it reads the latest APK URL from
 * ImageDataManager, stores the file name on the shared AppUpdater, resolves a cache file and hands
 * these to a background ApkDownloadThread with an UpdateListener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

public final class ApkDownloadClickListener implements DialogInterface.OnClickListener {
  final AppUpdater updater;

  public ApkDownloadClickListener(AppUpdater updater) {
    this.updater = updater;
  }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    AppUpdater updater = this.updater;
    Logger.notice("Update", "downloadNewApk() in");
    String url = ImageDataManager.latestApkUrl;
    // The name is the text after the last slash, so "x/y/app.apk" gives "app.apk". A URL with no
    // slash gives index -1+1 = 0, which keeps the whole URL, and a null URL throws here.
    updater.apkName = url.substring(url.lastIndexOf("/") + 1);
    Logger.notice("Update", "mApkurl = " + url);
    Logger.notice("Update", "mApkName = " + updater.apkName);
    String savePath = updater.getApkSavePath();
    Context context = updater.context;
    UpdateListener listener = new UpdateListener(updater);
    File file = FileUtils.getOrCreateCacheFile(context, savePath);
    new ApkDownloadThread(updater, url, file, listener).start();
  }
}
