/*
 * Background thread that measures the MoreView's cache size in KB, stores it on the view, then
 * sends empty message 0 to the view's handler.
 */
package unnamed;

import com.baidu.beauty.ui.more.MoreView;

public final class MoreViewUpdateThread extends Thread {

	final MoreView moreView;
	
	public MoreViewUpdateThread(MoreView moreView) {
		this.moreView = moreView;
	}

	@Override
	public final void run() {
		MoreView.setCacheSizeKb(moreView, FileUtils.getCacheSizeKb(moreView));
        MoreView.getHandler(moreView).sendEmptyMessage(0);
	}

}
