/*
 * Closes the large-picture screen: any click on the view this listener is attached to calls
 * finish() on the LargePiclActivity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
* 大图页面，点击后退出
* @link com.baidu.beauty.ui.home.LargePiclActivity
*/
public final class ActivityExitListener extends Object implements View.OnClickListener
{
    final LargePiclActivity activity;

    public ActivityExitListener(LargePiclActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }

}
