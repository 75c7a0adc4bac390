/*
 * Cancel button handler that clears ShowSelectDialog's dialog reference, so the next
 * showOptionDialog builds a new dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final ShowSelectDialog parent;
	CancelClickListener(ShowSelectDialog parent) {
		this.parent = parent;

	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
			parent.dialog = null;
	}
}
