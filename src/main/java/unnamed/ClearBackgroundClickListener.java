/*
 * On any click, makes the footerView of the held DownloadmanageAct transparent by setting
 * Color.TRANSPARENT as its background color; the clicked view itself is ignored.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/**
 * 清除当前界面背景
 */
public final class ClearBackgroundClickListener implements View.OnClickListener {
    final DownloadmanageAct activity;

    public ClearBackgroundClickListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.footerView.setBackgroundColor(Color.TRANSPARENT);
    }
}
