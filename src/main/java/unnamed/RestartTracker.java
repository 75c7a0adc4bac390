/*
 * Shares one tracker per process through a soft reference and stores the last app restart time, in
 * ms, under last_restart_msecs in a private preferences file named after the package. Because the
 * state lives in preferences, a tracker rebuilt after the reference is cleared reads the same
 * value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class RestartTracker implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static SoftReference instance = null;
    private final Context appContext;
    private final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SharedPreferences prefs;
    private String cachedAppUid = null;

    private RestartTracker(Context context) {
        // Holding the application context keeps the cached tracker from pinning whatever context
        // the caller passed.
        this.appContext = context.getApplicationContext();
        this.prefs = this.appContext.getSharedPreferences(this.appContext.getPackageName() + ".pref_vslib_info", Context.MODE_PRIVATE);
    }

    public static synchronized RestartTracker getInstance(Context context) {
        RestartTracker inst = instance == null?null:(RestartTracker)instance.get();
        if(inst == null) {
            synchronized(RestartTracker.class) {
                inst = instance == null?null:(RestartTracker)instance.get();
                if(inst == null) {
                    inst = new RestartTracker(context);
                    instance = new SoftReference(inst);
                }
            }
        }

        return inst;
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        if(sharedPrefs == this.prefs) {
            if("app_uid".equals(key)) {
                this.cachedAppUid = null;
            }

        }
    }

    public final long getLastRestartMillis() {
        // Returns -1 when no restart has been recorded.
        return this.prefs.getLong("last_restart_msecs", -1L);
    }

    public final void setLastRestartMillis(long time) {
        SharedPreferences.Editor prefsEditor = this.prefs.edit();
        prefsEditor.putLong("last_restart_msecs", time);
        // commit writes synchronously, which matters because CrashHandler calls this right before
        // restartApp exits the process.
        prefsEditor.commit();
    }
}
