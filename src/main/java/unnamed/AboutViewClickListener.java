/*
 * Click handler that ignores which view was clicked and navigates back one page through the helper
 * returned by AboutView.getHelper.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.more.AboutView;

public final class AboutViewClickListener implements View.OnClickListener {

	final AboutView aboutView;
	
	public AboutViewClickListener(AboutView aboutView) {
		this.aboutView = aboutView;
	}

	@Override
	public final void onClick(View v) {
		AboutView.getHelper(aboutView).goBack();
	}

}
