/*
 * Executor job submitted by ImageLoader3.loadDrawable. It loads the item's fitted-size bitmap
 * through ImageLoader2 using the given cache path and always sends the result, even null, to the
 * handler as message 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class DrawableLoadTask implements Runnable {
  final ImageLoader3 loader;
  private final Context context;
  private final WallpaperInfo item;
  private final String path;
  private final Handler handler;

  DrawableLoadTask(ImageLoader3 loader, Context context, WallpaperInfo wallpaperInfo, String path, Handler handler) {
    this.loader = loader;
    this.context = context;
    this.item = wallpaperInfo;
    this.path = path;
    this.handler = handler;
  }

  @Override
  public final void run() {
    Bitmap bitmap = ImageLoader2.loadCachedBitmap(context, ImageLoader2.buildFittedUrl(item), path);
    // Sending a null bitmap is what lets DrawableHandler report a failure instead of staying
    // silent.
    Message message = handler.obtainMessage(0, bitmap);
    handler.sendMessage(message);
  }
}
