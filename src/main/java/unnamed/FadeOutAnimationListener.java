/*
 * Animation listener that hides its target view when the animation ends. Because visible is fixed
 * to false in the constructor, onAnimationEnd sets the target to GONE. The start and repeat
 * callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.beauty.ui.home.RecommendActivity;

/**
* 动画结束时隐藏目标View
* @link com.baidu.beauty.ui.home.RecommendActivity
*/
public final class FadeOutAnimationListener extends Object implements
        Animation.AnimationListener
{
    final RecommendActivity activity;
    
    private final BaseView target;

    private final boolean visible;

    public FadeOutAnimationListener(RecommendActivity activity, BaseView view)
    {
        this.activity = activity;
        this.target = view;
        this.visible = false;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        target.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

}
