/*
 * Keeps one gallery cell highlighted. On each selection it clears the background of the view the
 * activity stored last, paints the new view with the highlight drawable, and stores that view in
 * its place.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.beauty.R;
import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;

public final class HighlightSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public HighlightSelectionListener(WallpaperChooserActivity activity)
    {
       this.activity = activity;
    }
    final WallpaperChooserActivity activity;
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // A null view leaves both the old highlight and the stored view unchanged.
        if(view != null)
        {
            if(WallpaperChooserActivity.getSelectedView(activity) != null)
                WallpaperChooserActivity.getSelectedView(activity).setBackgroundDrawable(null);
            view.setBackgroundResource(R.drawable.image_select_wallpaper_highlight_background);
            WallpaperChooserActivity.setSelectedView(activity,view);
        }
    }

    /**
     * Clearing the selection leaves the current highlight in place.
     */
    @Override
    public final void onNothingSelected(AdapterView parent)
    {
    }
}
