/*
 * page is the zero-based index, already clamped by scrollToPage to the child range.
 */
package unnamed;

/**
 * Told by ScrollLayout which page it has moved to.
 */
public interface OnPageChangeListener {
    void onPageSelected(int page);
}
