/*
 * Handles a tap on one of the three image views in a grid row. The tag gives the row and the view
 * id gives the column, so the image index is row*3 + column, where column is 0, 1 or 2. In edit
 * mode the tap toggles that image's checked state and updates the title bar's delete button: with
 * a nonzero count the button shows the delete label plus the count in parentheses and is enabled,
 * and with zero it shows the plain label and is disabled. Outside edit mode the tap calls
 * openLargePic with the index. The three column branches repeat the same steps, so any change must
 * be made in all three.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;
import com.baidu.beauty.ui.main.TitleBar;

/**
 * 网格图片点击监听器.
 */
public final class GridItemClickListener implements View.OnClickListener {
    final DownloadmanageAct activity;

    public GridItemClickListener(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {

        // Untagged views count as row 0; a tag that is not an integer string makes Integer.valueOf
        // throw NumberFormatException.
        int position = 0;
        if (arg0.getTag() != null) {
            position = Integer.valueOf(arg0.getTag().toString());
        }

        // Left column, index row*3; for example, row 2 maps to image 6.
        if (R.id.imgGridLeft == arg0.getId()) {
            if (DownloadmanageAct.isEditMode(activity)) {
                // toggleChecked flips the image at this flat index, not the whole row, so checks
                // are tracked per image.
                DownloadmanageAct.getAdapter(activity).toggleChecked(
                        position * 3);

                // The count is read after the toggle, so checking the first image gives 1 and
                // unchecking the last one gives 0.
                if (DownloadmanageAct.getAdapter(activity).getCheckedCount() != 0) {

                    // For example, with two images checked the button reads the delete string
                    // followed by (2).
                    final TitleBar titleBar = DownloadmanageAct.getTitleBar(activity);
                    // 删除按钮显示选中的数量
                    titleBar.getDeleteButton().setText(new StringBuilder(String.valueOf(activity
                            .getString(R.string.delete))).append("(")
                            .append(DownloadmanageAct
                                    .getAdapter(activity)
                                    .getCheckedCount()).append(")")
                            .toString());
                    titleBar.setDeleteButton(null);
                    DownloadmanageAct.getTitleBar(activity).setButtonEnabled(
                            DownloadmanageAct.getTitleBar(activity)
                                    .getDeleteButton(), true);
                } else {

                    final TitleBar titleBar = DownloadmanageAct.getTitleBar(activity);
                    // With zero checked, the label drops the count and the button is disabled.
                    titleBar.getDeleteButton().setText(activity.getString(R.string.delete));
                    titleBar.setDeleteButton(null);
                    DownloadmanageAct.getTitleBar(activity).setButtonEnabled(
                            DownloadmanageAct.getTitleBar(activity)
                                    .getDeleteButton(), false);
                }

            } else {

                // Outside edit mode, the static openLargePic is given only the flat image index.
                DownloadmanageAct
                        .openLargePic(position * 3);
            }

        } else if (R.id.imgGridMiddle == arg0.getId()) {
            // Middle column, index row*3+1, handled only when it is within the image count. For
            // example, with 5 images row 1 gives 4 <= 4 and is handled, while with 4 images it
            // gives 4 > 3 and the tap is ignored.
            if ((position * 3 + 1) <= (DownloadmanageAct
                    .getImageCount(activity) - 1)) {
                // Same toggle and delete-button update as the left column, applied to index
                // row*3+1.
                if (DownloadmanageAct.isEditMode(activity)) {
                    DownloadmanageAct.getAdapter(activity).toggleChecked(
                            position * 3 + 1);
                    if (DownloadmanageAct.getAdapter(activity)
                            .getCheckedCount() != 0) {

                        final TitleBar titleBar = DownloadmanageAct.getTitleBar(activity);
                        // 删除按钮显示选中的数量
                        titleBar.getDeleteButton().setText(new StringBuilder(String.valueOf(activity
                                .getString(R.string.delete)))
                                .append("(")
                                .append(DownloadmanageAct
                                        .getAdapter(activity)
                                        .getCheckedCount())
                                .append(")").toString());
                        titleBar.setDeleteButton(null);
                        DownloadmanageAct.getTitleBar(activity)
                                .setButtonEnabled(
                                        DownloadmanageAct.getTitleBar(activity)
                                                .getDeleteButton(), true);
                    } else {

                        final TitleBar titleBar = DownloadmanageAct.getTitleBar(activity);
                        titleBar.getDeleteButton().setText(activity.getString(R.string.delete));
                        titleBar.setDeleteButton(null);
                        DownloadmanageAct.getTitleBar(activity)
                                .setButtonEnabled(
                                        DownloadmanageAct.getTitleBar(activity)
                                                .getDeleteButton(), false);
                    }
                } else {
                    // Outside edit mode the tap opens the large picture at this index.
                    DownloadmanageAct
                            .openLargePic(position * 3 + 1);
                }
            }

        } else if (R.id.imgGridRight == arg0.getId()) {
            // Right column, index row*3+2, with the same bound test; when the last row holds a
            // single image, taps on both its middle and right slots are ignored.
            if ((position * 3 + 2) <= (DownloadmanageAct
                    .getImageCount(activity) - 1)) {
                if (DownloadmanageAct.isEditMode(activity)) {

                    DownloadmanageAct.getAdapter(activity).toggleChecked(
                            position * 3 + 2);

                    if (DownloadmanageAct.getAdapter(activity)
                            .getCheckedCount() != 0) {

                        final TitleBar titleBar = DownloadmanageAct.getTitleBar(activity);
                        // 删除按钮显示选中的数量
                        titleBar.getDeleteButton().setText(new StringBuilder(String.valueOf(activity
                                .getString(R.string.delete)))
                                .append("(")
                                .append(DownloadmanageAct
                                        .getAdapter(activity)
                                        .getCheckedCount())
                                .append(")").toString());
                        titleBar.setDeleteButton(null);
                        DownloadmanageAct.getTitleBar(activity)
                                .setButtonEnabled(
                                        DownloadmanageAct.getTitleBar(activity)
                                                .getDeleteButton(), true);
                    } else {

                        final TitleBar titleBar = DownloadmanageAct.getTitleBar(activity);
                        titleBar.getDeleteButton().setText(activity.getString(R.string.delete));
                        titleBar.setDeleteButton(null);
                        DownloadmanageAct.getTitleBar(activity)
                                .setButtonEnabled(
                                        DownloadmanageAct.getTitleBar(activity)
                                                .getDeleteButton(), false);
                    }

                } else {
                    DownloadmanageAct
                            .openLargePic(position * 3 + 2);
                }
            }
        }
    }

}
