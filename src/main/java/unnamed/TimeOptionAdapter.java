/*
 * Supplies the 16 rows of the interval list, each with its text taken from
 * ShowSelectDialog.optionLabelIds at its position. A row click and a radio change both go to
 * listeners that hold that position, and both save the row's text as the interval.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.beauty.R;

final class TimeOptionAdapter extends BaseAdapter
{
	final ShowSelectDialog parent;
	private final LayoutInflater inflater;
	TimeOptionAdapter(ShowSelectDialog parent, LayoutInflater mInflater) {
		this.parent = parent;
		this.inflater = mInflater;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getCount() {
		return 16;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent0) {
		// convertView is never reused, so each call inflates and wires a new row.
		RelativeLayout frameLayout = (RelativeLayout) inflater
				.inflate(R.layout.auto_change_time_select_item, null);
		TextView tv = (TextView) frameLayout.findViewById(R.id.time);
		tv.setText(parent.optionLabelIds[position]);
		RadioButton radio = (RadioButton) frameLayout.findViewById(R.id.check_radio);
		frameLayout.setOnClickListener(new TimeOptionClickListener(this, position));

		radio.setOnCheckedChangeListener(new TimeOptionCheckListener(this, position));
		return frameLayout;
	}
}
