/*
 * Handles uncaught exceptions for the process: logs the error, writes a crash report file, then
 * either restarts the app or passes the exception to the handler that was the default when this
 * one was built. Restart needs a restart target on the application and a last restart, as recorded
 * by RestartTracker, older than restartIntervalMs, so a crash loop cannot restart endlessly.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Keys and values are cast to String and written as key=value lines before the stack traces.
     */
    private final Map extraInfo = new HashMap();
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // Captured at construction, so this must be built before it replaces the default handler,
        // as RestartApplication.onCreate does by passing a new instance to
        // setDefaultUncaughtExceptionHandler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public final void uncaughtException(Thread thread, Throwable ex) {
        Log.e(RestartApplication.logTag, "uncaught exception @ thread " + thread.getId() + ", err: " + ex);

        try {
            this.writeCrashLog(ex);
        } catch (Exception e) {
            Log.w(RestartApplication.logTag, "error writing crash log");
        } finally {
            // Runs whether or not the report was written, so a failed write never blocks the
            // restart or delegation.
            RestartApplication app = RestartApplication.getInstance();
            boolean restart = false;
            if(app.restartTarget != null) {
                RestartTracker restartTracker = RestartTracker.getInstance(app);
                long lastAppRestart = restartTracker.getLastRestartMillis();
                long curTimeMs = System.currentTimeMillis();
                long interval = curTimeMs - lastAppRestart;
                // An unset time reads as -1, so the gap on a first crash is the whole current
                // epoch time; with a 60000 ms interval, a crash 30000 ms after a restart falls
                // through to the default handler.
                if(interval > app.restartIntervalMs) {
                    restartTracker.setLastRestartMillis(curTimeMs);
                    restart = true;
                }
            }

            if(restart) {
                RestartApplication.restartApp(app.restartTarget);
            } else {
                this.defaultHandler.uncaughtException(thread, ex);
            }

        }

    }

    private String writeCrashLog(Throwable ex) {
        StringBuffer info = new StringBuffer();
        Iterator entries = this.extraInfo.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            info.append(key + "=" + value + "\n");
        }

        StringWriter stackWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackWriter);
        ex.printStackTrace(printWriter);

        for(Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }

        printWriter.close();
        info.append(stackWriter.toString());
        String fileName = null;

        try {
            long currentTimeMillis = System.currentTimeMillis();
            fileName = "crash-" + this.dateFormat.format(new Date()) + "-" + currentTimeMillis + ".txt";
            // The report is saved only when external storage is mounted; the file name is returned
            // even when nothing was written.
            if(Environment.getExternalStorageState().equals("mounted")) {
                String path = StoragePaths.logDir;
                File dir = new File(path);
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(path + fileName);
                try {
                    fos.write(info.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            Log.e(RestartApplication.logTag, "an error occured while writing file...", e);
        }

        return fileName;
    }
}
