/*
 * Application that installs CrashHandler as the default uncaught-exception handler on create,
 * passes the channel from ChannelReader to LifecycleTracker, and offers restartApp, which
 * schedules the target activity and exits the process.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

public class RestartApplication extends Application {
    static final String logTag = StringUtils.getClassTag(RestartApplication.class);
    private static WeakReference instanceRef = null;
    /**
     * Read by CrashHandler: a null target disables restarts, and a restart needs a gap since the
     * last one greater than the interval in ms.
     */
    public Class restartTarget = null;
    public long restartIntervalMs = 0L;

    public RestartApplication() {
        // Each constructed instance replaces the static weak reference that getInstance reads.
        instanceRef = new WeakReference(this);
    }

    public static RestartApplication getInstance() {
        return instanceRef != null ? (RestartApplication)instanceRef.get() : null;
    }

    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        LifecycleTracker.setChannel(ChannelReader.getChannel(this.getBaseContext()));
    }

    public String getAppFolderName() {
        // Null makes StoragePaths name the app folder after the package.
        return null;
    }

    public static void restartApp(Class restartTarget) {
        Log.e(logTag, "about to restart the app with: " + restartTarget.getName());
        RestartApplication app = getInstance();
        Intent intent = new Intent(app.getApplicationContext(), restartTarget);
        PendingIntent restartIntent = PendingIntent.getActivity(app.getBaseContext(), 0, intent, 0);
        AlarmManager mgr = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
        // RTC is wall-clock time, matching currentTimeMillis; the alarm fires 100 ms after
        // the process exits, starting the target activity in a fresh process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100L, restartIntent);
        System.exit(2);
    }
}
