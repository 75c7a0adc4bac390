/*
 * Receives a cell's bitmap on the loader thread and posts a CellBitmapTask to the grid handler, so
 * drawing into the row buffer happens on that handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;

final class CellLoadCallback
        implements BitmapCallback
{
    final RowBuffer buffer;

    CellLoadCallback(RowBuffer buffer, WallpaperInfo item, int index)
    {
        this.buffer = buffer;
        this.item = item;
        this.index = index;
    }

    public final void onLoaded(Bitmap bitmap)
    {
        buffer.owner.handler.post(new CellBitmapTask(this, item, bitmap, index));
    }

    private final WallpaperInfo item;
    private final int index;
}
