/*
 * Handles the delete button by asking the activity's adapter how many items are checked. With at
 * least one item checked, it shows a confirmation dialog whose confirm and cancel buttons are
 * DeleteAllConfirmListener and DeleteAllCancelListener, and it hands the count to the confirm
 * handler. With none checked, it calls removeChecked and reloadData directly, then resets the
 * title bar's delete button text and disables that button.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;
import com.baidu.beauty.ui.main.TitleBar;

/**
 * 删除按钮点击监听器
 */
public final class DeleteAllClickListener implements View.OnClickListener {
    final DownloadmanageAct activity;

    public DeleteAllClickListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int checkedCount = DownloadmanageAct.getAdapter(activity)
                .getCheckedCount();

        // For example, 3 checked items give a dialog asking about 3 pictures, while 0 skips the
        // dialog and goes straight to the reset below.
        if (checkedCount > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.delete);
            builder.setMessage("您确定要删除这" + checkedCount + "张图片吗?");
            builder.setPositiveButton(R.string.confirm,
                    new DeleteAllConfirmListener(this, checkedCount));
            builder.setNegativeButton(R.string.cancel,
                    new DeleteAllCancelListener(this));
            builder.show();
        } else {
            DownloadmanageAct.getAdapter(activity).removeChecked(
                    activity.database);

            DownloadmanageAct.reloadData(activity);

            final TitleBar titleBar = DownloadmanageAct.getTitleBar(activity);
            titleBar.getDeleteButton().setText(activity.getString(R.string.delete));
            titleBar.setDeleteButton(null);
            DownloadmanageAct.getTitleBar(activity).setButtonEnabled(
                    DownloadmanageAct.getTitleBar(activity).getDeleteButton(),
                    false);
        }
    }
}
