package unnamed;

import com.baidu.beauty.ui.share.ShareActivity;

public final class AccountLogoutThread extends Thread
{
	final ShareActivity activity;

	private final ShareTarget account;

	public AccountLogoutThread(ShareActivity activity, ShareTarget account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public final void run() {
		// Runs off the main thread, so the result reaches the UI through ShareHandler message 1.
		ShareActivity.getAccountManager(activity).setCurrentName(account.getDisplayName());
		// The URL must be set before the message is sent, because the handler reads it to decide
		// success.
		ShareActivity.setAuthorizePageUrl(activity, account.getAuthorizePageUrl());
		ShareActivity.getShareHandler(activity).sendEmptyMessage(1);
	}
}
