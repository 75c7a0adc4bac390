/*
 * Carries one sign-in page and an Intent into a new thread; OAuthWebViewClient and
 * PageSourceBridge each build that Intent with the verifier and call start, which keeps the
 * network call off the UI thread.
 */
package unnamed;

import android.content.Intent;

import com.baidu.beauty.share.OAuthCallBackActivity;

/**
 * Trades the verifier ("pincode" extra) for the access token off the main thread; the result
 * reaches the page through its OAuthHandler.
 */
public final class AccessTokenThread extends Thread
{
	final OAuthCallBackActivity activity;

	private final Intent intent;

	public AccessTokenThread(OAuthCallBackActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		OAuthCallBackActivity.requestAccessToken(activity, intent.getStringExtra("pincode"));
	}
}
