/*
 * One frame of a zoom animation posted to the view's handler; it scales linearly with elapsed time
 * and reposts itself until ten milliseconds have passed.
 */
package unnamed;

final class ZoomAnimation
    implements Runnable
{

    ZoomAnimation(ZoomImageView _owner, long _startTime, float scaleBase, float scaleAdd, float _focusX, float _focusY)
    {
        owner = _owner;
        maxStep = 10F;
        startTime = _startTime;
        startScale = scaleBase;
        scaleStep = scaleAdd;
        focusX = _focusX;
        focusY = _focusY;
    }

    // Elapsed milliseconds, capped at maxStep, drive the scale towards its target.
    @Override
    public final void run()
    {
        long currentTime = System.currentTimeMillis();
        // With step (target - start) / 10 from animateZoom, start 1.0 and target 2.0 give step
        // 0.1. That yields 1.4 at 4 ms, and the frame at 10 ms or later applies exactly 2.0 and is
        // the last.
        float millis = Math.min(maxStep, (float)(currentTime - startTime));
        float scale = startScale + scaleStep * millis;
        owner.zoomTo(scale, focusX, focusY);
        if(millis < maxStep)
            owner.handler.post(this);
    }

    final ZoomImageView owner;
    private final float maxStep;
    private final float focusX;
    private final float focusY;
    private final float startScale;
    private final float scaleStep;
    private final long startTime;
}
