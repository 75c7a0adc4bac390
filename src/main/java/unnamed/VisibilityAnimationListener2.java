/*
 * Sets a layout's visibility when an animation ends: VISIBLE when built with visible true, GONE
 * otherwise. The start and repeat callbacks do nothing, so the layout keeps its current visibility
 * while the animation runs.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 动画结束后设置布局可见性的监听器
 */
public final class VisibilityAnimationListener2
        implements Animation.AnimationListener {

    /**
     * Stored but not read by this listener.
     */
    final LargePiclActivity activity;

    private final boolean visible;

    private final LinearLayout layout;

    /**
     * ctor
     *
     * @param activity 所属的Activity
     * @param layout 目标布局
     * @param visible 动画结束后是否可见
     */
    public VisibilityAnimationListener2(
            final LargePiclActivity activity,
            final LinearLayout layout,
            final boolean visible) {
        super();
        this.activity = activity;
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // GONE rather than INVISIBLE, so a hidden layout also gives up its space in the parent.
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // do nothing
    }
}
