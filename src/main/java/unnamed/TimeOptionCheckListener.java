/*
 * On any change of a row's radio, checked or unchecked, saves an enabled setting whose interval
 * field is that row's label text, then closes the dialog if it is showing. For example, row 0
 * gives "1_" followed by the first label.
 */
package unnamed;

import android.widget.CompoundButton;

final class TimeOptionCheckListener implements CompoundButton.OnCheckedChangeListener
	{
	final TimeOptionAdapter parent;
	private final int  position;
	
	TimeOptionCheckListener(TimeOptionAdapter parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		parent.parent.setting = parent.parent.ON
				+ parent.parent.SEPARATOR
				+ parent.parent.context.getResources().getString(parent.parent.optionLabelIds[position]);
		parent.parent.saveConfig();
		if (parent.parent.dialog != null && parent.parent.dialog.isShowing()) {
			parent.parent.dialog.dismiss();
		}

	}
}
