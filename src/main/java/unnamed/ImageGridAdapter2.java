/*
 * ListView adapter that shows a three-per-row image list as rows of GridRowView. All rows share
 * one GridRowCache and one ImageLoaderQueue created here. Scroll code calls updateVisibleWindow to
 * record the visible rows. GridRowView.onDraw later feeds them back through setVisibleRange, which
 * clamps the first row and forwards to the cache. refresh clears the cache, and reset restarts
 * loading from row 0.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

public final class ImageGridAdapter2 extends BaseAdapter
{

    public ImageGridAdapter2(Context context, ArrayList items, Runnable callback)
    {
        // new Handler() binds to the constructing thread's looper, and CellBitmapTask runs there.
        handler = new Handler();
        columnCount = 1;
        refreshing = false;
        pendingRow = -1;
        scrollY = 0;
        dirty = false;
        scroller = null;
        firstVisibleRow = 0;
        lastVisibleRow = 0;
        visibleRowCount = 0;
        this.context = context;
        this.items = items;
        // Creating the queue starts its loader thread.
        loader = new ImageLoaderQueue();
        rowCache = new GridRowCache(this, handler, callback, items, loader);
        if (rowCache != null)
        {
            rowCache.clearCache();
            return;
        } else
        {
            return;
        }
    }

    public final void setVisibleRange(int firstRow, int lastRow, int rowCount)
    {
        activeRows = rowCount;
        // Clamps the first row into 0..rowCount-1. With rowCount of 0 or less it becomes 0.
        int first = Math.max(Math.min(firstRow, activeRows - 1), 0);
        rowCache.setVisibleRange(first, lastRow);
    }

    public final void refresh()
    {
        if (rowCache != null)
        {
            rowCache.clearCache();
        }
    }

    public final int getCount()
    {
        if (items != null)
        {
            // Ceiling division by 3: 7 items give 3 rows, and null items give 0.
            return (items.size() + 3 - 1) / 3;
        } else
        {
            return 0;
        }
    }

    public final Object getItem(int i)
    {
        // A row stands for several items, so no single item or id is returned.
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = new GridRowView(rowCache, context);
        }
        // A convertView that is not a GridRowView is returned unchanged.
        if (view instanceof GridRowView)
        {
            ((GridRowView)view).setRow(position);
        }
        return view;
    }

    public final void updateVisibleWindow(int first, int last, int count)
    {
        firstVisibleRow = first;
        // The last position is stored minus one, never below 0: positions 4..9 store 4 and 8.
        lastVisibleRow = Math.max(last - 1, 0);
        visibleRowCount = count;
    }

    public final void reset()
    {
        if (rowCache != null)
        {
            // pendingCount is zeroed first. If the cache's range is already 0..0, setVisibleRange
            // then does nothing.
            rowCache.pendingCount = 0;
            rowCache.setVisibleRange(0, 0);
        }
    }

    private final Handler handler;
    private Context context;
    private ArrayList items;
    private ImageLoaderQueue loader;
    private int columnCount;
    private GridRowCache rowCache;
    private boolean refreshing;
    private int pendingRow;
    private int scrollY;
    private boolean dirty;
    private Scroller scroller;
    private int activeRows;
    /**
     * Written by updateVisibleWindow and read by GridRowView.onDraw.
     */
    int firstVisibleRow;
    int lastVisibleRow;
    int visibleRowCount;
}
