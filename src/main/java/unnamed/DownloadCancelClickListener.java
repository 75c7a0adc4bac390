/*
 * Any click calls leaveDeleteMode on the held DownloadmanageAct, the counterpart of the
 * enterDeleteMode calls made by the download action listeners.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/**
 * 退出删除模式的点击监听器
 */
public final class DownloadCancelClickListener implements View.OnClickListener {
    final DownloadmanageAct activity;

    public DownloadCancelClickListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.leaveDeleteMode();
    }
}
