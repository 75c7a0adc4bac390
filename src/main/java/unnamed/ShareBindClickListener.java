/*
 * Click listener that passes the click to ShareActivity.doShare for the activity it was built
 * with; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.share.ShareActivity;

/**
 * 分享
 */
public final class ShareBindClickListener implements View.OnClickListener
{
	final ShareActivity activity;

	/**
	 * 构造函数
	 */
	public ShareBindClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ShareActivity.doShare(activity);
	}
}
