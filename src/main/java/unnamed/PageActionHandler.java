package unnamed;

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
        // The layout id is sent as the value of both events.
        int id = activity.layoutId();
        // 21: 上一张图片, 22: 下一张图片
        if (21 == action) {
            // Action 21 reports 1101 and 22 reports 1102. Other actions report nothing.
            StatEvent event = new StatEvent(1101).withValue(id);
            event.url = LargePiclActivity.getCurrentPicUrlOf(activity);
            StatReporter.post(event);
        } else if (22 == action) {
            StatEvent event = new StatEvent(1102).withValue(id);
            event.url = LargePiclActivity.getCurrentPicUrlOf(activity);
            StatReporter.post(event);
        }
    }
}
