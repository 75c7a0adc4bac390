/*
 * Reports statistics for paging in the large-picture screen. Each event is tagged with the
 * activity's layout id and the current picture's URL.
 */
package unnamed;

import android.view.KeyEvent;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 上一张和下一张动作的监听器，记录统计事件
 */
public final class PageActionHandler implements PageActionListener {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public PageActionHandler(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAction(final int action) {
        // The layout id is read on every call, even for actions that report nothing.
        int id = activity.layoutId();
        if (KeyEvent.KEYCODE_DPAD_LEFT == action) {
            // The previous picture reports 1101 and the next 1102. Other actions report nothing.
            StatEvent event = new StatEvent(1101).withValue(id);
            // The URL is whatever getCurrentPicUrlOf returns at call time, so the picture named
            // depends on whether the page has already changed.
            event.url = LargePiclActivity.getCurrentPicUrlOf(activity);
            StatReporter.post(event);
        } else if (KeyEvent.KEYCODE_DPAD_RIGHT == action) {
            StatEvent event = new StatEvent(1102).withValue(id);
            event.url = LargePiclActivity.getCurrentPicUrlOf(activity);
            StatReporter.post(event);
        }
    }
}
