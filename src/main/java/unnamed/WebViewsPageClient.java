/*
 * Page client that keeps every link navigation inside the same WebView and hides the WebViews
 * progress bar when a page finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.beauty.ui.main.WebViews;

public final class WebViewsPageClient extends WebViewClient {

	/*WebViews界面*/
	final WebViews webViews;
	
	public WebViewsPageClient(WebViews webViews) {
		super();
		this.webViews = webViews;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the system from handing the link to
		// another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		try {
			WebViews.getProgressBar(webViews).setVisibility(View.GONE);
		} catch (Exception e) {
			
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

}
