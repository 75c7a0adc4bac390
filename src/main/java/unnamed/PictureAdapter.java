/*
 * Gallery adapter that shows each WallpaperItem as a ZoomImageView2. getView picks a bitmap in a
 * fixed order. It tries the large image in the picture cache first, then a saved file for the
 * source id, then the cached thumbnail. When an entry is reported present but fails to load, it
 * shows a placeholder. setData swaps the list and notifies the gallery to rebuild. The screen size
 * is kept in static fields, so all instances share the metrics of the most recently constructed
 * one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.io.File;
import java.util.ArrayList;

/**
* 使用一个较低级点的实现adapter的方法:extends BaseAdapter
*/
public final class PictureAdapter extends BaseAdapter
{

    /**
     * Raw list expected to hold WallpaperItem objects; getView casts each element without
     * checking.
     */
    private ArrayList items;

    private Context context;

    private ImageLoader3 imageCache;

    static int screenWidth = 0;

    static int screenHeight = 0;

    protected LayoutInflater inflater;

    public boolean showLoading = false;

    public PictureAdapter(Context c, DisplayMetrics metric, ArrayList items)
    {
        context = c;

        // Static, so building a second adapter changes the size seen through PictureAdapter for
        // the first one too.
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;

        this.items = items;

        imageCache = ImageLoader3.getInstance();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    public final void setData(ArrayList picitems)
    {
        items = picitems;
        notifyDataSetChanged();
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {

        // Each item has three keys: largeUid for the large image, sourceUid for a saved file, and
        // thumbUid for the thumbnail.
        WallpaperItem item = (WallpaperItem)items.get(position);
        String filename = item.largeUid;
        String picName = item.thumbUid;
        ZoomImageView2 imageView;

        if (convertView == null)
        {
            // if it's not recycled, initialize some attributes
            imageView = new ZoomImageView2(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            convertView = imageView;
            // The view is its own tag, so the recycled branch gets it back with getTag(). The cast
            // there assumes every convertView was created by this branch.
            imageView.setTag(imageView);
        }
        else
        {
            imageView = (ZoomImageView2)convertView.getTag();
        }
        Bitmap loaded = null;

        //如果存在
        if (imageCache.isPictureCached(context, filename, 2))
        {

            loaded = imageCache.loadCachedBitmap(context, filename, 2);
            // A cache entry can report present and still load as null; that case gets the
            // placeholder instead of leaving the view empty.
            if (loaded != null)
            {
                imageView.setImageOfDrawable(loaded);
            }
            else
            {
                // Show placeholder
                imageView.setImageOfDrawable(DisplayHelper
                        .getPlaceholderBitmap(context, 1));
            }
        }
        else
        {
            // Checked only when the large image is not cached, so a cached large image takes
            // priority over a saved file.
            File theFile = ImageLoader2.findSavedFile(item.sourceUid);

            //如果已保存到本地
            if (theFile.exists())
            {
                loaded = imageCache.loadCachedBitmap(context, item.sourceUid, 4);
                if (loaded != null)
                {
                    imageView.setImageOfDrawable(loaded);
                }
                else
                {
                    // Show placeholder
                    imageView.setImageOfDrawable(DisplayHelper
                            .getPlaceholderBitmap(context, 1));
                }
            }

            //从缓存中获取
            else if (imageCache.isPictureCached(context, picName, 1))
            {
                loaded = imageCache.loadCachedBitmap(context, picName, 1);
                if (loaded != null)
                {
                    imageView.setImageOfDrawable(loaded);
                }
                else
                {
                    // Show placeholder
                    imageView.setImageOfDrawable(DisplayHelper
                            .getPlaceholderBitmap(context, 1));
                }
            }
        }

        return convertView;
    }
}
