/*
 * Handles the favorite button on the large-picture screen. A tracking event is logged for every
 * click, but the button only works when the data source is mRecommand. It then starts a download
 * if external storage is mounted and a network is detected, and otherwise shows a toast naming the
 * failed condition. In all three cases it posts a statistics event with the current picture's URL.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 收藏按钮点击监听器
 */
public final class FavoriteClickListener implements View.OnClickListener {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public FavoriteClickListener(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        LifecycleTracker.onEvent(
                activity, "1001", "收藏");
        if (LargePiclActivity.getDataSource(activity)
                == DataSourceType.mRecommand) {
        	// Storage is checked before the network, so with both missing the user sees only the
        	// SD card message.
        	if (!FileUtils.isExternalStorageMounted()) {
                LargePiclActivity.getToast(activity).setText(
                        "请插入SD卡或关闭U盘模式后下载");
                LargePiclActivity.getToast(activity).show();
	        } else if (NetworkState.getInstance(LargePiclActivity.instance)
	                .detectNetworkType() == NetworkState.TYPE_NONE) {
	            LargePiclActivity.getToast(activity).setText(
	                    "当前网络不可用，请先检查网络设置");
	            LargePiclActivity.getToast(activity).show();
	        } else {
	            LargePiclActivity.startDownload(activity);
	        }
            StatEvent event = new StatEvent(1105);
            event.url = LargePiclActivity.getCurrentPicUrlOf(activity);
            StatReporter.post(event);
        }
    }
}
