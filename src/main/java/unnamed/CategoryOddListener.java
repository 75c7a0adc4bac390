/*
 * Handles a click on the first category cell of a 1-based row. It builds the extras for a sorted
 * recommendation list and opens RecommendActivity through the home activity's navigator. It then
 * reads the navigator's current activity and, if there is one, reports statistic 1201 with its
 * layout id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.baidu.beauty.ui.home.HomeActivity;
import com.baidu.beauty.ui.home.RecommendActivity;

public final class CategoryOddListener implements View.OnClickListener {
    final HomeActivity activity;
    private final int row;

    public CategoryOddListener(HomeActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // For row r the type is 2r-1 and the title index is 2r-2, so row 3 gives type "5" and
        // categoryNames[4]; the type is one more than the index.
        bundle.putString("type", String.valueOf((this.row - 1) * 2 + 1));
        bundle.putString("title", this.activity.getResources().getString(activity.categoryNames[(this.row - 1) * 2]));
        bundle.putInt("dataSource", 1);
        bundle.putBoolean("notRetrived", true);
        bundle.putBoolean("needBack", true);
        bundle.putBoolean("needBackButton", true);
        bundle.putBoolean("resetColor", true);
        HomeActivity.getNavigator(this.activity).open("RecommendActivitySortView", RecommendActivity.class, bundle);
        BaseActivity currentPage = (BaseActivity)HomeActivity.getNavigator(this.activity).getCurrentActivity();

        if (currentPage != null) {
            int layoutId = currentPage.layoutId();
            StatReporter.post(new StatEvent(1201).withValue(layoutId));
        }
    }
}
