/*
 * Handles a click on the second category cell of a 1-based row. It builds the extras for a sorted
 * recommendation list and opens RecommendActivity through the home activity's navigator. It then
 * reads the navigator's current activity and, if there is one, reports statistic 1201 with its
 * layout id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.baidu.beauty.ui.home.HomeActivity;
import com.baidu.beauty.ui.home.RecommendActivity;

public final class CategoryEvenListener implements View.OnClickListener {
    final HomeActivity activity;
    private final int row;

    public CategoryEvenListener(HomeActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // For row r the type is 2r and the title index is 2r-1, so row 3 gives type "6" and
        // categoryNames[5].
        bundle.putString("type", String.valueOf((this.row - 1) * 2 + 2));
        bundle.putString("title", this.activity.getResources().getString(activity.categoryNames[(this.row - 1) * 2 + 1]));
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
