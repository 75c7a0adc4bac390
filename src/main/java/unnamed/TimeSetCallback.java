/*
 * Receives the hour and minute picked in TimePickerDialog.
 */
package unnamed;

import android.widget.TimePicker;

public abstract interface TimeSetCallback
{
	/**
	 * 时间设置完成后回调方法
	 */
	public abstract void onTimeSet(TimePicker view, int hour, int minute);
}
