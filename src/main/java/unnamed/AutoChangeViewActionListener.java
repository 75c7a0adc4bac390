/*
 * Click handler for an AutoChangeView that ignores which view was clicked and navigates back one
 * page through the view's helper.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.more.AutoChangeView;

public final class AutoChangeViewActionListener implements View.OnClickListener {

	final AutoChangeView autoChangeView;
	
	public AutoChangeViewActionListener(AutoChangeView autoChangeView) {
		this.autoChangeView = autoChangeView;
	}

	@Override
	public final void onClick(View view) {
		AutoChangeView.getHelper(autoChangeView).goBack();
	}
}
