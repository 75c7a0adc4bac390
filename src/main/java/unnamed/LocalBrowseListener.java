/*
 * Dialog button listener that reaches the main activity through the handler's activity field and
 * switches it to tab 2; the dialog and which arguments are not used.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "Local browsing" in the no-network dialog: opens the download-manager tab, which shows the
 * pictures already on the device.
 */
public final class LocalBrowseListener implements DialogInterface.OnClickListener {
	final MainActivityHandler handler;

	public LocalBrowseListener(MainActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.activity.onTabSelected(2);
	}
}
