/*
 * On click, opens FeedbackView through the home activity's navigator with no extras. It then
 * reports the same statistic as ActionButtonListener, event 1504 with value 5020.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.HomeActivity;
import com.baidu.beauty.ui.more.FeedbackView;

public final class FeedbackListener implements View.OnClickListener {
    final HomeActivity activity;

    public FeedbackListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        HomeActivity.getNavigator(activity).open("FeedbackView", FeedbackView.class, null);
        StatReporter.post(new StatEvent(1504).withValue(5020));
    }
}
