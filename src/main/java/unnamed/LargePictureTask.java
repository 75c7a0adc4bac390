/*
 * Executor job for loadLargePicture. It fetches the large picture through decodeOrDownload with
 * type 2, stores it in the shared map and always sends the result to the handler as message 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class LargePictureTask implements Runnable {
  final ImageLoader3 loader;
  private final int type = 2;
  private final Context context;
  private final String url;
  private final String path;
  private final Handler handler;

  LargePictureTask(ImageLoader3 loader, Context context, String url, String path, Handler handler) {
    this.loader = loader;
    this.context = context;
    this.url = url;
    this.path = path;
    this.handler = handler;
  }

  @Override
  public final void run() {
    Bitmap bitmap = ImageLoader3.decodeOrDownload(type, context, url, path);
    // A null result is stored too, as a soft reference to null. The next loadLargePicture call
    // finds it empty, removes it and falls through to the file check.
    loader.cache.put(new StringBuilder(String.valueOf(type)).append(",").append(path).toString(), new SoftReference(bitmap));
    // Sending even a null bitmap means the listener always gets exactly one callback per task.
    Message message = handler.obtainMessage(0, bitmap);
    handler.sendMessage(message);
  }
}
