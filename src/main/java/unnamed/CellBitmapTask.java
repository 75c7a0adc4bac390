/*
 * Runs on the grid's handler after a cell's bitmap loads. It draws that bitmap into the row buffer
 * at the cell's x offset, or draws the placeholder when the bitmap is null or recycled, then
 * recycles the loaded bitmap. It moves the cell's bit from pendingMask to drawnMask and lowers the
 * cache's pendingCount by one. It runs the redraw callback if the row is visible, then asks the
 * cache to queue more rows.
 */
package unnamed;

import android.graphics.Bitmap;

final class CellBitmapTask
        implements Runnable
{
    final CellLoadCallback callback;
    private final WallpaperInfo item;
    private final Bitmap bitmap;
    private final int index;

    CellBitmapTask(CellLoadCallback callback, WallpaperInfo item, Bitmap bitmap, int index)
    {
        this.callback = callback;
        this.item = item;
        this.bitmap = bitmap;
        this.index = index;
    }

    public final void run()
    {
        RowBuffer rowbuffer = callback.buffer;
        int i = index;
        // A buffer whose bitmap clearCache released draws nothing, and its masks and the count
        // stay unchanged.
        if (rowbuffer.bitmap == null)
        {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled())
        {
            // Cell i starts at x = 1 + i*(2 + item width). With width 100, cell 2 starts at 205.
            rowbuffer.canvas.drawBitmap(bitmap, 1 + i * (2 + DisplayHelper.getGridItemWidth()), 1.0F, null);
        } else
        {
            rowbuffer.canvas.drawBitmap(rowbuffer.owner.placeholder, 1 + i * (2 + DisplayHelper.getGridItemWidth()), 1.0F, null);
        }
        if (bitmap != null)
        {
            bitmap.recycle();
        }
        i = 1 << i;
        rowbuffer.pendingMask = rowbuffer.pendingMask & ~i;
        rowbuffer.drawnMask = i | rowbuffer.drawnMask;
        rowbuffer.owner.pendingCount = rowbuffer.owner.pendingCount - 1;
        boolean visible;
        if (rowbuffer.row >= rowbuffer.owner.firstRow && rowbuffer.row <= rowbuffer.owner.lastRow)
        {
            visible = true;
        } else
        {
            visible = false;
        }
        if (visible)
        {
            rowbuffer.owner.callback.run();
        }
        rowbuffer.owner.preloadRows();
    }
}
