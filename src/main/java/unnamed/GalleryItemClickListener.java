package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;

public final class GalleryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

	public GalleryItemClickListener(WallpaperChooserActivity wallpaperchooseractivity)
    {
       activity = wallpaperchooseractivity;
    }
    final WallpaperChooserActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// The clicked position is compared with the big gallery's selected item id; only a
		// different one is selected.
		if (i != WallpaperChooserActivity.getBigGallery(activity).getSelectedItemId()) {
			WallpaperChooserActivity.getBigGallery(activity).setSelection(i);
		}
	}

}
