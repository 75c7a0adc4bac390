/*
 * Static helpers for display-based sizes, cached tile bitmaps, storage paths and Wi-Fi state, all
 * resolved through one application context. setContext must run before any other call that reads
 * the context or the connectivity manager, because both fields start null. Sizes, scaled
 * backgrounds and paths are computed on first use, with 0 or null marking a value not yet
 * computed. They are then reused from static fields shared by every caller. Grid sizes feed the
 * scaled grid background and the card height, so these derived values stay consistent with each
 * other.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.home.LargePiclActivity;

public final class DisplayHelper {
    
    private static Context appContext;
    private static Bitmap gridItemBitmap = null;
    private static Bitmap gridItemBitmapLarge;
    private static int gridItemWidth = 0;
    private static int gridItemHeight = 0;
    private static int screenWidthCache = 0;
    private static int cardHeight = 0;
    private static ConnectivityManager connectivityManager;
    
    private static int padding = 0;
    /**
     * Large-tile proportion: the height is the tile width times 237/158.
     */
    private static int ratioWidth = 158, ratioHeight = 237;
    private static int largeTileHeight = 0;
    private static int largeTileWidth = 0;
    
    private static String storagePath = null;
    private static String thumbSavePath = null;
    private static String homeSavePath = null;
    private static String largeSavePath = null;
    private static String unusedPath = null;//该路径未使用
    private static String dataDirPath = null;
    
    /**
     * Drawable转换为Bitmap
     * @param drawable 对象
     * @return 返回位图对象
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Intrinsic size is used as-is; a drawable without one reports -1, which
        // Bitmap.createBitmap rejects.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Translucent drawables keep an alpha channel with ARGB_8888; opaque ones use the smaller
        // RGB_565.
        Bitmap.Config config =
            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * 从一个上下文创建一个不同TYPE的位图对象
     * @param ctx 对象
     * @param type 类型
     * @return 位图对象
     */
    public static Bitmap getPlaceholderBitmap(Context ctx, int type) {
        Resources res = ctx.getResources();
        Bitmap bmp = null;
        Drawable tmpDrawable = null;
        // Type 0 and type 3 each select their own drawable; any other value falls back to the
        // default background resource.
        if (type == 0) {
            tmpDrawable = res.getDrawable(R.drawable.image_view_image_loading);
        } else if (type == 3) {
            tmpDrawable = res.getDrawable(R.drawable.large_image_net_unavlaliable);
        } else {
            tmpDrawable = res.getDrawable(R.drawable.image_view_image_default_background);
        }
        bmp = drawableToBitmap(tmpDrawable);
        try {
            // Reads display metrics from LargePiclActivity; if that read or the crop throws, the
            // uncropped bitmap is returned.
            int frameWidth = LargePiclActivity.displayMetrics.widthPixels;
            // The target frame is 9:13 width to height, e.g. a width of 1080 gives a height of
            // 1560 and a ratio of about 0.692.
            int frameHeight = LargePiclActivity.displayMetrics.widthPixels * 13 / 9;
            final float targetRatio = (float)frameWidth / frameHeight;
        
            float bmpWidth = bmp.getWidth();
            float bmpHeight = bmp.getHeight();
            float x, y, w, h;
        
            // 按目标宽高比居中裁剪
            if (bmpWidth / bmpHeight > targetRatio) {
                w = bmpHeight * targetRatio;
                h = bmpHeight;
                y = 0.0F;
                x = bmpWidth > w ? (bmpWidth - w) / 2.0F : 0.0F;
            } else {
                h = bmpWidth / targetRatio;
                w = bmpWidth;
                x = 0.0F;
                y = bmpHeight > h ? (bmpHeight - h) / 2.0F : 0.0F;
            }
        
            // Width and height are clamped to the source so the crop never exceeds the bitmap.
            bmp = Bitmap.createBitmap(bmp, (int) x, (int) y, (int) (w > bmpWidth ? bmpWidth : w),
                    (int) (h > bmpHeight ? bmpHeight : h), null, false);
        } catch (Exception e) {
        }
        return bmp;
    }
    
    public static void setContext(Context ctx) {
        appContext = ctx;
        // The connectivity manager is fetched only here; isWifiConnected returns false until this
        // has run.
        connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    public static String getString(int resId) {
        return appContext.getString(resId);
    }
    
    public static Bitmap getGridItemBitmap() {
        if (gridItemBitmap == null) {
            // Decoded once and scaled to grid size without filtering; the same bitmap is then
            // shared by all callers.
            Bitmap background = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.grid_item_bg);
            gridItemBitmap = Bitmap.createScaledBitmap(background, getGridItemWidth(), getGridItemHeight(), false);
        }
        return gridItemBitmap;
    }

    public static int getGridItemHeight() {
        if (gridItemHeight == 0) {
            // 13:9 height to width, e.g. a width of 358 gives 358*13/9 = 517 after integer
            // division.
            gridItemHeight = getGridItemWidth() * 13 / 9;
        }
        return gridItemHeight;
    }

    public static int getGridItemWidth() {
        if (gridItemWidth == 0) {
            // A third of the screen width minus 2, e.g. 1080 px gives 358.
            gridItemWidth = appContext.getResources().getDisplayMetrics().widthPixels / 3 - 2;
        }
        return gridItemWidth;
    }
    
    public static int getScreenWidth() {
        if (screenWidthCache == 0) {
            // Cached on first call, unlike getScreenWidthPx and getWindowWidth, which read the
            // current metrics every time.
            screenWidthCache = appContext.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidthCache;
    }
    
    public static int getLargeTileHeight() {
        if (largeTileHeight == 0) {
            // E.g. a width of 537 gives 537*237/158 = 805 after integer division.
            largeTileHeight = getLargeTileWidth() * ratioHeight / ratioWidth;
        }
        return largeTileHeight;
    }
    
    public static int getLargeTileWidth() {
        if (largeTileWidth == 0) {
            // Half the screen width minus 3, e.g. 1080 px gives 537.
            largeTileWidth = appContext.getResources().getDisplayMetrics().widthPixels / 2 - 3;
        }
        return largeTileWidth;
    }
    
    public static Bitmap getLargeTileBitmap() {
        if (gridItemBitmapLarge == null) {
            Bitmap background = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.grid_item_bg);
            // Same background resource as the grid tile, scaled separately to large-tile size and
            // cached in its own field.
            gridItemBitmapLarge = Bitmap.createScaledBitmap(background, getLargeTileWidth(), getLargeTileHeight(), false);
        }
        return gridItemBitmapLarge;
    }
    
    
    public static int getScreenWidthPx() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }
    
    public static int getScreenHeightPx() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }
    
    public static int getCardHeight() {
        if (cardHeight == 0) {
            // Scales the grid item's proportion up to full screen width, e.g. 1080*517/358 = 1559.
            cardHeight = getScreenWidth() * getGridItemHeight() / getGridItemWidth();
        }
        return cardHeight;
    }
    public static int getWindowWidth(){
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }
    public static int getWindowHeight(){
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }
    public static String getThumbSavePath() {
        if (thumbSavePath == null) {
            // Each save path is read once from string resources and then cached.
            thumbSavePath = appContext.getString(R.string.download_thum_save_path);
        }
        return thumbSavePath;
    }
    public static String getHomeSavePath() {
        if (homeSavePath == null) {
            homeSavePath = appContext.getString(R.string.download_homedata_save_path);
        }
        return homeSavePath;
    }
    public static String getLargeSavePath() {
        if (largeSavePath == null) {
            largeSavePath = appContext.getString(R.string.download_large_save_path);
        }
        return largeSavePath;
    }
    
    public static String getStoragePath() {
        if (storagePath == null) {
            try {
                // 获取SD卡标志
                String sdCardState = Environment.getExternalStorageState();
                // When storage is mounted the path is the external storage directory plus a
                // resource-named folder; otherwise it is the app's data directory. An exception
                // leaves the value null, so the next call tries again.
                if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
                    storagePath = Environment.getExternalStorageDirectory() + "/" + appContext.getString(R.string.systempath);
                } else {
                    // 获取我们的私有目录
                    storagePath = getDataDirPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return storagePath;
    }
    
    private static String getDataDirPath() {
        if (dataDirPath == null) {
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                // The package's dataDir with a trailing slash; it stays null if the lookup fails,
                // so getStoragePath can return null.
                appInfo = pm.getApplicationInfo(appContext.getPackageName(), 0);
                dataDirPath = appInfo.dataDir + "/";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return dataDirPath;
    }

    public static String getPathSegment(String url) {
        String seg = "";
        try {
            seg = url.split("/")[2];
        } catch (Exception e) {
        }
        return seg;
    }

    /**
     * 判断无线网络是否已连接
     * @return 返回布尔值
     */
    public static boolean isWifiConnected() {
        boolean connected = false;
        if (connectivityManager != null) {
            NetworkInfo wifiNet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Counts only when the Wi-Fi network is both connected and available.
            if (wifiNet != null && wifiNet.isConnected() && wifiNet.isAvailable()) {
                connected = true;
            }
        }
        return connected;
    }

}
