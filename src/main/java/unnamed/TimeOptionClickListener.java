/*
 * Row click handler: it stores ON, the separator and the clicked row's label text as setting,
 * saves it, which also starts the wallpaper service, and closes the option dialog if it is
 * showing.
 */
package unnamed;

import android.view.View;

final class TimeOptionClickListener implements View.OnClickListener
{
	final TimeOptionAdapter parent;
	private final int position;
	TimeOptionClickListener(TimeOptionAdapter parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		parent.parent.setting = parent.parent.ON
				+ parent.parent.SEPARATOR
				+ parent.parent.context.getResources().getString(parent.parent.optionLabelIds[position]);
		parent.parent.saveConfig();
		if (parent.parent.dialog != null && parent.parent.dialog.isShowing()) {
			parent.parent.dialog.dismiss();
		}
	}
}
