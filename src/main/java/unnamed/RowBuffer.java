package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One screen-wide RGB_565 row image. Bit n of pendingMask means cell n is queued, and bit n of
 * drawnMask means it is drawn.
 */
final class RowBuffer
{
    public RowBuffer(GridRowCache gridrowcache)
    {
        owner = gridrowcache;
        bitmap = Bitmap.createBitmap(owner.rowWidth, owner.rowHeight, android.graphics.Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        row = -1;
    }

    final Canvas canvas;
    Bitmap bitmap;
    int row;
    int pendingMask;
    int drawnMask;
    final GridRowCache owner;

}
