/*
 * Handles a click on the delete button of the large-picture screen. A confirmation dialog appears
 * only when the activity's data source is mManager. Confirming goes to DeleteConfirmListener2,
 * which reports the deletion and then deletes, and cancelling goes to DeleteCancelListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 删除点击监听器，作为管理中心使用
 */
public final class DeleteClickListener2 implements View.OnClickListener {
    /**
     * 所属的 Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public DeleteClickListener2(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // For any other data source the click is ignored, so nothing can be deleted from here.
        if (LargePiclActivity.getDataSource(
                activity) == DataSourceType.mManager) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            builder.setTitle("删除");
            builder.setMessage("您确定要删除这张图片吗?");
            builder.setPositiveButton("确认", new DeleteConfirmListener2(this));
            builder.setNegativeButton("取消", new DeleteCancelListener(this));
            builder.show();
        }
    }
}
