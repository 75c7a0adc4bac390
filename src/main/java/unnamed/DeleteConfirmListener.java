/*
 * Runs when the dialog from DeleteClickListener is confirmed. It reports event 1702 with the
 * checked count, removes the checked items, turns the adapter's edit mode off and refreshes it,
 * and reloads the data. It then puts the title bar back into its browsing state and shows the tab
 * bar before calling leaveDeleteMode on the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/**
 * Confirm button of the delete dialog. checkedCount carries the selected count and is sent as the
 * statistic parameter.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final int checkedCount;
    final DeleteClickListener outer;

    DeleteConfirmListener(final DeleteClickListener deleteClickListener,
            final int checkedCount) {
        outer = deleteClickListener;
        this.checkedCount = checkedCount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatReporter.post(new StatEvent(1702).withValue(checkedCount));

        DownloadmanageAct.getAdapter(outer.activity).removeChecked(
                outer.activity.database);
        // Edit mode is switched off and notifyDataSetChanged is called before reloadData, so every
        // view bound from here on sees edit mode off.
        DownloadmanageAct.getAdapter(outer.activity).setEditMode(false);
        DownloadmanageAct.getAdapter(outer.activity).notifyDataSetChanged();

        DownloadmanageAct.reloadData(outer.activity);

        // The new edit button handler reaches the activity through this listener's outer
        // DeleteClickListener.
        DownloadmanageAct.getTitleBar(outer.activity).setEditButton(
                new ExitEditModeListener(this));
        DownloadmanageAct.getTitleBar(outer.activity).setEditVisible(true);
        DownloadmanageAct.getTitleBar(outer.activity).setDeleteVisible(false);
        DownloadmanageAct.clearEditMode(outer.activity);

        DownloadmanageAct.getTitleBar(outer.activity).setLargePicBackVisible(
                false);
        DownloadmanageAct.getHelper(outer.activity).setTabBarVisible(true);
        // Also clears the delete-mode flags (deleteMode, isForeground) and shows the footer again.
        outer.activity.leaveDeleteMode();
    }
}
