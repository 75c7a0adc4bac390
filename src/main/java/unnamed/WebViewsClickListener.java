/*
 * Click handler that ignores the clicked view and calls goBack on the wrapped WebViews screen.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.main.WebViews;

public final class WebViewsClickListener implements View.OnClickListener {

	/*WebViews界面*/
	final WebViews webviews;
	
	public WebViewsClickListener(WebViews webviews) {
		this.webviews = webviews;
	}

	@Override
	public final void onClick(View v) {
		webviews.goBack();
	}

}
