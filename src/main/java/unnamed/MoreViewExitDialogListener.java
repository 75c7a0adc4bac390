/*
 * Handles a dialog button. When built with exit true and a current activity exists, it posts stats
 * and ends the app; in every other case it dismisses the view's upDialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.beauty.ui.more.MoreView;

public final class MoreViewExitDialogListener implements DialogInterface.OnClickListener {

	final MoreView moreView;
	private final boolean exit;
	
	public MoreViewExitDialogListener(MoreView moreView, boolean exit) {
		this.moreView = moreView;
        this.exit = exit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (exit) {
			Activity activity = NavigationManager.getInstance().getCurrentActivity();
			if (activity != null) {
				// Current time is converted to seconds before the DeviceInfo timestamp is
				// subtracted; the difference is posted as the value of stat event 0.
				long startTime = DeviceInfo.getInstance().timestamp;
				long curTime = System.currentTimeMillis() / 1000;
				long duration = curTime - startTime;
				
				StatReporter.flush();
				
				StatReporter.post(new StatEvent(0).withValue(duration));
				StatReporter.post(new StatEvent(1602));
				activity.finish();
				try {
					// A short pause before System.exit(0); an interrupt only ends the pause early.
					Thread.sleep(500);
				} catch (InterruptedException e) {}
				System.exit(0);
			} else {
				moreView.upDialog.dismiss();
			}
		} else {
			moreView.upDialog.dismiss();
		}
	}

}
