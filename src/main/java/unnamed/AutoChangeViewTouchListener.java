package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.more.AutoChangeView;

public final class AutoChangeViewTouchListener implements View.OnTouchListener {

	final AutoChangeView autoChangeView;
	
	public AutoChangeViewTouchListener(AutoChangeView autoChangeView) {
		this.autoChangeView = autoChangeView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (AutoChangeView.getSettingValue(autoChangeView).isClickable())
        {
            // The label is highlighted on press and its background is restored on release, but
            // only while the value is clickable.
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
                AutoChangeView.getSettingLabel(autoChangeView).setBackgroundResource(R.drawable.color_item_selected);
            if (MotionEvent.ACTION_UP == motionevent.getAction())
                AutoChangeView.getSettingLabel(autoChangeView).setBackgroundResource(R.drawable.subitems_bg_color);
        }
        // Returns false so the touch still goes on to click handling.
        return false;
	}

}
