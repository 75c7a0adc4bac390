/*
 * Receives the custom time. It always sets pendingDismiss. For a non-null picker it stores the
 * hour and minute, saves an enabled custom setting and posts the total minutes as a stat value;
 * for example, 1:30 gives "1_x_1_30" and value 90.
 */
package unnamed;

import android.widget.TimePicker;

final class TimeSelectListener implements TimeSetCallback
{
	final ShowSelectDialog parent;
	TimeSelectListener(ShowSelectDialog parent) {
		this.parent = parent;
	}
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		parent.pendingDismiss = true;
		if (view != null) {
			parent.customHour = hourOfDay;
			parent.customMinute = minute;

			parent.setting =  parent.ON + parent.SEPARATOR + parent.OPTION_CUSTOM + parent.SEPARATOR + parent.customHour + parent.SEPARATOR + parent.customMinute ;
			parent.saveConfig();
			StatEvent s = new StatEvent(parent.statCode).setAction(7001).withValue(parent.customHour * 60 + parent.customMinute);
			StatReporter.post(s);
		}
	}
}
