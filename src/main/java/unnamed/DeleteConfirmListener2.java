/*
 * Runs when the delete confirmation is accepted: it posts a statistics event carrying the current
 * picture's URL, then asks the owning activity to delete the current item.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 删除点击监听器的确认内部类
 */
final class DeleteConfirmListener2
        implements DialogInterface.OnClickListener {
    /**
     * 所属的事件监听器对象
     */
    final DeleteClickListener2 owner;

    /**
     * ctor
     * 
     * @param owner 所属的事件监听器对象
     */
    DeleteConfirmListener2(final DeleteClickListener2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The URL is read before deleteCurrentItem runs, while the current item is still the one
        // being deleted.
        StatEvent event = new StatEvent(1104);
        event.url = LargePiclActivity.getCurrentPicUrlOf(owner.activity);
        StatReporter.post(event.withValue(3001));
        owner.activity.deleteCurrentItem();
    }
}
