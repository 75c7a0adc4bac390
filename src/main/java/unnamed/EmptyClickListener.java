package unnamed;

import android.content.DialogInterface;

/**
 * Do nothing for empty click listener
 */
final class EmptyClickListener implements DialogInterface.OnClickListener {

	/**
	 * 点击Listener
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

	}
	
}
