/*
 * Receives the bitmap that LargePictureTask sends and passes it, possibly null, to
 * BitmapLoadListener.onBitmapLoaded with the view and position captured when loadLargePicture ran.
 * Built with the no-argument constructor, it runs on the looper of the thread that created it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class LargePictureHandler extends Handler {
  final ImageLoader3 loader;
  private final BitmapLoadListener listener;
  private final String path;
  private final int position;
  private final ImageView imageView;

  LargePictureHandler(ImageLoader3 loader, BitmapLoadListener callback, String path, ImageView imageView, int position) {
    super();
    this.loader = loader;
    this.listener = callback;
    this.path = path;
    this.imageView = imageView;
    this.position = position;
  }

  @Override
  public final void handleMessage(Message message) {
    listener.onBitmapLoaded((Bitmap) message.obj, imageView, position);
  }
}
