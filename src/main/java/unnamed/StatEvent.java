/*
 * Describes one statistics event as a mutable record with chainable setters. Its toString is the
 * exact text StatReporter logs and the test searches for.
 */
package unnamed;

/**
 * One statistics event: its id and the value, action and page that the caller sets. The setters
 * return the event, so calls chain; StatReporter keeps and logs it.
 */
public final class StatEvent {
    public final int id;
    public long value;
    public int action;
    public int pageId;
    /**
     * source and url have no setters; callers assign these public fields directly, and toString
     * leaves them out while they are null.
     */
    public String source;
    public String url;

    public StatEvent(int id) {
        this.id = id;
    }

    public StatEvent withValue(long value) {
        this.value = value;
        return this;
    }

    public StatEvent setAction(int action) {
        this.action = action;
        return this;
    }

    public StatEvent withPageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    @Override
    public String toString() {
        // For example, new StatEvent(1207).withValue(5) prints "event=1207 value=5 action=0
        // page=0".
        return "event=" + id + " value=" + value + " action=" + action + " page=" + pageId
                + (source == null ? "" : " source=" + source) + (url == null ? "" : " url=" + url);
    }
}
