/*
 * Negative button of the dialog built by DeleteAllClickListener; its empty onClick means
 * cancelling removes nothing, and only the dialog's own dismissal happens.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteAllCancelListener implements DialogInterface.OnClickListener {
    final DeleteAllClickListener outer;

    DeleteAllCancelListener(final DeleteAllClickListener deleteAllClickListener) {
        this.outer = deleteAllClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
