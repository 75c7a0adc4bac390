/*
 * Runnable that calls reload() on the recommend activity; the Handler or thread it is posted to
 * decides where the reload runs.
 */
package unnamed;

import com.baidu.beauty.ui.home.RecommendActivity;

/**
 * 重新加载
 * @link com.baidu.beauty.ui.home.RecommendActivity
 */
public final class ReloadRunnable extends Object implements Runnable {

	final RecommendActivity activity;
	
	public ReloadRunnable(RecommendActivity activity){
		this.activity = activity;
	}

	@Override
    public final void run() {
		activity.reload();
    }
}
