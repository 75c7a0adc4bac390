/*
 * Handles the negative button of the delete confirmation dialog built by DeleteClickListener2.
 * Choosing it does nothing, so the picture is kept.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 删除点击监听器的取消内部类
 */
final class DeleteCancelListener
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
    DeleteCancelListener(final DeleteClickListener2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // 空操作
    }
}
