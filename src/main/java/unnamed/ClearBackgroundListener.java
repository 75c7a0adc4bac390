/*
 * Click handler that makes the clicked view's background transparent; the stored RecommendActivity
 * reference is not read by onClick.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.baidu.beauty.ui.home.RecommendActivity;

/**
 * 去除点击的背景
 * @link com.baidu.beauty.ui.home.RecommendActivity
 */
public final class ClearBackgroundListener extends Object implements View.OnClickListener
{
	
	final RecommendActivity activity;
	
	public ClearBackgroundListener(RecommendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		v.setBackgroundColor(Color.TRANSPARENT);
	}
}
