/*
 * Single-method callback carrying the newly chosen interval as display text.
 */
package unnamed;

/**
 * Told the new interval text after ShowSelectDialog saves its setting.
 */
public interface OnTimeOptionChangedListener {
    void onTimeOptionChanged(String timeOption);
}
