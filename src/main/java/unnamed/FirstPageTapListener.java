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
        // Same as FirstPageClickListener: scrolls to page index 1, clamped to the last page.
        DownloadmanageAct.getHelper(activity).getLayout().scrollToPage(1);
    }
}
