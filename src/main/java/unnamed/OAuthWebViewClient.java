/*
 * Checks each URL as loading starts: an OAuth 2.0 redirect stores the credentials in the page's
 * session and reports through its handler, an OAuth 1.0 callback starts AccessTokenThread, and
 * every other page loads normally. After each load the page-source script is injected, which feeds
 * PageSourceBridge.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.beauty.share.OAuthCallBackActivity;

/**
 * Watches the sign-in pages: the OAuth 2.0 redirect to login_success.html carries the token in
 * its fragment (#access_token=...&expires_in=...); an OAuth 1.0 callback carries oauth_verifier
 * in its query. Any other page gets the page-source script so PageSourceBridge can look for an
 * out-of-band verifier.
 */
public final class OAuthWebViewClient extends WebViewClient
{
	private static final String REDIRECT_URL = "http://graph.renren.com/oauth/login_success.html";

	final OAuthCallBackActivity activity;

	public OAuthWebViewClient(OAuthCallBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Uri uri = Uri.parse(url);
		if (url.startsWith(REDIRECT_URL)) {
			// Loading stops so the redirect page itself is not shown.
			view.stopLoading();
			// the token stays encoded here: RenrenShare.setCredentials decodes it
			SignedParams params = new SignedParams();
			// A missing fragment becomes the text "null", which has no '=', so no token is found
			// and message 1 is sent.
			for (String pair : String.valueOf(uri.getEncodedFragment()).split("&")) {
				int i = pair.indexOf('=');
				// i > 0 drops pieces without a key, such as =x or a bare word.
				if (i > 0) {
					params.put(pair.substring(0, i), pair.substring(i + 1));
				}
			}
			String token = params.getFirst("access_token");
			if (token != null) {
				OAuthCallBackActivity.getSession(activity).setCredentials("", token, params.getFirst("expires_in"));
				OAuthCallBackActivity.getHandler(activity).sendEmptyMessage(0);
			} else {
				// the user refused, or the service answered ?error=...
				OAuthCallBackActivity.getHandler(activity).sendEmptyMessage(1);
			}
		} else if (uri.isHierarchical() && uri.getQueryParameter("oauth_verifier") != null) {
			// The isHierarchical check guards getQueryParameter, which throws on opaque URIs such
			// as mailto:. The token exchange runs on its own thread.
			view.stopLoading();
			new AccessTokenThread(activity, new Intent().putExtra("pincode", uri.getQueryParameter("oauth_verifier"))).start();
		} else {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs after every finished page, whatever its URL.
		view.loadUrl(OAuthCallBackActivity.getPageSourceScript(activity));
	}
}
