/*
 * Public dialog button listener that holds an AppUpdater; a click runs no code of its own,
 * whichever button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    public DismissClickListener(AppUpdater appUpdater) {
        this.updater = appUpdater;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
