/*
 * Executor job for ImageLoader3.loadPicture. It builds a download URL for the item according to
 * type, decodes or downloads the bitmap, caches it and sends it to the handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageLoadTask implements Runnable {
  final ImageLoader3 loader;
  private final int type;
  private final WallpaperInfo item;
  private final Context context;
  private final String path;
  private final Handler handler;

  ImageLoadTask(ImageLoader3 loader, int type, WallpaperInfo wallpaperInfo, Context context, String path, Handler handler) {
    this.loader = loader;
    this.type = type;
    this.item = wallpaperInfo;
    this.context = context;
    this.path = path;
    this.handler = handler;
  }

  @Override
  public final void run() {
    String url = null;
    // Types 1, 2 and 3 pick the tile, full and fitted URLs; any other type passes a null url to
    // decodeOrDownload.
    if (type == 1) {
      url = ImageLoader2.buildTileUrl(item);
    } else if (type == 2) {
      url = ImageLoader2.buildFullUrl(item);
    } else if (type == 3) {
      url = ImageLoader2.buildFittedUrl(item);
    }
    Bitmap bitmap = ImageLoader3.decodeOrDownload(type, context, url, path);
    // On a null result nothing is sent, so the listener gets no callback for this request.
    if (bitmap != null) {
      // The key "type,path", for example "1,abc.jpg", matches the key loadPicture looks up, so the
      // next call hits the cache.
      loader.cache.put(new StringBuilder(String.valueOf(type)).append(",").append(path).toString(), new SoftReference(bitmap));
      Message message = handler.obtainMessage(0, bitmap);
      handler.sendMessage(message);
    }
  }
}
