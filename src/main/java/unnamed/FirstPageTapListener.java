/*
 * Any click calls onTabSelected(1) on the main activity obtained from the held DownloadmanageAct's
 * helper, regardless of which view was tapped.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/**
 * 将布局滚动到索引为1的页面的监听器
 */
public final class FirstPageTapListener implements View.OnClickListener {
    final DownloadmanageAct activity;

    public FirstPageTapListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Same as FirstPageClickListener: switches to tab 1, the pictures.
        DownloadmanageAct.getHelper(activity).getMainActivity().onTabSelected(1);
    }
}
