/*
 * Background thread that downloads an update package from a URL into a local file and reports the
 * outcome to an optional callback. run opens the URL through AppConfig and treats a connect result
 * of 0 as a usable connection. It then copies the response stream into saveFile and calls
 * onSuccess only when that copy succeeds. Every other path, including an IOException, ends in
 * onFailure.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class ApkDownloadThread extends Thread {
    final AppUpdater owner;
    private final String apkUrl;
    private final File saveFile;
    private final UpdateCallback listener;
    
    ApkDownloadThread(AppUpdater owner, String apkUrl, File saveFile, UpdateCallback listener) {
        super();
        this.owner = owner;
        this.apkUrl = apkUrl;
        this.saveFile = saveFile;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Logger.notice("Update", "apkUrl: " + this.apkUrl);
        Logger.notice("Update", "saveFile: " + this.saveFile.getAbsolutePath());
        try {
            URL url = new URL(this.apkUrl);
            AppConfig conn = new AppConfig();
            // Any non-zero connect result skips reading entirely and reports failure.
            if (conn.connect(url) == 0) {
                InputStream is = conn.getInputStream();
                if (FileUtils.copyStreamToFile(is, this.saveFile)) {
                    // The listener is optional, so each report is guarded against null.
                    if (this.listener != null) {
                        this.listener.onSuccess();
                    }
                } else {
                    if (this.listener != null) {
                        this.listener.onFailure();
                    }
                }
                is.close();
            } else {
                if (this.listener != null) {
                    this.listener.onFailure();
                }
            }
        } catch (IOException e) {
            Logger.notice("Update", e.toString());
            if (this.listener != null) {
                this.listener.onFailure();
            }
        }
    }
}
