package unnamed;

import android.graphics.Bitmap;

final class CellBitmapTask
        implements Runnable
{
    final CellLoadCallback callback;
    private final WallpaperInfo item;
    private final Bitmap bitmap;
    private final int index;

    CellBitmapTask(CellLoadCallback cellloadcallback, WallpaperInfo wallpaperinfo, Bitmap bitmap1, int i)
    {
        callback = cellloadcallback;
        item = wallpaperinfo;
        bitmap = bitmap1;
        index = i;
    }

    public final void run()
    {
        RowBuffer rowbuffer = callback.buffer;
        WallpaperInfo wallpaperinfo = item;
        Bitmap bitmap1 = bitmap;
        int i = index;
        // clearCache has already released this buffer, so the result is dropped.
        if (rowbuffer.bitmap == null)
        {
            return;
        }
        // A null or recycled result draws the placeholder, and the cell still counts as done.
        if (bitmap1 != null && !bitmap1.isRecycled())
        {
            rowbuffer.canvas.drawBitmap(bitmap1, 1 + i * (2 + DisplayHelper.getGridItemWidth()), 1.0F, null);
        } else
        {
            rowbuffer.canvas.drawBitmap(rowbuffer.owner.placeholder, 1 + i * (2 + DisplayHelper.getGridItemWidth()), 1.0F, null);
        }
        if (bitmap1 != null)
        {
            // The loaded bitmap is recycled once copied, so nothing else may keep using it.
            bitmap1.recycle();
        }
        // Moves the cell from pending to drawn and frees one outstanding-load slot.
        i = 1 << i;
        rowbuffer.pendingMask = rowbuffer.pendingMask & ~i;
        rowbuffer.drawnMask = i | rowbuffer.drawnMask;
        rowbuffer.owner.pendingCount = rowbuffer.owner.pendingCount - 1;
        boolean flag;
        if (rowbuffer.row >= rowbuffer.owner.firstRow && rowbuffer.row <= rowbuffer.owner.lastRow)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        // The owner's callback runs only for rows inside the visible range.
        if (flag)
        {
            rowbuffer.owner.callback.run();
        }
        // Every completion tops up preloading.
        rowbuffer.owner.preloadRows();
    }
}
