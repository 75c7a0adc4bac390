/*
 * Dialog button handler that deletes the image at the activity's selected position from
 * activity.database through the adapter. It then reloads the data and enables the title bar's edit
 * button only if images remain.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

public final class EditStateDialogListener implements
        DialogInterface.OnClickListener {
    final DownloadmanageAct activity;

    public EditStateDialogListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        DownloadmanageAct.getAdapter(activity).deleteItem(
                DownloadmanageAct.getSelectedPosition(activity),
                activity.database);

        DownloadmanageAct.reloadData(activity);

        // With an empty image list there is nothing to edit, so the edit button is disabled.
        if (DownloadmanageAct.getImages(activity).size() == 0) {
            DownloadmanageAct.getTitleBar(activity).getEditButton()
                    .setEnabled(false);
        } else {
            DownloadmanageAct.getTitleBar(activity).getEditButton()
                    .setEnabled(true);
        }
    }
}
