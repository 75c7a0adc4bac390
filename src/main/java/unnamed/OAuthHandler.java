/*
 * Handler for the sign-in page, run on the Looper of the thread that created it; any what other
 * than 0 or 1 is ignored and leaves the page open.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.beauty.share.OAuthCallBackActivity;

/**
 * Ends the sign-in page: what 0 (signed in) returns RESULT_OK, what 1 (failed) returns
 * RESULT_FIRST_USER, which the share page reports as a failed bind.
 */
public final class OAuthHandler extends Handler
{
	final OAuthCallBackActivity activity;

	public OAuthHandler(OAuthCallBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			case 1:
				activity.setResult(Activity.RESULT_FIRST_USER);
				activity.finish();
				break;
		}
	}
}
