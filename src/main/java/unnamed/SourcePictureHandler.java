/*
 * Receives the bitmap that SourcePictureTask sends and passes it to PictureCallback with the item,
 * view and position captured at request time. loadSourcePicture creates it on the calling thread,
 * and that thread's looper runs this callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class SourcePictureHandler extends Handler {
  final ImageLoader3 loader;
  private final PictureCallback listener;
  private final WallpaperInfo item;
  private final ImageView imageView;
  private final int position;

  SourcePictureHandler(ImageLoader3 loader, PictureCallback callback, WallpaperInfo wallpaperInfo, ImageView imageView, int position) {
    super();
    this.loader = loader;
    this.listener = callback;
    this.item = wallpaperInfo;
    this.imageView = imageView;
    this.position = position;
  }

  @Override
  public final void handleMessage(Message message) {
    listener.onItemBitmapLoaded((Bitmap) message.obj, item, imageView, position);
  }
}
