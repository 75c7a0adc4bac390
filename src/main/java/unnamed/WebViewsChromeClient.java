/*
 * Chrome client that mirrors a WebView's loading progress, from 0 to 100, onto the progress bar of
 * the wrapped WebViews screen.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.beauty.ui.main.WebViews;

public final class WebViewsChromeClient extends WebChromeClient {

	/*WebViews界面*/
	final WebViews webViews;
	
	public WebViewsChromeClient(WebViews webViews) {
		super();
		this.webViews = webViews;
	}

	@Override
	public final void onProgressChanged(WebView webView, int progress) {
		super.onProgressChanged(webView, progress);
		WebViews.getProgressBar(webViews).setProgress(progress);
	}
}
