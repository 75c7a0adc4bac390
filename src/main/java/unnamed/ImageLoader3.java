/*
 * Loads wallpaper bitmaps from a per-type disk cache and, when they are missing, from the network
 * on a two-thread executor. Recent results are kept in a small shared map of soft references. Each
 * load method checks the map under a "type,name" key, then decodes the local file, and only
 * otherwise submits a task. The task calls decodeOrDownload, writes the map and sends the bitmap
 * to a per-request Handler that calls the listener. A result therefore comes either at once as a
 * non-null return or later through the listener while the method returns null. Types 1, 2 and 3
 * select the thumbnail, large and source directories.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.baidu.beauty.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader3 {
    /**
     * Created lazily by getInstance, then shared by every caller and task.
     */
    static ImageLoader3 instance = null;
    /**
     * Incremented by the private constructor.
     */
    private static int instanceCount = 0;
    /**
     * Two worker threads run every download and decode task, so at most two run at once and the
     * rest wait in the queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * decodeOrDownload uses this to post failure toasts from worker threads.
     */
    public static Handler mainHandler = new DefaultImageHandler();
    static boolean loading = false;
    /**
     * When set, loadLargePicture returns null with no callback and no download.
     */
    public static boolean loadingPaused = false;
    static final Integer zero = 0;
    /**
     * Maps "type,name" strings to SoftReference bitmaps. Caller threads and executor tasks both
     * write it, and any entry may read back null once the collector clears it.
     */
    HashMap cache = null;

    private ImageLoader3() {
        instanceCount++;
        this.cache = new HashMap();
    }

    /**
     * Creates the loader on the first call; later calls return the same object and its cache.
     */
    public static ImageLoader3 getInstance() {
        if (instance == null) {
            instance = new ImageLoader3();
        }
        return instance;
    }

    /**
     * Synchronous lookup with no download: it tries the map, then the file on disk, and returns
     * null when neither yields a bitmap.
     */
    public final Bitmap loadCachedBitmap(Context context, String url, int type) {
        String savePath = null;
        if (type == 1) {
            savePath = context.getString(R.string.download_thum_save_path);
        } else if (type == 2) {
            savePath = context.getString(R.string.download_large_save_path);
        } else if (type == 3) {
            savePath = context.getString(R.string.download_source_save_path);
        }
        String key = new StringBuilder(String.valueOf(type)).append(",").append(url).toString();
        // The whole map is dropped once it holds more than four entries, so it never grows past a
        // handful of bitmaps between checks.
        if (this.cache.size() > 4) {
            this.cache.clear();
        }
        if (this.cache.containsKey(key)) {
            // A cleared reference falls through to the disk path. The stale entry stays until a
            // successful decode overwrites it.
            Bitmap bitmap = (Bitmap) ((SoftReference) this.cache.get(key)).get();
            if (bitmap != null) {
                return bitmap;
            }
        }
        Logger.notice("Download", "begin load picture" + url);
        // Type 4 finds its file through ImageLoader2.findSavedFile. Other types build the path
        // from savePath, and types beyond 3 leave savePath null, so String.valueOf adds the
        // literal prefix "null".
        File file = type == 4 ? ImageLoader2.findSavedFile(url) : FileUtils.getOrCreateCacheFile(context, String.valueOf(savePath) + url);
        // Files of 52 bytes or fewer are treated as missing and give null.
        if (file.exists() && FileUtils2.getFileLength(file.getPath()) > 52) {
            Bitmap bitmap2 = null;
            try {
                if (type == 4) {
                    // Type 4 is decoded down to the screen width and card height; the other types
                    // decode at full size.
                    bitmap2 = FileUtils.decodeSampledBitmap(file, DisplayHelper.getScreenWidth(), DisplayHelper.getCardHeight());
                } else {
                    bitmap2 = BitmapFactory.decodeFile(file.getPath());
                }
            } catch (Exception e) {
                // A failed decode is only printed, and the method then returns null.
                e.printStackTrace();
            }
            if (bitmap2 != null) {
                this.cache.put(key, new SoftReference(bitmap2));
                return bitmap2;
            }
            return bitmap2;
        }
        return null;
    }

    /**
     * Delivers the large picture to listener together with imageView and position. On a hit it
     * calls the listener before returning the bitmap. On a miss it returns null and reports later
     * through LargePictureHandler.
     */
    public final Bitmap loadLargePicture(Context context, String url, String path, ImageView imageView, BitmapLoadListener listener, int position) {
        Bitmap bitmap = null;
        if (loadingPaused) {
            Logger.notice("LargePicAdapter--getView", "sssssssssssssssssssssssssss");
        } else {
            String savePath = context.getString(R.string.download_large_save_path);
            File file = FileUtils.getOrCreateCacheFile(context, String.valueOf(savePath) + path);
            // The handler is built on the calling thread, so the later callback runs on that
            // thread's looper.
            LargePictureHandler handler = new LargePictureHandler(this, listener, path, imageView, position);
            if (this.cache.size() > 4) {
                this.cache.clear();
            }
            // Large pictures always use type 2, giving keys such as "2,abc.jpg", the same key
            // LargePictureTask stores under.
            String key = new StringBuilder(String.valueOf(2)).append(",").append(path).toString();
            if (this.cache.containsKey(key)) {
                SoftReference softReference = (SoftReference) this.cache.get(key);
                Bitmap bitmap2 = (Bitmap) softReference.get();
                if (bitmap2 != null) {
                    listener.onBitmapLoaded(bitmap2, imageView, position);
                    return bitmap2;
                }
                // A cleared reference is removed so that a fresh decode can replace it.
                this.cache.remove(key);
            }
            if (file.exists() && FileUtils2.getFileLength(file.getPath()) > 52) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    this.cache.put(key, new SoftReference(bitmap));
                    listener.onBitmapLoaded(bitmap, imageView, position);
                    return bitmap;
                }
            }
            // A file that exists but cannot be decoded is reported as a null bitmap
            if (file.exists()) {
                listener.onBitmapLoaded(null, imageView, position);
            } else {
                // Only a missing file starts a download, and the task passes url unchanged to
                // decodeOrDownload.
                executor.submit(new LargePictureTask(this, context, url, path, handler));
            }
        }
        return null;
    }

    /**
     * Same flow as loadLargePicture for the thumbnail, large or fitted picture of an item. It is
     * keyed by type and the item's thumbnailUrl, which also names the file in every type's
     * directory.
     */
    public final Bitmap loadPicture(int type, Context context, WallpaperInfo item, ImageView imageView, BitmapLoadListener listener) {
        String str = null;
        String path = null;
        if (type == 1) {
            path = context.getString(R.string.download_thum_save_path);
            str = item.thumbnailUrl;
        } else if (type == 2) {
            path = context.getString(R.string.download_large_save_path);
            str = item.thumbnailUrl;
        } else if (type == 3) {
            path = context.getString(R.string.download_source_save_path);
            str = item.thumbnailUrl;
        }
        File file = FileUtils.getOrCreateCacheFile(context, String.valueOf(path) + str);
        ThumbPictureHandler handler = new ThumbPictureHandler(this, listener, item, imageView);
        if (this.cache.size() > 4) {
            this.cache.clear();
        }
        String key = new StringBuilder(String.valueOf(type)).append(",").append(str).toString();
        if (this.cache.containsKey(key)) {
            Bitmap bitmap = (Bitmap) ((SoftReference) this.cache.get(key)).get();
            if (bitmap != null) {
                listener.onItemBitmapLoaded(bitmap, item, imageView);
                return bitmap;
            }
            this.cache.remove(key);
        }
        if (file.exists() && FileUtils2.getFileLength(file.getPath()) > 52) {
            Bitmap bitmap2 = BitmapFactory.decodeFile(file.getPath());
            if (bitmap2 != null) {
                this.cache.put(key, new SoftReference(bitmap2));
                listener.onItemBitmapLoaded(bitmap2, item, imageView);
                return bitmap2;
            }
        }
        // Unlike loadLargePicture, a file that exists but fails to decode also submits a task.
        // decodeOrDownload then finds the file and decodes it again rather than downloading.
        executor.submit(new ImageLoadTask(this, type, item, context, str, handler));
        return null;
    }

    /**
     * Fixed to type 3 and reports through PictureCallback with the list position. Otherwise it
     * follows loadPicture, including submitting a task when decoding fails.
     */
    public final Bitmap loadSourcePicture(Context context, WallpaperInfo item, ImageView imageView, int position, PictureCallback listener) {
        String savePath = context.getString(R.string.download_source_save_path);
        String name = item.thumbnailUrl;
        File file = FileUtils.getOrCreateCacheFile(context, String.valueOf(savePath) + name);
        SourcePictureHandler handler = new SourcePictureHandler(this, listener, item, imageView, position);
        if (this.cache.size() > 4) {
            this.cache.clear();
        }
        String key = new StringBuilder(String.valueOf(3)).append(",").append(name).toString();
        if (this.cache.containsKey(key)) {
            Bitmap bitmap = (Bitmap) ((SoftReference) this.cache.get(key)).get();
            if (bitmap != null) {
                listener.onItemBitmapLoaded(bitmap, item, imageView, position);
                return bitmap;
            }
            this.cache.remove(key);
        }
        if (file.exists() && FileUtils2.getFileLength(file.getPath()) > 52) {
            Bitmap bitmap2 = BitmapFactory.decodeFile(file.getPath());
            if (bitmap2 != null) {
                this.cache.put(key, new SoftReference(bitmap2));
                listener.onItemBitmapLoaded(bitmap2, item, imageView, position);
                return bitmap2;
            }
        }
        executor.submit(new SourcePictureTask(this, item, context, name, handler));
        return null;
    }

    /**
     * Skips the map and disk checks and always returns null; the listener learns the outcome only
     * as onLoaded or onFailed through DrawableHandler.
     */
    public final Drawable loadDrawable(Context context, WallpaperInfo item, ItemLoadListener listener) {
        String key = item.thumbnailUrl;
        DrawableHandler handler = new DrawableHandler(this, listener, item);
        executor.submit(new DrawableLoadTask(this, context, item, key, handler));
        return null;
    }

    /**
     * Runs on executor threads. If the file is already saved, it decodes it. Otherwise it
     * downloads url into path's slot in the save directory and decodes the result. It returns null
     * on a rejected path, a failure or exhausted retries.
     */
    public static Bitmap decodeOrDownload(int type, Context context, String url, String path) {
        int reTry = 3;
        Bitmap bitmap = null;
        String savePath = null;
        if (type == 1) {
            savePath = context.getString(R.string.download_thum_save_path);
        } else if (type == 2) {
            savePath = context.getString(R.string.download_large_save_path);
        } else if (type == 3) {
            savePath = context.getString(R.string.download_source_save_path);
        }
        // A path that resolves outside the save directory, such as "../x.jpg", is refused before
        // any file is touched.
        if (!isInsideSavePath(savePath, path)) {
            return null;
        }
        File file = FileUtils.getOrCreateCacheFile(context, String.valueOf(savePath) + path);
        // Downloads are written to a ".tmp" sibling and renamed at the end. This keeps a
        // half-written body from sitting under the final name, which the load methods treat as
        // cached.
        File tmpFile = FileUtils.getOrCreateCacheFile(context, String.valueOf(savePath) + path + ".tmp");
        if (!file.exists()) {
            try {
                if (tmpFile.exists()) {
                    // Leftover data from an earlier interrupted download is discarded before
                    // starting.
                    tmpFile.delete();
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(20000);
                conn.setRequestProperty("Referer", ".imagehost.example");
                // reTry starts at 3 and the loop runs while it is at least 0, so up to four
                // attempts are made. After that the loop exits and the method returns a null
                // bitmap.
                while (reTry >= 0) {
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // A length of -1 means the size is unknown and is accepted; a known length
                        // of 52 or less is not.
                        if (conn.getContentLength() > 52 || conn.getContentLength() == -1) {
                            try (InputStream in = conn.getInputStream();
                                    OutputStream out = new FileOutputStream(tmpFile)) {
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int b = in.read(buffer);
                                    if (b < 0) {
                                        break;
                                    }
                                    out.write(buffer, 0, b);
                                }
                                out.flush();
                            } finally {
                                // The connection is closed even when copying throws; that
                                // IOException then reaches the catch below.
                                conn.disconnect();
                            }
                            // Decoding happens only after the rename, reading the file under its
                            // final name.
                            tmpFile.renameTo(file);
                            return BitmapFactory.decodeFile(file.getPath());
                        }
                    }
                    // Body too small to be a picture, or not a 200: reopen and try again
                    conn.disconnect();
                    // A disconnected HttpURLConnection cannot be reused, so each retry opens a new
                    // one with the same timeouts and header.
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(20000);
                    conn.setRequestProperty("Referer", ".imagehost.example");
                    reTry--;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A toast is posted only when the error message equals the download-failure string
                // resource or when free storage has run out; other I/O errors pass without notice.
                if (e.getMessage() != null && e.getMessage().equals(context.getString(R.string.downfailed_errstr)) || !FileUtils.hasFreeStorage()) {
                    mainHandler.post(new DownloadFailedToast(context));
                }
                // Both files are removed so that the next request starts from scratch.
                tmpFile.delete();
                file.delete();
            } catch (Exception e2) {
                // Other exceptions are only printed and leave any files in place.
                e2.printStackTrace();
            }
        } else {
            // An existing file is decoded with no network access and no size check.
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        return bitmap;
    }

    /**
     * Resolves both paths canonically so that ".." segments and links are followed. "a.jpg"
     * passes. "../a.jpg" fails, and so does an empty path, which resolves to base itself without
     * the trailing separator. Any resolution error also fails.
     */
    private static boolean isInsideSavePath(String savePath, String path) {
        try {
            File base = new File(String.valueOf(savePath)).getCanonicalFile();
            File target = new File(base, String.valueOf(path)).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks existence only, so it reports true even for a file of 52 bytes or fewer that the
     * loaders refuse to decode.
     */
    public static boolean isPictureCached(Context context, String url, int type) {
        String savePath = null;
        if (type == 1) {
            savePath = context.getString(R.string.download_thum_save_path);
        } else if (type == 2) {
            savePath = context.getString(R.string.download_large_save_path);
        } else if (type == 3) {
            savePath = context.getString(R.string.download_source_save_path);
        }
        File file = FileUtils.getOrCreateCacheFile(context, String.valueOf(savePath) + url);
        return file.exists();
    }

    /**
     * Like loadCachedBitmap, but it decodes down toward the grid item height and caches under a
     * "7," key. Its smaller bitmaps therefore never mix with the full-size entries of types 1 to
     * 4.
     */
    public final Bitmap loadSampledPicture(Context context, String url, int type) {
        String savePath = null;
        if (type == 1) {
            savePath = context.getString(R.string.download_thum_save_path);
        } else if (type == 2) {
            savePath = context.getString(R.string.download_large_save_path);
        } else if (type == 3) {
            savePath = context.getString(R.string.download_source_save_path);
        }
        String key = "7," + url;
        if (this.cache.size() > 4) {
            this.cache.clear();
        }
        if (this.cache.containsKey(key)) {
            Bitmap bitmap = (Bitmap) ((SoftReference) this.cache.get(key)).get();
            if (bitmap != null) {
                return bitmap;
            }
        }
        File file = type == 4 ? ImageLoader2.findSavedFile(url) : FileUtils.getOrCreateCacheFile(context, String.valueOf(savePath) + url);
        if (file.exists() && FileUtils2.getFileLength(file.getPath()) > 52) {
            Bitmap bitmap2 = null;
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Read only the size first to pick a sample size matching the grid item height
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), option);
            if (option.outHeight == DisplayHelper.getGridItemHeight()) {
                bitmap2 = BitmapFactory.decodeFile(file.getPath());
            } else {
                // Integer division picks the factor. An 800-pixel-high file with a 200-pixel grid
                // height gives 4. A file shorter than the grid height gives 0, and the decoder
                // treats that as full size.
                option.inSampleSize = option.outHeight / DisplayHelper.getGridItemHeight();
                option.inJustDecodeBounds = false;
                bitmap2 = BitmapFactory.decodeFile(file.getPath(), option);
            }
            if (bitmap2 != null) {
                this.cache.put(key, new SoftReference(bitmap2));
                return bitmap2;
            }
            return bitmap2;
        }
        return null;
    }
}
