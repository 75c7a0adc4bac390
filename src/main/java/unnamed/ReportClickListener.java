/*
 * Handles the report button: it posts a statistics event with the current picture's URL, calls
 * openInBrowser on the activity, then hides the info view.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 举报按钮点击监听器
 */
public final class ReportClickListener implements View.OnClickListener {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public ReportClickListener(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The event is built and posted before openInBrowser runs.
        StatEvent event = new StatEvent(1108);
        event.url = LargePiclActivity.getCurrentPicUrlOf(activity);
        StatReporter.post(event);
        activity.openInBrowser();
        activity.infoView.setVisibility(View.GONE);
    }
}
