/*
 * Back-style click on the large-picture screen: if the info panel is shown it is hidden, otherwise
 * goBack() runs. The first click closes the panel and a second one leaves.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
* 详细页面显示时隐藏，否则返回
* @link com.baidu.beauty.ui.home.LargePiclActivity
*/
public final class ToggleInfoListener extends Object implements View.OnClickListener
{
    final LargePiclActivity activity;

    public ToggleInfoListener(LargePiclActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        
        if (activity.infoView.isShown())
        {
            activity.infoView.setVisibility(View.GONE);
        }
        else
        {
            activity.goBack();
        }
    }

}
