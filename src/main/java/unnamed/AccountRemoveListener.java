/*
 * Confirms removal of a share account from a dialog: it drops the account from ShareManager, marks
 * the target of that name as not connected, refreshes the share list and confirm button, then
 * posts a stat event picked by the account's display name.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.beauty.ui.share.ShareActivity;

public final class AccountRemoveListener implements DialogInterface.OnClickListener
{
	final ShareActivity activity;

	private final String accountName;

	public AccountRemoveListener(ShareActivity activity, String accountName) {
		this.activity = activity;
		this.accountName = accountName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ShareManager.getInstance().removeAccount(accountName);
		ShareManager.getInstance().getTargetByName(accountName).connected = false;
		ShareActivity.getShareAdapter(activity).notifyDataSetChanged();
		// 刷新Confirm按钮的显示
		ShareActivity.refreshConfirmFor(activity);

		// Names other than these three post no stat event.
		if (accountName.equals("新浪微博")) {
			StatReporter.post(new StatEvent(1402));
		} else if (accountName.equals("腾讯微博")) {
			StatReporter.post(new StatEvent(1404));
		} else if (accountName.equals("人人网")) {
			StatReporter.post(new StatEvent(1406));
		}
	}
}
