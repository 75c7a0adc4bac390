/*
 * Handles messages posted to the large-picture screen's handler. Message 0 hides both download
 * notices and, when shouldShowFirstSuccessNote allows, first shows the first-success note as a
 * toast and stores the preference. Message 4 hides the title bar, and other what values are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 大图浏览界面的消息处理器
 */
public final class LargePicHandler extends Handler {

    /**
     * LargePiclActivity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity LargePiclActivity
     */
    public LargePicHandler(final LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 0:
            // When shouldShowFirstSuccessNote holds, the toast is shown and ISFIRSTSHOWSUCCESSNOTE is stored
            // as the string "true".
            if (LargePiclActivity.shouldShowFirstSuccessNote(activity)) {
                LargePiclActivity.getToast(
                        activity).setText(
                        activity.getResources().getString(
                                R.string.firstsuccessdonwnnote));
                LargePiclActivity.getToast(activity).show();
                AppPreferences
                        .getInstance().putString(
                                "ISFIRSTSHOWSUCCESSNOTE", "true");

            }
            // Both notices are hidden whether or not the note was shown.
            LargePiclActivity.getDownloadNotify(activity)
                    .setVisibility(View.GONE);
            LargePiclActivity.getDownloadFailedNotify(activity)
                    .setVisibility(View.GONE);
            break;
        case 4:
            // Only the title bar is hidden here; the download notices keep their state.
            activity.setTitleBarShown(false);
            break;
        default:
            break;
        }
    }
}
