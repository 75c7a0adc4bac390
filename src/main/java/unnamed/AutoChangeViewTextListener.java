/*
 * Receives time option changes and shows the chosen option string as the text of the
 * AutoChangeView's setting value control.
 */
package unnamed;

import com.baidu.beauty.ui.more.AutoChangeView;

public final class AutoChangeViewTextListener implements OnTimeOptionChangedListener {

	final AutoChangeView autoChangeView;
	
	public AutoChangeViewTextListener(AutoChangeView autoChangeView) {
		this.autoChangeView = autoChangeView;
	}

	@Override
	public final void onTimeOptionChanged(String timeOption) {
		AutoChangeView.getSettingValue(autoChangeView).setText(timeOption);
	}

}
