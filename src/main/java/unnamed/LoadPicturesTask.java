/*
 * Fetches the next batch of pictures for the activity's data source and publishes the result to
 * the activity.
 */
package unnamed;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 加载图片列表的任务
 */
public final class LoadPicturesTask implements Runnable {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public LoadPicturesTask(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = ImageDataManager.getInstance(
                LargePiclActivity.getDataSourceType(activity)).loadNext();
        // A positive count swaps in the manager's full list and refreshes on the UI thread. Zero
        // marks preloading as done, and a negative count changes neither.
        if (count > 0) {
            activity.recommendList = ImageDataManager.getInstance(
                    LargePiclActivity.getDataSourceType(activity)).getList();
            // The gallery's adapter is changed on the main thread.
            activity.runOnUiThread(activity::refreshRecommendAdded);
        } else if (count == 0) {
            activity.preloadDone = true;
        }
        // Cleared on every outcome, including a negative count.
        activity.preloading = false;
    }
}
