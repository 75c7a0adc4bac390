/*
 * Retry handler for the recommend screen's footer. A click hides error view kind 1 through
 * showErrorViewFor(activity, false, 1). When mode is 1 or 3, it also reloads the activity's
 * current page. It then hides the button, icon and hint given to the constructor. Any other mode
 * value only hides the error view and those three views.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.beauty.ui.home.RecommendActivity;

/**
* 底部点击重新加载
* @link com.baidu.beauty.ui.home.RecommendActivity
*/
public final class LoadMoreClickListener extends Object implements View.OnClickListener
{
	final RecommendActivity activity;
    
    private final int mode;
    private final Button button;
    private final TextView hint;
    private final ImageView icon;

	public LoadMoreClickListener(RecommendActivity activity, int mode, Button button, ImageView icon, TextView hint)
	{
		this.activity = activity;
		this.mode = mode;
		this.button = button;
		this.icon = icon;
		this.hint = hint;
	}

    @Override
    public final void onClick(View v)
    {
        RecommendActivity.showErrorViewFor(activity, false, 1);
        if (mode == 1) {
        	activity.loadPage(RecommendActivity.getPage(activity));
        } else if (mode == 3) {
        	activity.loadPage(RecommendActivity.getPage(activity));
        }
        button.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        hint.setVisibility(View.GONE);

    }

}
