/*
 * Handles the back button drawn on the recommend screen. If the screen was started with a
 * "setBackType" extra, the main activity is first switched to tab index 1. A back key-down is then
 * sent to the activity, so it runs the same code path as the hardware back key.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.beauty.ui.home.RecommendActivity;

/**
* 此页面的点击后退
* @link com.baidu.beauty.ui.home.RecommendActivity
*/
public final class BackPressListener extends Object implements View.OnClickListener
{
	final RecommendActivity activity;
	
	public BackPressListener(RecommendActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public final void onClick(View v)
    {
        Intent intent = activity.getIntent();
        if (intent.hasExtra("setBackType")) {
            RecommendActivity.getNavigator(activity).getMainActivity().setCurrentTab(1);
        }
        
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    
    }

}
