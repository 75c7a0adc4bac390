/*
 * Receives source-picture results from loadSourcePicture with the item, view and list position.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface PictureCallback {
  void onItemBitmapLoaded(Bitmap bitmap, WallpaperInfo item, ImageView imageView, int position);
}
