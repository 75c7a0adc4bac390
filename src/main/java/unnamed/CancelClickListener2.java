/*
 * Dialog button listener that keeps a reference to an AppUpdater but performs no action when
 * clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    CancelClickListener2(AppUpdater appUpdater) {
        this.updater = appUpdater;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
