package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 信息视图的点击监听器，限制点击频率
 */
public final class ThrottledClickListener implements View.OnClickListener {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public ThrottledClickListener(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        long currentTime = System.currentTimeMillis();
        // Clicks closer together than getMinTapInterval are dropped, and only accepted clicks
        // update the last tap time. With 300 ms, a tap 200 ms later does nothing.
        if (currentTime - LargePiclActivity.getLastTapTime(activity) >= 
                LargePiclActivity.getMinTapInterval(activity)) {
            LargePiclActivity.setLastTapTime(
                    activity, currentTime);
            if (activity.infoView.isShown()) {
                activity.infoView.setVisibility(View.GONE);
            }
        }
    }
}
