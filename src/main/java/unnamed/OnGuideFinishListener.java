/*
 * Callback interface with one no-argument method, invoked when the guide ends.
 */
package unnamed;

/**
 * Told by ScrollLayout when the user swipes on past its last page.
 */
public interface OnGuideFinishListener {
    void onFinish();
}
