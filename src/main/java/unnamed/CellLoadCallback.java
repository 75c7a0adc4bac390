package unnamed;

import android.graphics.Bitmap;

final class CellLoadCallback
        implements BitmapCallback
{
    final RowBuffer buffer;

    CellLoadCallback(RowBuffer rowbuffer, WallpaperInfo wallpaperinfo, int i)
    {
        buffer = rowbuffer;
        item = wallpaperinfo;
        index = i;
    }

    /**
     * Runs on the loader thread. Posting moves drawing and mask updates onto the handler's thread.
     */
    public final void onLoaded(Bitmap bitmap)
    {
        buffer.owner.handler.post(new CellBitmapTask(this, item, bitmap, index));
    }

    private final WallpaperInfo item;
    private final int index;
}
