/*
 * Runs when the dialog from DeleteAllClickListener is confirmed. It reports stat event 1702,
 * removes the checked items from activity.database through the adapter, reloads the data, then
 * clears the title bar's delete button and disables it.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;
import com.baidu.beauty.ui.main.TitleBar;

/**
 * Confirm button of the delete dialog. checkedCount is the selected count and is sent as the statistic
 * parameter.
 */
final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    private final int checkedCount;
    final DeleteAllClickListener outer;

    DeleteAllConfirmListener(final DeleteAllClickListener deleteAllClickListener,
            final int checkedCount) {
        this.outer = deleteAllClickListener;
        this.checkedCount = checkedCount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The report is posted before removal, so it is sent even if removeChecked later throws.
        StatReporter.post(new StatEvent(1702).withValue(checkedCount));

        DownloadmanageAct.getAdapter(outer.activity).removeChecked(
                outer.activity.database);

        // Reloading after removal lets the grid show only the items that remain.
        DownloadmanageAct.reloadData(outer.activity);

        final TitleBar titleBar = DownloadmanageAct.getTitleBar(outer.activity);
        outer.activity.getString(R.string.delete);
        titleBar.setDeleteButton(null);
        DownloadmanageAct.getTitleBar(outer.activity).setButtonEnabled(
                DownloadmanageAct.getTitleBar(outer.activity).getDeleteButton(),
                false);
    }
}
