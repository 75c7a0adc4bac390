package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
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
        int keyCode;
        boolean flag = false;
        // Dragging right, with the end x past the start x, acts as a left key press.
        if(e2.getX() > e1.getX())
        {
            flag = true;
        }
        if(flag)
        {
            // One fling moves exactly one item.
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			StatReporter.post(new StatEvent(1802));
        } else
        {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			StatReporter.post(new StatEvent(1803));
        }
        onKeyDown(keyCode, null);
        return true;
	}
}
