/*
 * Click listener that passes each click to RecommendActivity.onLoadMoreClick with the stored
 * activity, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.RecommendActivity;

public final class RecommendMoreClickListener
        implements android.view.View.OnClickListener
{
    final RecommendActivity activity;

    public RecommendMoreClickListener(RecommendActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        RecommendActivity.onLoadMoreClick(activity);
    }
}
