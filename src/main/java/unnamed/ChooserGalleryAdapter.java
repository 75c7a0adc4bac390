/*
 * Adapter for the big wallpaper gallery that repeats a copied list of WallpaperItem entries
 * without end. getCount reports Integer.MAX_VALUE once any item exists, and getView folds each
 * virtual position back into the list with a modulo. It then shows the bitmap that ImageLoader3
 * returns for the item's sourceUid. Item views are reused through a tag that holds their
 * ImageView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.beauty.R;
import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;

import java.util.ArrayList;


public final class ChooserGalleryAdapter extends BaseAdapter {

	private Context context;
	protected LayoutInflater inflater;
	private ImageLoader3 imageLoader;
	/**
	 * Holds references copied from the constructor's list, so later changes to the caller's list
	 * do not reach the adapter.
	 */
	private ArrayList items;
	final WallpaperChooserActivity activity;

	public ChooserGalleryAdapter(WallpaperChooserActivity activity, Context context,
			ArrayList list) {
		super();
		this.activity = activity;
		this.context = context;
		items = new ArrayList();
		imageLoader = ImageLoader3.getInstance();
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each element is cast to WallpaperItem, so any other element type throws
		// ClassCastException here.
		for (int i = 0; i < list.size(); i++) {
			items.add((WallpaperItem) list.get(i));
		}
	}

	// An effectively endless count lets the gallery wrap around.
	@Override
	public final int getCount() {
		if (items.size() > 0)
			return Integer.MAX_VALUE;
		else
			return 0;
	}

	@Override
	public final Object getItem(int i) {
		// Returns the virtual position itself, boxed, not a WallpaperItem.
		return i;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View itemView;
		ImageView imageview;
		if (view == null) {
			itemView = inflater.inflate(R.layout.wallpaperchoosergallery, null);
			imageview = (ImageView) itemView.findViewById(R.id.chooserbiggridview);
			// The ImageView is kept as the tag, so a reused view skips findViewById.
			itemView.setTag(imageview);
		} else {
			itemView = view;
			imageview = (ImageView) view.getTag();
		}

		Bitmap bitmap;
		// Map the virtual position onto the real item list.
		if (position < 0)
			position += items.size();
		// Example with 5 items: position 12 gives 12 % 5 = 2, and position -1 becomes 4. An empty
		// list would make this modulo throw, and getCount reports 0 in that case.
		position %= items.size();

		bitmap = imageLoader
				.loadCachedBitmap(context, 
						((WallpaperItem) items.get(position)).sourceUid
						,4);
		imageview.setImageBitmap(bitmap);
		return itemView;
	}
}
