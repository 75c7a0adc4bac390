/*
 * Hides the activity's info view on every click, with no check on tap timing or on whether the
 * view is currently shown.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 隐藏信息视图的点击监听器
 */
public final class HideTipClickListener implements View.OnClickListener {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public HideTipClickListener(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.infoView.setVisibility(View.GONE);
    }
}
