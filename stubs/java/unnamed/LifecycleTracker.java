/*
 * Holds the channel in one static field that every logged line then repeats.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the mobile analytics SDK that the pages report their lifecycle and events to. The
 * app names no analytics server, so each call is only logged.
 */
public final class LifecycleTracker {
    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }

    public static void onResume(Context context) {
        log(context, "resume");
    }

    public static void onPause(Context context) {
        log(context, "pause");
    }

    public static void onEvent(Context context, String id, String label) {
        log(context, "event " + id + " " + label);
    }

    private static void log(Context context, String what) {
        Log.i("Tracker", what + " " + context.getClass().getSimpleName() + " channel=" + channel);
    }
}
