/*
 * Supplies ZoomImageView2 pages to the large-picture gallery from a list of WallpaperInfo objects.
 * getView shows the best image it can get at once: a cached bitmap looked up with argument 1, else
 * one looked up with argument 2, else a placeholder. Unless it returned early or the adapter is
 * paused, it then asks ImageLoader3 for the full picture, and LargePicLoadCallback finishes that
 * request. loadImage preloads one position's full picture without a target view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.home.LargePiclActivity;

import java.util.ArrayList;

/**
 * 大图浏览画廊的数据适配器
 */
public final class LargePicAdapter extends BaseAdapter {
    /** 上下文 */
    Context context;
    /** 屏幕宽度 */
    static int screenWidth = 0;
    /** 屏幕高度 */
    static int screenHeight = 0;
    /** items */
    public ArrayList items;
    /** 加载器 */
    public ImageLoader3 imageLoader;
    /** 是否加载过图片 */
    public boolean imageLoaded = false;
    /** last position */
    public int lastPosition = -1;
    /** 是否被暂停 */
    public boolean paused = false;
    /** inflater */
    protected LayoutInflater inflater;

    /**
     * ctor
     * 
     * @param context 上下文
     * @param dm 显示尺寸
     * @param objects items
     */
    public LargePicAdapter(final Context context,
            final DisplayMetrics dm, final ArrayList objects) {
        this.context = context;
        // The screen size is kept in static fields, so each new adapter overwrites it for all
        // instances.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        this.items = objects;
        imageLoader = ImageLoader3.getInstance();
        inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Position data is reached only through items; getItem gives null and getItemId gives 0
        // for any position.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position,
            View convertView, final ViewGroup parent) {
        Log.i("LargePicAdapter--getView", "检查图片是否显示");
        WallpaperInfo info = (WallpaperInfo) items.get(position);
        String imageUrl = info.getUrl();
        String thumbnailUrl = info.thumbnailUrl;
        // The cache key is the thumbnail URL, so both cached lookups below use the same string and
        // differ only in their second argument.
        String imageKey = info.thumbnailUrl;

        ZoomImageView2 view = null;
        // A recycled view is cast to ZoomImageView2, so it must be one created here. It is tagged
        // with itself here, but that tag is replaced by the position below.
        if (convertView == null) {
            view = new ZoomImageView2(context);
            Gallery.LayoutParams lp = new Gallery.LayoutParams(
                    Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
            view.setLayoutParams(lp);
            view.setId(R.id.image);
            convertView = view;
            convertView.setTag(view);
        } else {
            view = (ZoomImageView2) convertView;
        }

        // Moving to a new position clears that item's favorite and downloaded flags. Calls for the
        // same position, for example 5 and then 5 again, clear them only once.
        if (lastPosition != position) {
            ((WallpaperInfo) items.get(position)).favorite = false;
            ((WallpaperInfo) items.get(position)).downloaded = false;
            lastPosition = position;
        }

        // The tag now holds the position as an Integer.
        view.setTag(Integer.valueOf(position));

        // Without an image URL a placeholder is shown and imageLoaded is cleared, but the
        // full-picture request below still runs.
        if (imageUrl == null || view == null) {
            Log.i("LargePicAdapter--getView", "图片路径不对");
            view.setImageOfDrawable(
                    DisplayHelper.getPlaceholderBitmap(context, 0));
            imageLoaded = false;
        } else {
            Bitmap bmp = imageLoader.loadCachedBitmap(context,
                    imageKey, 1);
            // Only a hit on this first lookup updates the activity's current index.
            if (bmp != null) {
                Log.i("LargePicAdapter--getView", "图片下载成功");
                view.setImageOfDrawable(bmp);
                if (LargePiclActivity.instance != null) {
                    LargePiclActivity.instance.setCurrentIndex(position);
                }
                imageLoaded = true;
            } else {
                Bitmap bmp2 = imageLoader.loadCachedBitmap(context,
                        thumbnailUrl, 2);
                if (bmp2 != null) {
                    view.setImageOfDrawable(bmp2);
                    imageLoaded = true;
                    // A hit on the second lookup returns at once, so this call makes no
                    // full-picture request for the position.
                    return convertView;
                } else {
                    Log.i("LargePicAdapter--getView", "图片下载失败");
                    imageLoaded = false;
                    view.setImageOfDrawable(
                        DisplayHelper.getPlaceholderBitmap(context, 0));
                }
            }
        }
        // 如果有新图需要加载的话
        if (info != null && view != null && !paused) {
            imageLoader.loadLargePicture(context,
                    ImageLoader2.buildFullUrl(info), imageKey,
                    view, new LargePicLoadCallback(this), position);
        }

        return convertView;
    }

    /**
     * 设置Items.
     * 
     * @param objects WallpaperInfo 对象列表
     */
    public void setItems(final ArrayList objects) {
        // setItems notifies observers so the gallery redraws; setItemsSilently only swaps the list
        // and sends no notification.
        this.items = objects;
        notifyDataSetChanged();
    }

    /**
     * 设置Items.静默刷新,用于管理
     * 
     * @param objects WallpaperInfo 对象列表
     */
    public void setItemsSilently(final ArrayList objects) {
        this.items = objects;
    }

    /**
     * 加载当前页面的图片.
     * 
     * @param index 当前页面的图片position
     */
    public void loadImage(final int index) {
        // Only indexes from 0 to size-1 go on; size, anything larger and negatives return. With 3
        // items, for example, index 3 returns here.
        if (index == items.size()) {
            return;
        }
        if (index > items.size() || index < 0) {
            return;
        }
        if (paused) {
            return;
        }
        WallpaperInfo info = (WallpaperInfo) items.get(index);
        String imageUrl = info.getUrl();
        String imageKey = info.thumbnailUrl;

        // 加载原始像素的图片
        if (imageUrl != null) {
            // No target view and position 0 are passed, and PreloadCallback ignores the result, so
            // nothing on screen changes when it completes.
            imageLoader.loadLargePicture(context,
                    ImageLoader2.buildFullUrl(info),
                    imageKey, null, new PreloadCallback(this), 0);
            return;
        }
    }
}
