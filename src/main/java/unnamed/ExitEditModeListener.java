/*
 * Edit button handler installed by DeleteConfirmListener; it follows outer.outer to the activity
 * and calls enterDeleteMode on it.
 */
package unnamed;

import android.view.View;

final class ExitEditModeListener implements View.OnClickListener {
    final DeleteConfirmListener outer;

    ExitEditModeListener(final DeleteConfirmListener deleteConfirmListener) {
        outer = deleteConfirmListener;
    }

    @Override
    public void onClick(View v) {
        outer.outer.activity.enterDeleteMode();
    }
}
