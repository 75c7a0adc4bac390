/*
 * Click listener that selects the tapped position in the activity's big gallery.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;

public final class GalleryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

	public GalleryItemClickListener(WallpaperChooserActivity activity)
    {
       this.activity = activity;
    }
    final WallpaperChooserActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Calls setSelection only when the tapped position differs from the big gallery's selected
		// item id, so tapping the current item changes nothing.
		if (position != WallpaperChooserActivity.getBigGallery(activity).getSelectedItemId()) {
			WallpaperChooserActivity.getBigGallery(activity).setSelection(position);
		}
	}

}
