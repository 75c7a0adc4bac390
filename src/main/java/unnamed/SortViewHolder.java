/*
 * Keeps one sort row's views plus the position and category id last bound by SortAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class SortViewHolder {

	final SortAdapter adapter;
	int position;
	TextView title;
	android.widget.ImageView icon;
	int type;

	public SortViewHolder(SortAdapter sortadapter) {
		adapter = sortadapter;
	}
}
