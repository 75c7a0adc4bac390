/*
 * Click handler that ignores the clicked view and navigates back one page through the HelpView's
 * helper.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.more.HelpView;

public final class HelpViewClickListener implements View.OnClickListener {

	final HelpView helpView;
	
	public HelpViewClickListener(HelpView helpView) {
		this.helpView = helpView;
	}

	@Override
	public final void onClick(View v) {
		HelpView.getHelper(helpView).goBack();
	}

}
