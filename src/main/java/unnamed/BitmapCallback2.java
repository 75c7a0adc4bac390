/*
 * Receives a loaded bitmap, which is null when fetching or decoding fails.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback2 {
    void onBitmapLoaded(Bitmap bmp);
}
