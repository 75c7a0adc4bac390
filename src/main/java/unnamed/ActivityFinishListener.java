/*
 * A click on the attached view ends the large-picture screen by calling finish() on the stored
 * LargePiclActivity; nothing else is touched.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
* 大图页面，点击后关闭
* @link com.baidu.beauty.ui.home.LargePiclActivity
*/
public final class ActivityFinishListener extends Object implements View.OnClickListener
{
    final LargePiclActivity activity;

    public ActivityFinishListener(LargePiclActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }

}
