/*
 * Same behavior as DownloadActionClickListener: a click on any view calls enterDeleteMode on the
 * held DownloadmanageAct, ignoring which view it was.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/**
 * 进入删除模式的点击监听器
 */
public final class DownloadActionTapListener implements View.OnClickListener {
    final DownloadmanageAct activity;

    public DownloadActionTapListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterDeleteMode();
    }
}
