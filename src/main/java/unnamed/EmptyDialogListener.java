/*
 * Dialog button handler whose onClick does nothing, so pressing it only lets the dialog close,
 * without touching the held activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

public final class EmptyDialogListener implements
        DialogInterface.OnClickListener {
    final DownloadmanageAct activity;

    public EmptyDialogListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
