/*
 * Negative button of the delete dialog built by DeleteClickListener; its empty onClick leaves the
 * checked items untouched while the dialog dismisses itself.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener outer;

    CancelDialogListener(final DeleteClickListener deleteClickListener) {
        outer = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
