/*
 * Runnable that invalidates the recommend activity's list view, so a redraw can be posted for
 * later.
 */
package unnamed;

import com.baidu.beauty.ui.home.RecommendActivity;

public final class RecommendInvalidateTask
        implements Runnable
{
    final RecommendActivity activity;

    public RecommendInvalidateTask(RecommendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        RecommendActivity.getListView(activity).invalidate();
    }
}
