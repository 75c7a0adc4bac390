/*
 * Confirms an exit: it posts stat event 0 with the seconds elapsed since DeviceInfo's timestamp,
 * then event 1602, finishes the activity, sleeps half a second and ends the process.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * confirm listener for exit 
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	
	/**
	 * activity object
	 */
	private final Activity activity;
	
	/**
	 * construct
	 * @param activity
	 */
	ExitConfirmListener(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * 点击Listener
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Milliseconds are cut to whole seconds, e.g. 1000500 ms gives 1000, minus a timestamp of
		// 880 gives 120.
		long betweenStart = System.currentTimeMillis() / 1000 - DeviceInfo.getInstance().timestamp;
		StatReporter.getInstance();
		StatReporter.post(new StatEvent(0).withValue(betweenStart));
		StatReporter.post(new StatEvent(1602));
		activity.finish();
		try {
			Thread.sleep(500L);
		} catch (InterruptedException interruptedexception) {
		}
		System.exit(0);
	}
	
}
