/*
 * Turns a download that starts inside the web page into a VIEW intent started from the WebViews
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.baidu.beauty.ui.main.WebViews;

/**
 * Hands a download started in the page to whatever handles VIEW for its URL.
 */
public final class WebViewsDownloadListener implements DownloadListener {

	final WebViews webViews;

	public WebViewsDownloadListener(WebViews webViews) {
		this.webViews = webViews;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is passed on; the user agent, disposition, MIME type and length are
		// ignored.
		webViews.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

}
