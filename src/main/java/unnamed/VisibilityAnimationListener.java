/*
 * Animation callback that sets a BaseView's final visibility once its animation ends: VISIBLE when
 * constructed with true, GONE otherwise.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.beauty.MainActivity;

/** 视图可见性改变动画监听器，在动画执行完成时设置视图的可见性 */
public final class VisibilityAnimationListener implements
        Animation.AnimationListener {
    final MainActivity activity;
    private final BaseView target;
    private final boolean visible;

    public VisibilityAnimationListener(final MainActivity activity,
            final BaseView target, final boolean visible) {
        this.activity = activity;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        this.target.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
