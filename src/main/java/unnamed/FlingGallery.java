package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public final class FlingGallery extends Gallery
{

	public FlingGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// A fling only moves one item, like a left or right key press.
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        int i;
        boolean flag = false;
        // Dragging right, with the end x past the start x, acts as a left key press.
        if(e2.getX() > e1.getX())
        {
            flag = true;
        }
        if(flag)
        {
            // 21 and 22 are the DPAD left and right key codes, so one fling moves exactly one
            // item.
            i = 21;
			StatReporter.post(new StatEvent(1802));
        } else
        {
            i = 22;
			StatReporter.post(new StatEvent(1803));
        }
        onKeyDown(i, null);
        return true;
	}
}
