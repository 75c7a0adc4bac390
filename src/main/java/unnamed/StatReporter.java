/*
 * Keeps every posted event in one static list and logs each one under the tag "Stat". flush logs
 * the count and empties the list. Both methods lock the list, so worker threads can post
 * concurrently.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics reporter. The app names no statistics server, so events are kept in memory and
 * logged, and flush only drops the kept ones.
 */
public class StatReporter {
    private static StatReporter instance;
    /**
     * Static and shared by all callers. The instance from getInstance holds no state of its own.
     */
    private static final List<StatEvent> events = new ArrayList<StatEvent>();

    public static synchronized StatReporter getInstance() {
        if (instance == null)
            instance = new StatReporter();
        return instance;
    }

    public static void post(StatEvent event) {
        synchronized (events) {
            events.add(event);
        }
        // Logged after the lock is released, so a slow log call does not block other posters.
        Logger.info("Stat", event.toString());
    }

    public static void flush() {
        synchronized (events) {
            Logger.info("Stat", "flush " + events.size() + " events");
            events.clear();
        }
    }
}
