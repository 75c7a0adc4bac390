/*
 * Handles the delete button while items are being checked. It reads the checked count from the
 * activity's adapter. A positive count opens a confirmation dialog wired to DeleteConfirmListener
 * and CancelDialogListener. A count of zero reports event 1702 with value 1, calls removeChecked
 * and reloads. It then restores the normal title bar: the edit button is shown, the large-picture
 * back and delete buttons are hidden, edit mode is cleared and the tab bar is shown again.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/**
 * 删除按钮点击监听器
 */
public final class DeleteClickListener implements View.OnClickListener {
    final DownloadmanageAct activity;

    public DeleteClickListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int checkedCount = DownloadmanageAct.getAdapter(activity)
                .getCheckedCount();

        if (checkedCount > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("删除");
            builder.setMessage("您确定要删除这" + checkedCount + "张图片吗?");
            builder.setPositiveButton(R.string.confirm,
                    new DeleteConfirmListener(this, checkedCount));
            builder.setNegativeButton(R.string.cancel, new CancelDialogListener(
                    this));
            builder.show();
        } else {
            // DeleteClick事件编号:1702
            StatReporter.post(new StatEvent(1702).withValue(1));

            DownloadmanageAct.getAdapter(activity).removeChecked(
                    activity.database);
            DownloadmanageAct.reloadData(activity);

            // Each reset installs a fresh EditModeClickListener, so the next tap on the edit
            // button calls enterDeleteMode again.
            DownloadmanageAct.getTitleBar(activity).setEditButton(
                    new EditModeClickListener(this));
            DownloadmanageAct.getTitleBar(activity).setEditVisible(true);
            DownloadmanageAct.getTitleBar(activity)
                    .setLargePicBackVisible(false);
            DownloadmanageAct.getTitleBar(activity).setDeleteVisible(false);
            DownloadmanageAct.clearEditMode(activity);
            DownloadmanageAct.getHelper(activity).setTabBarVisible(true);
        }
    }
}
