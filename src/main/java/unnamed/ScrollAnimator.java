/*
 * One frame of a 200 ms vertical scroll on ZoomImageView2. Each run computes the total offset
 * reached so far and moves the view by the part not yet applied, tracked in view.scrollOffset. It
 * then reposts itself until 200 ms have passed.
 */
package unnamed;

final class ScrollAnimator implements Runnable {
	private final float duration;

	private final long startTime;

	private final float yIncrementPerMs;
	
	final ZoomImageView2 view;

	ScrollAnimator(ZoomImageView2 view, long startTime, float yIncrementPerMs) {
		this.view = view;
		this.duration = 200;
		this.startTime = startTime;
		this.yIncrementPerMs = yIncrementPerMs;
	}

	@Override
	public final void run() {
		long currentTime = System.currentTimeMillis();
		float currentMs = Math.min(duration, (float) (currentTime - startTime));
		float cury = currentMs * yIncrementPerMs;
		// At 0.5 px/ms, runs at 40 and 100 ms give totals 20 and 50, so the view moves by 20 and
		// then by 30.
		view.translate(0, cury - view.scrollOffset);
		view.scrollOffset = cury;
		if (currentMs < duration)
			view.handler.post(this);
	}
}
