/*
 * Exposed to the sign-in page's JavaScript; each call brings one HTML snapshot, on a WebView
 * background thread rather than the UI thread, and a verifier match starts AccessTokenThread with
 * it as the pincode extra.
 */
package unnamed;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.baidu.beauty.share.OAuthCallBackActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JavaScript bridge ("Methods"): the page's HTML is handed in after each page load, and an
 * out-of-band OAuth 1.0 verifier shown on it starts the access token request.
 */
public final class PageSourceBridge
{
	// the verifier as the authorize page shows it: oauth_verifier=123456, or in an element
	// such as <span id="oauth_verifier">123456</span>
	private static final Pattern VERIFIER = Pattern.compile("oauth_verifier(?:=|[^>]*>)\\s*([0-9A-Za-z]+)");

	final OAuthCallBackActivity activity;

	public PageSourceBridge(OAuthCallBackActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public final void getPageSource(String html) {
		Matcher matcher = VERIFIER.matcher(html);
		// Only the first match is used; a page without one is ignored and no thread starts.
		if (matcher.find()) {
			new AccessTokenThread(activity, new Intent().putExtra("pincode", matcher.group(1))).start();
		}
	}
}
