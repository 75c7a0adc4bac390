/*
 * Called on the loader thread with the bitmap loaded for a queued request.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback
{
    void onLoaded(Bitmap bitmap);
}
