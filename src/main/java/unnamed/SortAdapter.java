/*
 * Builds the sort category list. Each entry pairs an id from a fixed order with the name at index
 * id−1 of the sortitems string array. getView binds entries to recycled rows whose tag is a
 * SortViewHolder and whose clicks go to the base adapter's clickListener.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.beauty.R;

import java.util.ArrayList;

public final class SortAdapter extends BaseListAdapter {
	private int[] sortIdsSmallScreen;

	private int[] sortIdsDefaultScreen;

	public SortAdapter(android.content.Context context) {
		super(context, new ArrayList());
		sortIdsSmallScreen = (new int[] { 5, 16, 13, 14, 4, 15, 12, 7, 6, 18,
				3, 1, 2, 8, 9, 10, 17, 19 });
		sortIdsDefaultScreen = (new int[] { 5, 16, 13, 14, 4, 15, 12, 7, 6, 18,
				3, 1, 2, 8, 9, 10, 17, 19 });
		super.layoutResId = R.layout.sortitem;
		java.util.ArrayList items = super.items;
		String[] itemNameArray = context.getResources().getStringArray(
				R.array.sortitems);
		DisplayMetrics metrics = new DisplayMetrics();
		NavigationManager.getInstance().getMainActivity()
				.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only an exact 320×480 screen uses the small-screen ids. Both arrays hold the same ids in
		// the same order, so the list comes out the same either way.
		if (metrics.widthPixels == 320 && metrics.heightPixels == 480) {
			for (int i = 0; i < sortIdsSmallScreen.length; i++) {
				// Ids start at 1, so id 5 reads itemNameArray[4]. With the largest id being 19,
				// the array needs at least 19 names or this throws.
				items.add(new SortItem(this, sortIdsSmallScreen[i],
						itemNameArray[sortIdsSmallScreen[i] - 1]));
			}
		} else {
			for (int i = 0; i < sortIdsDefaultScreen.length; i++) {
				items.add(new SortItem(this, sortIdsDefaultScreen[i],
						itemNameArray[sortIdsDefaultScreen[i] - 1]));
			}
		}
	}

	@Override
	public final android.view.View getView(int position, android.view.View view,
			ViewGroup parent) {
		SortItem sortitem = (SortItem) super.items.get(position);
		if (sortitem != null) {
			SortViewHolder sortviewholder;
			if (view == null) {
				view = super.inflater.inflate(super.layoutResId, null);
				sortviewholder = new SortViewHolder(this);
				sortviewholder.icon = (ImageView) view
						.findViewById(R.id.imgSortItem);
				sortviewholder.title = (TextView) view
						.findViewById(R.id.txtSortItemName);
				view.setTag(sortviewholder);
				view.setOnClickListener(super.clickListener);
			} else {
				sortviewholder = (SortViewHolder) view.getTag();
			}
			// Position and type are set on every bind, because a recycled row still holds the
			// values of the item it showed before.
			sortviewholder.position = position;
			sortviewholder.type = sortitem.id;
			sortviewholder.title.setText(sortitem.name);
		}
		return view;
	}
}
