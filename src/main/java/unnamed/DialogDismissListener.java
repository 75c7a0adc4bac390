/*
 * If a dismiss arrives while pendingDismiss is set, this also closes ShowSelectDialog's option
 * dialog if it is still showing; the flag is then always cleared.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
	final ShowSelectDialog parent;
	DialogDismissListener(ShowSelectDialog parent) {
		this.parent = parent;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {

		if (parent.pendingDismiss && parent.dialog != null && parent.dialog.isShowing() ) {
			parent.dialog.dismiss();
		}
		parent.pendingDismiss = false;
	}
}
