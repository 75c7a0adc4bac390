package unnamed;

import android.view.View;

import com.baidu.beauty.ui.more.AutoChangeView;

/**
 * The More page's auto-change row: opens AutoChangeView the way More opens About and Feedback.
 */
public final class AutoChangeOpenListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        NavigationManager.getInstance().open("AutoChangeView", AutoChangeView.class, null);
    }
}
