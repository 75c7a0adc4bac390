/*
 * Callback for ImageLoader3 results, keyed either by list position or by wallpaper item;
 * onBitmapLoaded may receive null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapLoadListener {
  void onBitmapLoaded(Bitmap bitmap, ImageView imageView, int position);

  void onItemBitmapLoaded(Bitmap bitmap, WallpaperInfo item, ImageView imageView);
}
