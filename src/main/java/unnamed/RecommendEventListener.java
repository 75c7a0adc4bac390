/*
 * Listener holding a RecommendActivity and implementing both MessageListener and EventListener.
 */
package unnamed;

import com.baidu.beauty.ui.home.RecommendActivity;

public final class RecommendEventListener
        implements MessageListener, EventListener
{
    private RecommendActivity activity;

    public RecommendEventListener(RecommendActivity recommendactivity)
    {
        activity = recommendactivity;
    }

    public final void onEvent(Pair pair)
    {
        if (pair.first != null);
    }
}
