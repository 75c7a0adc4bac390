/*
 * onScroll passes no position or offset; it only signals that a draw happened.
 */
package unnamed;

/**
 * Told by GridListView each time the list draws, so the owner can react to scrolling.
 */
public interface ScrollCallback
{
    void onScroll();
}
