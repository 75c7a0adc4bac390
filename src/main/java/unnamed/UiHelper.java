package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;

/**
 * UI Helper for build UI 
 * <ul>
 *   <li>show toast notification</li>
 *   <li>show dialog notification</li>
 * </ul> 
 */
public final class UiHelper {

	/**
	 * Only One MainActivity Object
	 */
	public static MainActivity mainActivity;
	
	/**
	 * show toast notification
	 * @param message the message
	 * @param longDuration true for a long toast, false for a short one
	 */
	public static void showToast(String message, boolean longDuration) {
		LayoutInflater layoutinflater;
		// The static mainActivity must be assigned before this is called. "layout_inflater" is
		// Context.LAYOUT_INFLATER_SERVICE.
		layoutinflater = (LayoutInflater)mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutinflater.inflate(R.layout.mytoast, null);
		TextView textView = (TextView)view.findViewById(R.id.txtToast);
		textView.setText(message);
		// The view is inflated from the activity, but the Toast itself uses the application
		// context.
		Toast toast = new Toast(mainActivity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		// true gives Toast.LENGTH_LONG and false gives Toast.LENGTH_SHORT; the layout is centred
		// vertically with no offset.
		int length = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		toast.setDuration(length);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * show exit dialog
	 * @param activity
	 */
	public static void showExitDialog(Activity activity) {
		
		// setIcon(0) shows no icon. Cancel uses a listener that does nothing, so the click only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.exit_notify) // 定义标题
				.setIcon(0)
				.setPositiveButton(R.string.confirm, new ExitConfirmListener(activity))
				.setNeutralButton(R.string.cancel, new EmptyClickListener());

		builder.create().show();
	}
	
}
