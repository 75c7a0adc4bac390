/*
 * Edit button handler installed by DeleteClickListener; a click reaches the activity through that
 * outer listener and calls enterDeleteMode on it.
 */
package unnamed;

import android.view.View;

final class EditModeClickListener implements View.OnClickListener {
    final DeleteClickListener outer;

    EditModeClickListener(final DeleteClickListener deleteClickListener) {
        outer = deleteClickListener;
    }

    @Override
    public void onClick(final View v) {
        outer.activity.enterDeleteMode();
    }
}
