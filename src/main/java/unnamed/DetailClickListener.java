/*
 * Handles the info icon on the large-picture screen. It logs a tracking event, drops taps that
 * arrive too soon after the last accepted one, and otherwise toggles the info panel. Hiding only
 * sets the panel to GONE. Showing posts stat event 1107 and leaves filling and showing the panel
 * to LargePiclActivity.showPicInfo.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
* 大图信息图标点击事件，显示详细页面
* @link com.baidu.beauty.ui.home.LargePiclActivity
*/
public final class DetailClickListener extends Object implements View.OnClickListener
{
    final LargePiclActivity activity;

    public DetailClickListener(LargePiclActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
		// Logged before the throttle check, so taps that are then ignored are still tracked.
		LifecycleTracker.onEvent(activity, "1003", "信息");

        //添加点击频率限制
        long currentTime = System.currentTimeMillis();
        // If the interval were 500 ms and taps came at 0, 300 and 600 ms, the tap at 300 is
        // dropped (diff 300), and the tap at 600 is accepted because its diff is measured from 0,
        // not from 300.
        long diffTime = currentTime - LargePiclActivity.getLastTapTime(activity);
        // Taps within getMinTapInterval ms of the last accepted tap are ignored. Only accepted taps
        // update the timestamp.
        if (diffTime < LargePiclActivity.getMinTapInterval(activity))
        {
            Logger.notice("ShowDetail", "时间不够，详细页不显示");
            return;
        }
        
        //更新点击的时间
        LargePiclActivity.setLastTapTime(activity, currentTime);
        
        if (activity.infoView.isShown())
        {
            activity.infoView.setVisibility(View.GONE);
        }
        else
        {
            // 统计
            StatReporter.post(new StatEvent(1107));
            LargePiclActivity.getDataSource(activity);
            //显示详细的内容
            LargePiclActivity.showPicInfo(activity);
        }
    }

}
