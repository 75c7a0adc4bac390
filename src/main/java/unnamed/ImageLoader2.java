/*
 * Builds signed image-service URLs and loads wallpaper bitmaps, using disk caches where external
 * storage allows. Each URL builder requests a size taken from DisplayHelper or from the
 * wallpaper's own dimensions. It adds a time in seconds corrected by the gap that GapSyncThread
 * stores, and signs a fixed prefix plus that time plus the source URL with UrlBuilder.sign.
 * Network access goes through fetchBitmap or downloadToFile, and thumbnail and large-image cache
 * files go through FileUtils. Downloaded originals live under the external Pictures folder, which
 * is checked before two cache paths. Every method blocks the calling thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.baidu.beauty.BelleApp;
import com.baidu.beauty.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 负责从从网络加载图片
 */
public final class ImageLoader2 {
    /**
     * Built once when the class loads, so the channel value stays fixed for the life of the
     * process.
     */
    private final static String baseUrl = "http://app.image.baidu.com/timg?list&appname=belleandroid&channelid=" + ChannelReader.getChannel(BelleApp.getContext());
    /**
     * Public and mutable; every URL built after a change uses the new quality.
     */
    public static int quality = 60;
    private static int sizeMode = 1;

    public static String buildTileUrl(final WallpaperInfo wp) {
        final String thumbUrl = "http://t1.baidu.com/it/u=" + wp.thumbUid + "&fm=17";
        // The same sec value goes into both the query and the signed text, so the two always
        // match.
        final long sec = getSyncedTime();
        return baseUrl + "&size=f" + DisplayHelper.getGridItemWidth() + "_" + DisplayHelper.getGridItemHeight()
                    + "&quality=" + quality + "&sec=" + sec + "&di=" + UrlBuilder.sign("wisetimgkey" + sec + thumbUrl) + "&src=" + thumbUrl;
    }
    
    public static String buildFullUrl(final WallpaperInfo wp) {
        final String thumbUrl = "http://t1.baidu.com/it/u=" + wp.thumbUid + "&fm=17";
        final long sec = getSyncedTime();
        // Full-width card size: the screen width by DisplayHelper.getCardHeight().
        return baseUrl + "&size=f" + DisplayHelper.getScreenWidth() + "_" + DisplayHelper.getCardHeight() + "&quality=" + quality + "&sec=" + sec
                    + "&di=" + UrlBuilder.sign("wisetimgkey" + sec + thumbUrl) + "&src=" + thumbUrl;
    }
    
    /**
     * Signs the given URL itself as the source and requests it at large-tile size.
     */
    private static String buildUrlForPath(final String url) {
        final long sec = getSyncedTime();
        return baseUrl + "&size=f" + DisplayHelper.getLargeTileWidth() + "_" + DisplayHelper.getLargeTileHeight()
                    + "&quality=" + quality + "&sec=" + sec + "&di=" + UrlBuilder.sign("wisetimgkey" + sec + url) + "&src=" + url;
    }
    
    /**
     * Local seconds plus the stored gap, e.g. a gap of 10 and a local time of 2000 give 2010. If
     * the gap can't be read it stays 0 and plain local time is used.
     */
    private static long getSyncedTime() {
        long gap = 0;
        try {
            gap = AppPreferences.getInstance().getLong(AppPreferences.timeGapKey);
        } catch (Exception e) {
        }
        Logger.info("gapgapgapgapgapgap", "gap:   " + gap);
        return gap + System.currentTimeMillis() / 1000;
    }
    
    public static String getTagsUrl() {
        return "http://app.image.baidu.com/tags/tags.php?appname=belleandroid&channelid=" + ChannelReader.getChannel(BelleApp.getContext()) + "&version=" + StoragePaths.versionName;
    }
    
    public static String buildFittedUrl(final WallpaperInfo wp) {
        final String thumbUrl = "http://t1.baidu.com/it/u=" + wp.thumbUid + "&fm=17";
        // Starts from full screen height and a 9:13 width, then shrinks to fit the wallpaper while
        // keeping that ratio. For example, a height of 1920 gives a width of 1329 and a scale of
        // ≈1.445. A 1000x1200 wallpaper then cuts the height to 1200 and the width to 830, which
        // already fits, so size f830_1200 is requested.
        int targetHeight = DisplayHelper.getScreenHeightPx(), targetWidth = DisplayHelper.getScreenHeightPx() * 9 / 13;
        float scale = (float)targetHeight / targetWidth;
        
        if (targetHeight > wp.getHeight()) {
            targetHeight = wp.getHeight();
            targetWidth = (int) (targetHeight / scale);
            
            // The second clamp covers wallpapers that are both shorter and narrower than the
            // target.
            if (targetWidth > wp.getWidth()) {
                targetWidth = wp.getWidth();
                targetHeight = (int) (targetWidth * scale);
            }
        } else if (targetWidth > wp.getWidth()) {
            targetWidth = wp.getWidth();
            targetHeight = (int) (targetWidth * scale);
    
            if (targetHeight > wp.getHeight()) {
                targetHeight = wp.getHeight();
                targetWidth = (int) (targetHeight / scale);
            }
        }
    
        final long sec = getSyncedTime();
        return baseUrl + "&size=f" + targetWidth + "_" + targetHeight + "&quality=" + quality + "&sec=" + sec
                + "&di=" + UrlBuilder.sign("wisetimgkey" + sec + thumbUrl) + "&src=" + thumbUrl;
    }
    
    public static void preloadImage(final WallpaperInfo wp, int index) {
        final File tFile = FileUtils.getThumbFile(wp.thumbUid);
        // An existing thumbnail is decoded only to log a decode failure; the bitmap itself is
        // discarded.
        if (tFile.exists()) {
            if (BitmapFactory.decodeFile(tFile.getPath()) == null) {
            	Logger.notice("LargePiclActivity--onItemSelected","bmp null :" + index);
            }
        } else {
            // A missing thumbnail is fetched at grid size and written to its cache file.
            FileUtils.saveBitmapToFile(fetchBitmap(buildTileUrl(wp)), tFile);
        }
    }

    /**
     * 加载图片并返回位图对象
     * @param url 路径
     * @param callback 回调对象
     */
    public static void loadImageAsync(final String url, final BitmapCallback2 callback) {
        // Runs on the calling thread and invokes the callback before returning. The bitmap passed
        // can be null when the fetch or decode fails.
        Bitmap bmp = null;
        if (FileUtils.isExternalStorageMounted()) {
            final File lFile = FileUtils.getLargeFile(url);
            if (lFile.exists()) {
                bmp = BitmapFactory.decodeFile(lFile.getPath());
                callback.onBitmapLoaded(bmp);
            } else {
                bmp = fetchBitmap(buildUrlForPath(url));
                // The callback receives the bitmap before it is written to the cache file.
                callback.onBitmapLoaded(bmp);
                FileUtils.saveBitmapToFile(bmp, lFile);
            }
        } else {
            // Without external storage nothing is cached, so every call goes to the network.
            callback.onBitmapLoaded(fetchBitmap(buildUrlForPath(url)));
        }
    }

    /**
     * 从路径加载图片
     * @param path 路径
     * @return 返回加载的位图对象
     */
    private static Bitmap fetchBitmap(final String path) {
        try {
            URL iconUrl = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) iconUrl.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            
            // Makes up to four attempts, i = 3 down to 0. A non-200 status, or a known length of
            // 52 bytes or less, drops the connection and opens a fresh one with the same settings.
            // A length of -1 means the length is unknown and is accepted.
            for (int i=3; i >=0; i--) {
                conn.connect();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || conn.getContentLength() <= 52 && conn.getContentLength() != -1) {
                    conn.disconnect();
                    conn = (HttpURLConnection) iconUrl.openConnection();
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(20000);
                    continue;
                }
                // The first accepted response is decoded and returned, and the connection is
                // closed whether or not decoding succeeds.
                try (InputStream is = new BufferedInputStream(conn.getInputStream(), 8000)) {
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    return bmp;
                } finally {
                    conn.disconnect();
                }
            }
            // Reached when all four attempts were rejected.
            return null;
        } catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // Malformed URLs and I/O errors are printed and turned into null.
        return null;
    }

    /**
     * 使用URL下载图片并保存到指定文件
     * @param url 地址
     * @param file 保存文件对象
     */
    public static void downloadToFile(final String url, final File file) {
        try {
            // No status check or retry here; errors are printed and nothing is reported to the
            // caller.
            InputStream is = new BufferedInputStream(new URL(url).openStream());
            FileUtils.saveStreamToFile(is, file);
        } catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    /**
     * 加载图片返回位图对象
     * @param wp 图片信息
     * @return Bitmap 位图对象
     */
    public static Bitmap loadBitmap(final WallpaperInfo wp) {
        Bitmap bmp = null;
        if (FileUtils.isExternalStorageMounted()) {
            final File tFile = FileUtils.getThumbFile(wp.thumbUid);
            // Downloads the thumbnail into the cache first, then always decodes from the file,
            // which yields null if no readable file was left.
            if (!tFile.exists()) {
                downloadToFile(buildTileUrl(wp), tFile);
            }
            bmp = BitmapFactory.decodeFile(tFile.getPath());
        } else {
            bmp = fetchBitmap(buildTileUrl(wp));
        }
        return bmp;
    }
    
    public static void startGapSync() {
        new GapSyncThread().start();
    }
    
    public static String getPicturesDir() {
        // Creates the external Pictures folder when it is absent and returns its path with a
        // trailing slash.
        File f = new File(Environment.getExternalStorageDirectory() + "/Pictures/");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getPath() + "/";
    }
    
    public static Bitmap loadCachedBitmap(Context ctx, String url, String guidSafe) {
        // The final file and its temporary twin share the guidSafe name; only the .jpg is treated
        // as a complete image.
        File file = new File(getPicturesDir() + guidSafe + ".jpg");
        File tmpFile = new File(getPicturesDir() + guidSafe + ".tmp");
        
        Bitmap bmp = null;
        if (file.exists()) {
            bmp = BitmapFactory.decodeFile(file.getPath());
        } else {
            try {
                if (tmpFile.exists()) {
                    // A temporary file left by an earlier attempt is removed before downloading
                    // again.
                    tmpFile.delete();
                }
                
                URL u = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) u.openConnection();
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(20000);
                connection.setRequestProperty("Referer", ".baidu.com");
                
                boolean connOk = false;
                // Same four-attempt rule as fetchBitmap, but success only breaks out of the loop,
                // leaving the open connection for the copy below.
                for (int i=3; i >=0; i--) {

                    connection.connect();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || connection.getContentLength() <= 52 && connection.getContentLength() != -1) {
                        connection.disconnect();
                        u = new URL(url);
                        connection = (HttpURLConnection) u.openConnection();
                        connection.setDoInput(true);
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(20000);
                        connection.setRequestProperty("Referer", ".baidu.com");
                        continue;
                    } else {
                        connOk = true;
                        break;
                    }
                    
                }
                
                if (connOk) {
                    try (InputStream is = connection.getInputStream();
                            OutputStream os = new FileOutputStream(tmpFile)) {
                        int bytesRead = 0;
                        byte[] buffer = new byte[1024];
                        // Copies in 1 KB chunks until read returns -1.
                        while ((bytesRead = is.read(buffer)) >= 0) {
                            os.write(buffer, 0, bytesRead);
                        }
                        os.flush();
                    } finally {
                        connection.disconnect();
                    }
                    
                    // The body is written to the .tmp file first and renamed to .jpg only after it
                    // is fully written. As a result, the existence check above never sees a partly
                    // written image.
                    tmpFile.renameTo(file);
                    
                    bmp = BitmapFactory.decodeFile(file.getPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A toast is shown only when the error message equals a resource string or free
                // storage has run out. Both files are deleted on every IOException.
                if ((e.getMessage() != null && e.getMessage().equals(ctx.getString(R.string.downfailed_errstr))) || (!FileUtils.hasFreeStorage())) {
                	Toast.makeText(ctx, ctx.getString(R.string.donwfiled_showinfor), Toast.LENGTH_SHORT).show();
                }
                tmpFile.delete();
                file.delete();
            } catch (Exception e) {
                // Other exceptions are only printed, leaving any temporary file for the next call
                // to delete.
                e.printStackTrace();
            }
        }
        return bmp;
    }

    public static String buildFaceUrl(final ConfigItem item) {
        return UrlBuilder.buildThumbnailUrl(item.key);
    }

    public static void setSizeMode(int sm) {
        sizeMode = sm;
    }
    
    public static int getSizeMode() {
        return sizeMode;
    }

    /**
     * Removes a saved picture from the Pictures folder and from both cache save paths.
     */
    public static void deleteSavedFiles(final Context ctx, final String picTitle) {
        new File(getPicturesDir() + picTitle + ".jpg").delete();
        FileUtils.getOrCreateCacheFile(ctx, ctx.getString(R.string.download_source_save_path) + picTitle).delete();
        FileUtils.getOrCreateCacheFile(ctx, ctx.getString(R.string.download_user_save_path) + picTitle).delete();
    }

    public static File findSavedFile(String title) {
        // Uses the application instance as the context for the cache lookups.
        Context ctx = RestartApplication.getInstance();
        File file = new File(getPicturesDir() + title + ".jpg");
        // Checks the Pictures folder, then the source cache path, then the user cache path. The
        // last candidate is returned even when it is missing, so callers must check exists().
        if (!file.exists()) {
            file = FileUtils.getOrCreateCacheFile(ctx, ctx.getString(R.string.download_source_save_path) + title);
            if (!file.exists()) {
            	 file = FileUtils.getOrCreateCacheFile(ctx, ctx.getString(R.string.download_user_save_path) + title);
            }
        }
        return file;
    }
    
    public static File findLocalFile(Context ctx, String title) {
        // Same lookup order as findSavedFile, but with a context supplied by the caller.
        File file = new File(getPicturesDir() + title + ".jpg");
        if (!file.exists()) {
            file = FileUtils.getOrCreateCacheFile(ctx, ctx.getString(R.string.download_source_save_path) + title);
            if (!file.exists()) {
            	 file = FileUtils.getOrCreateCacheFile(ctx, ctx.getString(R.string.download_user_save_path) + title);
            }
        }
        return file;
    }

}
