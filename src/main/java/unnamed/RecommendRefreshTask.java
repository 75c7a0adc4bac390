/*
 * Runnable that calls RecommendActivity.refreshFooterStatic for its activity, so the footer update
 * can be posted to run later.
 */
package unnamed;

import com.baidu.beauty.ui.home.RecommendActivity;

public final class RecommendRefreshTask
        implements Runnable
{
    final RecommendActivity activity;

    public RecommendRefreshTask(RecommendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        RecommendActivity.refreshFooterStatic(activity);
    }
}
