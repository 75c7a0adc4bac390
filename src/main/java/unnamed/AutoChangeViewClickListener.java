/*
 * Routes clicks from the controls of an AutoChangeView. The label and the switch row toggle the
 * enable checkbox, and the checkbox itself only reapplies its state. The setting label, the
 * setting value and the time row open the option dialog. Each branch compares the clicked view
 * with references fetched from AutoChangeView accessors on every click.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.more.AutoChangeView;

public final class AutoChangeViewClickListener implements View.OnClickListener {

	final AutoChangeView autoChangeView;
	
	public AutoChangeViewClickListener(AutoChangeView autoChangeView) {
		this.autoChangeView = autoChangeView;
	}

	@Override
	public final void onClick(View view) {
		if (view == AutoChangeView.getEnableLabel(autoChangeView))
        {
            // The label has no checked state of its own, so the checkbox is flipped by hand before
            // applyEnableState reads it.
            AutoChangeView.getEnableCheckBox(autoChangeView).setChecked(!AutoChangeView.getEnableCheckBox(autoChangeView).isChecked());
            AutoChangeView.applyEnableState(autoChangeView);
        } else
        if (view == AutoChangeView.getEnableCheckBox(autoChangeView))
        {
            // The checkbox has already toggled itself, so only the state is applied.
            AutoChangeView.applyEnableState(autoChangeView);
        } else
        if (view == AutoChangeView.getSettingLabel(autoChangeView) || view == AutoChangeView.getSettingValue(autoChangeView))
        {
            AutoChangeView.getAutoChangeSetting(autoChangeView).showOptionDialog();
        } else
        {
            if (view == AutoChangeView.getSwitchLayout(autoChangeView))
            {
                AutoChangeView.getEnableCheckBox(autoChangeView).setChecked(!AutoChangeView.getEnableCheckBox(autoChangeView).isChecked());
                AutoChangeView.applyEnableState(autoChangeView);
                return;
            }
            if (view == AutoChangeView.getTimeSettingLayout(autoChangeView))
            {
                // The time row also switches the arrow image to the dropdown drawable before the
                // dialog opens.
                AutoChangeView.getSettingArrow(autoChangeView).setImageResource(R.drawable.arrow_dropdown_blue);
                AutoChangeView.getAutoChangeSetting(autoChangeView).showOptionDialog();
            }
        }
	}

}
