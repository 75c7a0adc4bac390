/*
 * Wraps a 24-hour TimePicker in an AlertDialog and reports the chosen time through
 * TimeSetCallback. Confirm refuses 00:00 by keeping the dialog open and showing a toast. Otherwise
 * the dialog closes and the callback runs: confirm passes the picker and its time, cancel passes a
 * null view and 0:0. The time and 24-hour mode survive instance-state save and restore.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.beauty.R;

import java.lang.reflect.Field;

public final class TimePickerDialog extends AlertDialog
	implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener
{
	private TimePicker picker;
	private TimeSetCallback listener;

	/**
	 * 构造函数
	 */
	public TimePickerDialog(Context context, TimeSetCallback callback, int hour, int minute) {
		super(context);
		listener = callback;
		picker = new TimePicker(context);
		picker.setIs24HourView(true);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		picker.setOnTimeChangedListener(this);
		setView(picker);
		setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (BUTTON_POSITIVE == which) {
			// 选择了0时0分时不关闭对话框，并提示用户
			if (picker.getCurrentHour().intValue() == 0 && picker.getCurrentMinute().intValue() == 0) {
				// Setting the framework's mShowing field to false keeps the dialog on screen after
				// this click; the other paths set it back to true so the dialog closes normally.
				setShowing(dialog, false);
				Toast.makeText(this.getContext(),
						getContext().getString(R.string.app_more_autochange_time_dailoginfor), Toast.LENGTH_SHORT).show();
			} else {
				setShowing(dialog, true);
				if (listener != null) {
					// clearFocus makes the picker commit any value still being typed before it is
					// read.
					picker.clearFocus();
					listener.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute());
				}
			}
		} else if (BUTTON_NEGATIVE == which) {
			setShowing(dialog, true);
			if (listener != null) {
				picker.clearFocus();
				// A null picker tells TimeSelectListener that no custom time was chosen.
				listener.onTimeSet(null, 0, 0);
			}
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	}

	private static void setShowing(DialogInterface dialog, boolean isShow) {
		// 通过反射控制Dialog显示
		try {
			// The field is looked up two superclasses above the dialog's runtime class; any lookup
			// or access failure is only logged, and the dialog then closes as usual.
			Field field = dialog.getClass().getSuperclass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, isShow);
		} catch (SecurityException e) {
			Logger.error("TimePickerDialog", e.toString());
		} catch (NoSuchFieldException e) {
			Logger.error("TimePickerDialog", e.toString());
		} catch (IllegalArgumentException e) {
			Logger.error("TimePickerDialog", e.toString());
		} catch (IllegalAccessException e) {
			Logger.error("TimePickerDialog", e.toString());
		}
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// The time and 24-hour mode are added to the base dialog state; onRestoreInstanceState
		// reads them back and attaches this dialog again as the time listener.
		state.putInt("hour", this.picker.getCurrentHour());
		state.putInt("minute", this.picker.getCurrentMinute());
		state.putBoolean("is24hour", this.picker.is24HourView());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int hour = savedInstanceState.getInt("hour");
		int minute = savedInstanceState.getInt("minute");
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		picker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
		picker.setOnTimeChangedListener(this);
	}
}
