/*
 * Handles a long press on one of the three image views in a grid row. The view's tag holds the row
 * number and the view id picks the column, which gives the image index row*3 + column. That index
 * is stored as the activity's selected position and used to set selectedImage. Outside edit mode
 * it opens the grid's context menu, unless a middle or right index falls past the last image.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/**
 * 网格图片长按监听器.
 */
public final class DownloadGridLongClickListener implements View.OnLongClickListener {
    final DownloadmanageAct activity;

    public DownloadGridLongClickListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View arg0) {
        boolean isValid = true;

        // A view with no tag counts as row 0, and a tag that does not parse as an integer makes
        // Integer.valueOf throw.
        int position = 0;
        if (arg0.getTag() != null) {
            position = Integer.valueOf(arg0.getTag().toString());
        }

        if (R.id.imgGridLeft == arg0.getId()) {
            DownloadmanageAct.setSelectedPosition(activity, position
                    * 3);
            activity.selectedImage = (WallpaperItem) DownloadmanageAct
                    .getImages(activity)
                    .get(DownloadmanageAct.getSelectedPosition(activity));
        } else if (R.id.imgGridMiddle == arg0.getId()) {
            DownloadmanageAct.setSelectedPosition(activity, position
                    * 3 + 1);
            // For example, with 7 images, row 2 middle gives 2*3+1 = 7 > 6, so the slot is empty
            // and no menu opens.
            if (DownloadmanageAct.getSelectedPosition(activity) > (DownloadmanageAct
                    .getImageCount(activity) - 1)) {
                isValid = false;
            } else {
                activity.selectedImage = (WallpaperItem) DownloadmanageAct
                        .getImages(activity)
                        .get(DownloadmanageAct.getSelectedPosition(activity));
            }
        } else if (R.id.imgGridRight == arg0.getId()) {
            DownloadmanageAct.setSelectedPosition(activity, position
                    * 3 + 2);
            if (DownloadmanageAct.getSelectedPosition(activity) > (DownloadmanageAct
                    .getImageCount(activity) - 1)) {
                isValid = false;
            } else {
                activity.selectedImage = (WallpaperItem) DownloadmanageAct
                        .getImages(activity)
                        .get(DownloadmanageAct.getSelectedPosition(activity));
            }
        }

        if (!(DownloadmanageAct.isEditMode(activity)) && isValid) {
            DownloadmanageAct.getGridView(activity).showContextMenu();
        }

        // Returns true in every case, so the long press is always consumed.
        return true;
    }
}
