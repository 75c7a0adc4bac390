/*
 * Dialog button listener that starts the system wireless settings activity from the main activity
 * the handler holds; the dialog and which arguments are not used.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Network settings" in the no-network dialog: opens the system wireless settings screen.
 */
public final class NetworkSettingsListener implements DialogInterface.OnClickListener {
	final MainActivityHandler handler;

	public NetworkSettingsListener(MainActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
