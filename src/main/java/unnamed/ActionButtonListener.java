/*
 * Click handler for a home-screen control: it reports statistic event 1504 with value 5020, then
 * asks the home activity to open the help page URL from AppPreferences.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.HomeActivity;

public final class ActionButtonListener implements View.OnClickListener {
    final HomeActivity activity;

    public ActionButtonListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatReporter.post(new StatEvent(1504).withValue(5020));
        activity.openUrl(AppPreferences.helpPageUrl);
    }
}
