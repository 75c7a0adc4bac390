/*
 * Click dispatcher for the chooser page: the clicked view is compared by identity with the buttons
 * the activity exposes through static getters, so an unmatched view does nothing. Setting reads
 * the big gallery's selection and the wallpaper list from the same activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;
import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;

import java.util.ArrayList;

/**
 * Buttons of the wallpaper chooser: the two load buttons open the app, select picks the change
 * interval, and set makes the big gallery's picture the wallpaper and remembers it.
 */
public final class ButtonClickListener implements View.OnClickListener {
    final WallpaperChooserActivity activity;

    public ButtonClickListener(WallpaperChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == WallpaperChooserActivity.getLoadMainAppButton(activity)
                || view == WallpaperChooserActivity.getLoadMainAppButton2(activity)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            // The chooser is finished, so going back from the main app does not return to it.
            activity.finish();
        } else if (view == WallpaperChooserActivity.getSelectButton(activity)) {
            WallpaperChooserActivity.getAutoChangeSetting(activity).showOptionDialog();
        } else if (view == WallpaperChooserActivity.getSetButton(activity)) {
            // The galleries wrap, so the selected position maps onto the list by modulo.
            ArrayList wallpapers = WallpaperChooserActivity.getWallpapers(activity);
            // Example: position 23 in a list of 10 wallpapers picks item 3. The list must not be
            // empty here, since a modulo by 0 throws ArithmeticException.
            WallpaperItem item = (WallpaperItem) wallpapers.get(
                    WallpaperChooserActivity.getBigGallery(activity).getSelectedItemPosition() % wallpapers.size());
            if (WallpaperServiceManager.setWallpaperFromFile(activity, ImageLoader2.findSavedFile(item.sourceUid).getPath())) {
                // Same file and value the wallpaper service writes, read back by onResume and the service.
                FileUtils.writeStringToFile(item.sourceUid, FileUtils.getOrCreateCacheFile(activity,
                        activity.getString(R.string.autoset_config_path)));
                // The chooser closes only after the file was set and the config written.
                Toast.makeText(activity, "\u8BBE\u7F6E\u6210\u529F\uFF01", Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                // On failure nothing is written and the page stays open for another try.
                Toast.makeText(activity, "\u8BBE\u7F6E\u5931\u8D25\uFF01", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
