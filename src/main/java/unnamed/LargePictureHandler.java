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

  LargePictureHandler(ImageLoader3 loader2, BitmapLoadListener callback, String str, ImageView imageView, int i) {
    super();
    this.loader = loader2;
    this.listener = callback;
    this.path = str;
    this.imageView = imageView;
    this.position = i;
  }

  @Override
  public final void handleMessage(Message message) {
    BitmapLoadListener callback = this.listener;
    Bitmap bitmap = (Bitmap) message.obj;
    String str = this.path;
    callback.onBitmapLoaded(bitmap, imageView, position);
  }
}
