/*
 * Dialog button listener whose click does nothing, so the button only closes the dialog through
 * the platform's default button handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.beauty.ui.share.ShareActivity;

/**
 * 什么也不做的Dialog按钮点击监听
 */
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	final ShareActivity activity;

	/**
	 * 构造函数
	 */
	public EmptyDialogClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 啥也不做
	}
}
