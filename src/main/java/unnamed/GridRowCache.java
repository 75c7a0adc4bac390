/*
 * Backs a three-column image grid with one screen-wide bitmap per row and decides which cells load
 * next. setVisibleRange stores the visible rows, drains requests still waiting in the loader and
 * calls preloadRows. preloadRows calls loadRow for the visible rows first, then for rows
 * alternately below and above them. loadRow finds or takes over a RowBuffer and queues each cell
 * that is neither drawn nor queued. Loaded cells return through CellLoadCallback and
 * CellBitmapTask, which update the masks and pendingCount and call preloadRows again, so loading
 * advances as cells finish. clearCache cancels queued cells and frees every row bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * Keeps at most 30 row bitmaps keyed by row index and queues image loads for visible and nearby
 * rows. pendingCount counts requests queued but not yet drawn.
 */
final class GridRowCache
{
    final ImageGridAdapter2 adapter;
    final Handler handler;
    final int rowWidth;
    final int rowHeight;
    final HashMap bitmapCache;
    final ImageLoaderQueue loader;
    final ArrayList items;
    final Runnable callback;
    final int columnCount;
    private final int rowTotal;
    private final int itemTotal;
    int firstRow;
    int lastRow;
    int pendingCount;
    /**
     * Image drawn in a cell until its own bitmap arrives, and instead of a null or recycled one.
     */
    Bitmap placeholder;
    /**
     * Black fill that GridRowView uses to clear a row before drawing a partial row.
     */
    Paint paint;

    GridRowCache(ImageGridAdapter2 adapter, Handler handler, Runnable callback, ArrayList items, ImageLoaderQueue loader)
    {
        this.adapter = adapter;
        firstRow = 0;
        lastRow = 0;
        pendingCount = 0;
        placeholder = DisplayHelper.getGridItemBitmap();
        this.handler = handler;
        this.callback = callback;
        this.items = items;
        this.loader = loader;
        // Fixed at three columns, matching ImageGridAdapter2.getCount, which also divides by 3.
        columnCount = 3;
        rowWidth = DisplayHelper.getScreenWidthPx();
        // The extra 3 matches the row height GridRowView measures. rowWidth is the full screen
        // width, so each buffer spans a whole row.
        rowHeight = DisplayHelper.getGridItemHeight() + 3;
        itemTotal = items.size();
        // Ceiling division: 10 items in 3 columns give (10+2)/3 = 4 rows.
        rowTotal = (itemTotal + columnCount - 1) / columnCount;
        bitmapCache = new HashMap();
        pendingCount = 0;
        paint = new Paint();
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(Color.BLACK);
    }

    public final void setVisibleRange(int first, int last)
    {
        if (first != firstRow || last != lastRow)
        {
            firstRow = first;
            lastRow = last;
            // Every request still queued is dropped and its pending bit cleared, and preloadRows
            // then queues again for the new range. Index 7 maps to row 2, column 1, clearing bit 1
            // of row 2.
            int pending[] = loader.takePendingIndexes();
            int k = 0;
            while (k < pending.length) 
            {
                int row = pending[k] / columnCount;
                int column = pending[k] - columnCount * row;
                RowBuffer rowbuffer = (RowBuffer)bitmapCache.get(row);
                rowbuffer.pendingMask = rowbuffer.pendingMask & ~(1 << column);
                rowbuffer.owner.pendingCount = rowbuffer.owner.pendingCount - 1;
                k++;
            }
            preloadRows();
        }
    }

    final void preloadRows()
    {
        // New work starts only while fewer than 3 requests are outstanding. loadRow ends a pass
        // once 6 are outstanding.
        if (pendingCount < 3)
        {
            for (int i = firstRow; i <= lastRow; i++)
            {
                if (loadRow(i))
                {
                    return;
                }
            }

            // then alternate below and above the visible rows
            int k = (30 - (lastRow - firstRow)) / 2;
            for (int l = 1; l <= k; l++)
            {
                // With l = 1, after equals lastRow, which was already handled in the visible pass.
                // before starts at firstRow-1.
                int after = lastRow - 1 + l;
                int before = firstRow - l;
                // Stops once both sides have run past the list's ends, or once loadRow reports
                // enough requests outstanding.
                if (after >= rowTotal && before < 0
                        || after < rowTotal && loadRow(after)
                        || before >= 0 && loadRow(before))
                {
                    return;
                }
            }
        }
    }

    /**
     * Returns true once 6 or more requests are outstanding, telling the caller to stop.
     */
    private boolean loadRow(int row)
    {
        int farthest = -1;
        int pendingOnEntry = pendingCount;
        RowBuffer rowbuffer = (RowBuffer)bitmapCache.get(row);
        if (rowbuffer == null)
        {
            if (bitmapCache.size() >= 30)
            {
                // reuse the idle row that lies farthest outside the visible range
                int victim = -1;
                for (Integer key : (Set<Integer>)bitmapCache.keySet())
                {
                    int candidate = key;
                    // Only rows with no queued cells qualify, since queued callbacks still draw
                    // into their buffer.
                    if (((RowBuffer)bitmapCache.get(Integer.valueOf(candidate))).pendingMask == 0)
                    {
                        int distance;
                        // Rows at or after lastRow score candidate-lastRow+1, and rows before
                        // firstRow score firstRow-candidate. Other visible rows are skipped. With
                        // rows 5..8 visible, row 20 scores 13 and row 1 scores 4, so row 20 is
                        // taken.
                        if (candidate >= lastRow)
                        {
                            distance = candidate - lastRow + 1;
                        } else
                        {
                            if (candidate >= firstRow)
                            {
                                continue;
                            }
                            distance = firstRow - candidate;
                        }
                        if (distance > farthest)
                        {
                            farthest = distance;
                            victim = candidate;
                        }
                    }
                }
                rowbuffer = (RowBuffer)bitmapCache.remove(Integer.valueOf(victim));
            } else
            {
                rowbuffer = new RowBuffer(this);
            }
            // Resetting drawnMask makes GridRowView paint placeholders over the buffer's old
            // pixels and lets every cell load again.
            rowbuffer.row = row;
            rowbuffer.drawnMask = 0;
            bitmapCache.put(row, rowbuffer);
        }
        // A last row may be short: 10 items, row 3 gives min(3, 10-9) = 1 cell.
        int cells = Math.min(rowbuffer.owner.columnCount, rowbuffer.owner.items.size() - rowbuffer.owner.columnCount * rowbuffer.row);
        // Selects cells neither drawn nor queued. With 3 cells, drawnMask 001 and pendingMask 010
        // give 111 & ~011 = 100, so only cell 2 loads.
        int missing = (1 << cells) - 1 & ~(rowbuffer.drawnMask | rowbuffer.pendingMask);
        int started = 0;
        if (missing != 0)
        {
            int first = rowbuffer.row * rowbuffer.owner.columnCount;
            for (int l = 0; l < cells; l++)
            {
                if ((1 << l & missing) != 0)
                {
                    int index = first + l;
                    WallpaperInfo wallpaperinfo = (WallpaperInfo)rowbuffer.owner.items.get(index);
                    // Null entries are not queued and keep their missing bit, so later passes try
                    // them again.
                    if (wallpaperinfo != null)
                    {
                        CellLoadCallback cellloadcallback = new CellLoadCallback(rowbuffer, wallpaperinfo, l);
                        rowbuffer.owner.loader.enqueue(wallpaperinfo, cellloadcallback, index);
                        rowbuffer.pendingMask = rowbuffer.pendingMask | 1 << l;
                        started++;
                    }
                }
            }
        }
        // pendingCount is rebuilt from its value on entry plus the requests started here.
        pendingCount = pendingOnEntry + started;
        return pendingCount >= 6;
    }

    public final void clearCache()
    {
        // Only requests still waiting in the loader queue are removed and uncounted. A cell whose
        // load the worker already took keeps its pending bit.
        for (RowBuffer rowbuffer : (Collection<RowBuffer>)bitmapCache.values())
        {
            for (int j = 0; j < rowbuffer.owner.columnCount; j++)
            {
                int bit = 1 << j;
                if ((rowbuffer.pendingMask & bit) != 0)
                {
                    int index = rowbuffer.row * rowbuffer.owner.columnCount + j;
                    if (rowbuffer.owner.loader.removeRequest((WallpaperInfo)rowbuffer.owner.items.get(index)))
                    {
                        rowbuffer.pendingMask = rowbuffer.pendingMask & ~bit;
                        rowbuffer.owner.pendingCount = rowbuffer.owner.pendingCount - 1;
                    }
                }
            }
            // Nulling the bitmap makes a late CellBitmapTask for this buffer draw nothing.
            rowbuffer.bitmap.recycle();
            rowbuffer.bitmap = null;
        }
        bitmapCache.clear();
    }
}
