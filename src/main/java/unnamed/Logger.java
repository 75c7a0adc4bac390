/*
 * Wraps android.util.Log behind one switch; when enabled is false nothing is logged and every
 * method returns 0.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    /**
     * Shared by all callers and package-visible, so any class in the package can turn logging off.
     */
    static boolean enabled = true;
    
    public static int verbose(String title, String msg) {
        if (enabled) {
            return Log.v(title, msg);
        } else {
            return 0;
        }        
    }

    public static int info(String title, String msg) {
        if (enabled) {
            return Log.i(title, msg);
        } else {
            return 0;
        }
    }
    
    /**
     * Logs at info level, exactly like info.
     */
    public static int notice(String title, String msg) {
        if (enabled) {
            return Log.i(title, msg);
        } else {
            return 0;
        }        
    }

    public static int error(String title, String msg) {
        if (enabled) {
            return Log.e(title, msg);
        } else {
            return 0;
        }        
    }
}
