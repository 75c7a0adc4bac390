/*
 * Click listener that hides the keyboard, leaves the screen through goBack, then calls
 * markFirstLaunch on the activity; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.share.ShareActivity;

public final class ShareClickListener2 implements View.OnClickListener
{
	final ShareActivity activity;

	public ShareClickListener2(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ShareActivity.hideKeyboardFor(activity);
		activity.goBack();
		
		ShareActivity.markFirstLaunch(activity);
	}
}
