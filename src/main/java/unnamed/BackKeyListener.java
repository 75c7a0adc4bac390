package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 按返回键监听器
 */
public final class BackKeyListener implements View.OnKeyListener {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public BackKeyListener(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View v, final int keyCode,
            final KeyEvent event) {
        switch ((keyCode)) {
        case KeyEvent.KEYCODE_BACK:
            if (activity.infoView.isShown()) {
                activity.infoView.setVisibility(View.GONE);
                return true;
            }
            break;
        default:
            break;
        }
        // Only back that hides the shown panel is consumed; other keys go on to the activity.
        return false;
    }
}
