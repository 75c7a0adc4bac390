/*
 * Opens the recommendation screen for a tapped sort row. It reads the row's SortViewHolder tag and
 * passes the category type and title, with display flags, in a Bundle to the activity helper. It
 * then posts stat event 1201 with the current page's layout id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.baidu.beauty.ui.home.RecommendActivity;
import com.baidu.beauty.ui.sort.SortView;

public final class SortItemClickListener implements View.OnClickListener {

	final SortView sortView;

	public SortItemClickListener(SortView sortview) {
		sortView = sortview;
	}

	@Override
	public final void onClick(View view) {
		SortViewHolder sortviewholder = (SortViewHolder) view.getTag();
		// The position is padded to three digits, e.g. 7 logs ItemClicked:007.
		Logger.notice("SortView", String.format("ItemClicked:%03d",
				new Object[] { Integer.valueOf(sortviewholder.position) }));
		Bundle bundle = new Bundle();
		// The category id goes in as a string, e.g. 5 becomes "5".
		bundle.putString("type", String.valueOf(sortviewholder.type));
		bundle.putString("title", sortviewholder.title.getText().toString());
		bundle.putInt("dataSource", 1);
		bundle.putBoolean("notRetrived", true);
		bundle.putBoolean("needBack", true);
		bundle.putBoolean("needBackButton", true);
		bundle.putBoolean("resetColor", true);
		SortView.getActivityHelper(sortView).open(
				"RecommendActivitySortView", RecommendActivity.class, bundle);
		// Read after open(). The cast requires the current activity to be a BaseActivity, and null
		// skips the stat event.
		BaseActivity page = (BaseActivity) SortView
				.getActivityHelper(sortView)
				.getCurrentActivity();
		if (page != null) {
			StatReporter.post((new StatEvent(1201)).withValue(page.layoutId()));
		}
	}
}
