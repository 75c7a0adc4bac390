/*
 * Adapter for the small thumbnail strip. Like the big gallery adapter, it repeats a copied
 * WallpaperItem list without end and folds virtual positions back with a modulo. On every getView
 * call it decodes the item's thumbnail from local storage and shows a rounded copy sized from a
 * dip-to-pixel value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.beauty.R;
import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;

import java.util.ArrayList;

public final class SmallGridAdapter extends BaseAdapter
{

    public SmallGridAdapter(WallpaperChooserActivity activity, Context context, ArrayList arraylist)
    {
    	this.activity=activity;
        this.context = context;
        items = new ArrayList();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each element is cast to WallpaperItem, so any other element type throws
        // ClassCastException.
        for(int i = 0; i < arraylist.size(); i++)
            items.add((WallpaperItem)arraylist.get(i));

    }

    final WallpaperChooserActivity activity;

    // An effectively endless count lets the gallery wrap around.
    @Override
    public final int getCount()
    {
        if(items.size() > 0)
            return Integer.MAX_VALUE;
        else
            return 0;
    }

    @Override
    public final Object getItem(int i)
    {
        // Returns the boxed position, not the WallpaperItem.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        View itemView;
        ImageView imageview;
        if(view == null)
        {
            itemView = inflater.inflate(R.layout.wallpaperchoosersmallgrid, null);
            imageview = (ImageView)itemView.findViewById(R.id.choosersmallview);
            // The tag holds the ImageView, so recycled views skip findViewById.
            itemView.setTag(imageview);
        } else
        {
            itemView = view;
            imageview = (ImageView)view.getTag();
        }
        // Map the virtual position onto the real item list.
        if(position < 0)
            position += items.size();
        // Example with 4 items: position 9 maps to 1, and -2 becomes 2.
        position %= items.size();
        String filepath = FileUtils.getStoragePath(activity);
        // The file path is the storage path, then thumbSavePath, then thumbUid, joined with no
        // separators added. Example: "/s/" + "t/" + "42" gives "/s/t/42".
        Bitmap bitmap = BitmapFactory.decodeFile((new StringBuilder(String.valueOf(filepath))).append(((WallpaperItem)items.get(position)).thumbSavePath).append(((WallpaperItem)items.get(position)).thumbUid).toString());
        Bitmap displayBitmap;
        if(bitmap != null)
        {
            displayBitmap = WallpaperChooserActivity.toRoundedBitmap(bitmap, WallpaperChooserActivity.dipToPx(activity.getBaseContext()));
            // The decoded source is recycled right after conversion, so the rounded bitmap must
            // not share its pixels.
            bitmap.recycle();
        } else
        {
            // When the file is missing or cannot be decoded, decodeFile returns null and the cell
            // shows no image.
            displayBitmap = null;
        }
        imageview.setImageBitmap(displayBitmap);
        return itemView;
    }

    protected Context context;
    private ArrayList items;
    protected LayoutInflater inflater;
}
