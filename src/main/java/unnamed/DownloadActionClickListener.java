/*
 * Any click calls enterDeleteMode on the held DownloadmanageAct; DownloadActionTapListener behaves
 * identically, so either can be attached.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/**
 * 进入删除模式的点击监听器
 */
public final class DownloadActionClickListener implements View.OnClickListener {
    final DownloadmanageAct activity;

    public DownloadActionClickListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterDeleteMode();
    }
}
