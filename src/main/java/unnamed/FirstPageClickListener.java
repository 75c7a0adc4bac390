/*
 * Any click is forwarded as onTabSelected(1) to the main activity, which is reached through
 * getHelper of the held DownloadmanageAct; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/**
 * 将布局滚动到索引为1的页面的监听器
 */
public final class FirstPageClickListener implements View.OnClickListener {
    final DownloadmanageAct activity;

    public FirstPageClickListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Tab 1 is the pictures tab (Recommend).
        DownloadmanageAct.getHelper(activity).getMainActivity().onTabSelected(1);
    }
}
