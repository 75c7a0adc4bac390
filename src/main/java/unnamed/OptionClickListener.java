/*
 * Handles clicks on the fixed interval choices of ShowSelectDialog; a radio button and its label
 * select the same option. A fixed choice unchecks checkedRadio and checks its own radio. It then
 * rewrites setting as ON plus the interval, saves it, closes the dialog and posts a stat event
 * whose value is the option number. The custom choice only turns the flag on and saves.
 */
package unnamed;

import android.view.View;

final class OptionClickListener implements View.OnClickListener
{
	final ShowSelectDialog parent;
		OptionClickListener(ShowSelectDialog parent) {
		this.parent = parent;
	}
		@Override
		public void onClick(View v) {
			if (parent.checkedRadio != null) {
				parent.checkedRadio.setChecked(false);
			}
			if (v == parent.radio10 || v == parent.label10) {
				parent.radio10.setChecked(true);
				// For example, the 20 option gives setting "1_20", whose second field is what
				// getInterval returns; any custom hour and minute fields are dropped.
				parent.setting = parent.ON + parent.SEPARATOR + parent.OPTION_10;
				parent.saveConfig();
				if (parent.dialog != null && parent.dialog.isShowing()) {
					parent.dialog.dismiss();
				}
				StatEvent s = new StatEvent(parent.statCode).setAction(7001).withValue(Integer.parseInt(parent.OPTION_10));
				StatReporter.post(s);
			}
			
			if (v == parent.radio20 || v == parent.label20) {
				parent.radio20.setChecked(true);
				parent.setting = parent.ON + parent.SEPARATOR + parent.OPTION_20;
				parent.saveConfig();
				if (parent.dialog != null && parent.dialog.isShowing()) {
					parent.dialog.dismiss();
				}
				StatEvent s = new StatEvent(parent.statCode).setAction(7001).withValue(Integer.parseInt(parent.OPTION_20));
				StatReporter.post(s);
			}
			
			if (v == parent.radio30 || v == parent.label30) {
				parent.radio30.setChecked(true);
				parent.setting = parent.ON + parent.SEPARATOR + parent.OPTION_30;
				parent.saveConfig();
				if (parent.dialog != null && parent.dialog.isShowing()) {
					parent.dialog.dismiss();
				}
				StatEvent s = new StatEvent(parent.statCode).setAction(7001).withValue(Integer.parseInt(parent.OPTION_30));
				StatReporter.post(s);
			}
			
			if (v == parent.radio60 || v == parent.label60) {
				parent.radio60.setChecked(true);
				parent.setting = parent.ON + parent.SEPARATOR + parent.OPTION_60;
				parent.saveConfig();
				if (parent.dialog != null && parent.dialog.isShowing()) {
					parent.dialog.dismiss();
				}
				StatEvent s = new StatEvent(parent.statCode).setAction(7001).withValue(Integer.parseInt(parent.OPTION_60));
				StatReporter.post(s);
			}
			
			// setEnabled keeps the stored interval fields and changes only the leading flag;
			// unlike the fixed options, this branch leaves the dialog open.
			if (v == parent.radioCustom || v == parent.labelCustom) {
				parent.radioCustom.setChecked(true);
				parent.setEnabled(true);
				parent.saveConfig();
			}
		}
}
