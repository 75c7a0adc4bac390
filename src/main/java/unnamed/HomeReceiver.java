/*
 * Forwards every broadcast it receives to its HomeActivity as a request to load; the intent's
 * action and extras are not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.beauty.ui.home.HomeActivity;

/**
 * 主界面的广播接收器，收到广播后通知主界面
 */
public final class HomeReceiver extends BroadcastReceiver {
    /**
     * Held for the receiver's lifetime and passed to notifyLoadNeeded on each broadcast.
     */
    final HomeActivity activity;

    /**
     * 生成本接收器对象
     * 
     * @param act 当前Activity对象
     */
    public HomeReceiver(final HomeActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HomeActivity.notifyLoadNeeded(activity);
    }
}
