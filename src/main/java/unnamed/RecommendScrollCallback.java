package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.RecommendActivity;

public final class RecommendScrollCallback
        implements ScrollCallback
{
    final RecommendActivity activity;

    public RecommendScrollCallback(RecommendActivity activity)
    {
        this.activity = activity;
    }

    public final void onScroll()
    {
        // With no list view yet, scrolling changes nothing.
        if (RecommendActivity.getListView(activity) != null)
        {
            int first = RecommendActivity.getListView(activity).getFirstVisiblePosition();
            int last = RecommendActivity.getListView(activity).getLastVisiblePosition();
            int count = RecommendActivity.getListView(activity).getCount();
            if (RecommendActivity.getAdapter(activity) != null)
            {
                RecommendActivity.getAdapter(activity).updateVisibleWindow(first, last, count);
            }
            // Loads more when fewer than three window-heights of rows remain below the last
            // visible one. First 16, last 20, count 30 gives 12 + 20 = 32 > 30, so it loads. It
            // also needs a loader that isn't already loading and an available network. Once the
            // loader is exhausted, only one more request runs, to show the end in the footer.
            if ((last - first) * 3 + last > count
                    && RecommendActivity.getLoaderFor(activity, RecommendActivity.getDataSource(activity)) != null
                    && !RecommendActivity.getLoaderFor(activity, RecommendActivity.getDataSource(activity)).loading
                    && (!RecommendActivity.getLoaderFor(activity, RecommendActivity.getDataSource(activity)).isExhausted()
                            || RecommendActivity.getFooterView(activity).getVisibility() != View.VISIBLE)
                    && RecommendActivity.getNavigator(activity).getMainActivity().isNetworkAvailable())
            {
                RecommendActivity.loadNextPage(activity);
            }
        }
    }
}
