/*
 * One frame of a timed zoom on ZoomImageView2. The scale grows linearly from startScale by
 * incrementPerMs per elapsed millisecond, with elapsed time capped at durationMs. Each run zooms
 * about a fixed centre and reposts itself until the duration is reached.
 */
package unnamed;

final class ZoomAnimator implements Runnable {
	private final float durationMs;

	private final long startTime;

	private final float incrementPerMs;

	private final float startScale;

	private final float centerX;

	private final float centerY;
	
	final ZoomImageView2 view;

	ZoomAnimator(ZoomImageView2 view, float durationMs, long startTime, float startScale,
			float incrementPerMs, float centerX, float centerY) {
		this.view = view;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.startScale = startScale;
		this.incrementPerMs = incrementPerMs;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public final void run() {
		long currentTime = System.currentTimeMillis();
		float currentMs = Math.min(durationMs, (float) (currentTime - startTime));
		// From 1.0 at 0.1 per ms over 10 ms: at 4 ms the target is 1.4, and at 10 ms or later it
		// is 2.0.
		float targetScale = startScale + (incrementPerMs * currentMs);
		view.zoomTo(targetScale, centerX, centerY);

		if (currentMs < durationMs) {
			view.handler.post(this);
		}
	}
}
