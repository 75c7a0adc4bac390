/*
 * Forwards each gallery selection to the activity by posting a GallerySelectRunnable, carrying
 * this listener and the chosen position, to the object WallpaperChooserActivity.getHandler
 * returns; clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;

public final class  WallpaperSelectionListener implements AdapterView.OnItemSelectedListener {
    final WallpaperChooserActivity activity;

    public WallpaperSelectionListener(WallpaperChooserActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        WallpaperChooserActivity.getHandler(this.activity).post(new GallerySelectRunnable(this, position));
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
