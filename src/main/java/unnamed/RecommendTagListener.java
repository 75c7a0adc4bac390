/*
 * Opens a sorted recommendation list for a tag: the ConfigItem key becomes the list type and its
 * value the title. It uses the same flags as the category listeners, then reports statistic 1201
 * with the current page's layout id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.baidu.beauty.ui.home.HomeActivity;
import com.baidu.beauty.ui.home.RecommendActivity;

public final class RecommendTagListener implements View.OnClickListener {
    final HomeActivity activity;

    public RecommendTagListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view must carry a ConfigItem tag. Another type throws ClassCastException,
        // and a missing tag fails on the next line.
        ConfigItem configItem = (ConfigItem) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("type", configItem.key);
        bundle.putString("title", configItem.value);
        bundle.putInt("dataSource", 1);
        bundle.putBoolean("notRetrived", true);
        bundle.putBoolean("needBack", true);
        bundle.putBoolean("needBackButton", true);
        bundle.putBoolean("resetColor", true);
        HomeActivity.getNavigator(activity).open("RecommendActivitySortView", RecommendActivity.class, bundle);
        BaseActivity currentPage = (BaseActivity)HomeActivity.getNavigator(activity).getCurrentActivity();
        if (currentPage != null) {
            int layoutId = currentPage.layoutId();
            StatReporter.post(new StatEvent(1201).withValue(layoutId));
        }
    }
}
