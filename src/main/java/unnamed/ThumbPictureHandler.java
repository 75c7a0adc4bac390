/*
 * Receives the bitmap that ImageLoadTask sends and passes it to
 * BitmapLoadListener.onItemBitmapLoaded. The item and view are the ones captured when loadPicture
 * built this handler on the calling thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ThumbPictureHandler extends Handler {
  final ImageLoader3 loader;
  private final BitmapLoadListener listener;
  private final WallpaperInfo item;
  private final ImageView imageView;

  ThumbPictureHandler(ImageLoader3 loader, BitmapLoadListener callback, WallpaperInfo wallpaperInfo, ImageView imageView) {
    super();
    this.loader = loader;
    this.listener = callback;
    this.item = wallpaperInfo;
    this.imageView = imageView;
  }

  @Override
  public final void handleMessage(Message message) {
    listener.onItemBitmapLoaded((Bitmap) message.obj, item, imageView);
  }
}
