/*
 * A ListView that calls an optional ScrollCallback's onScroll on every draw, before the list draws
 * itself, so the callback also fires on each frame while the list scrolls.
 */
package com.baidu.beauty.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ScrollCallback;

public class GridListView extends ListView
{
    private ScrollCallback onDrawListener = null;
    public GridListView(Context context)
    {
        super(context);
    }

    public GridListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GridListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * With no listener set, drawing is left as ListView does it.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (onDrawListener!=null)
        {
            onDrawListener.onScroll();
        }
        super.onDraw(canvas);
        
    }

    /**
     * Passing null removes the callback.
     */
    public void setOnDrawListener(ScrollCallback l) {  
        onDrawListener = l;  
      }  


}
