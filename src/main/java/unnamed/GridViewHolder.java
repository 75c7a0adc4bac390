/*
 * Holds one grid row's three image views and their three overlay views, plus the adapter that
 * built it and the row position it was last bound to.
 */
package unnamed;

import android.widget.ImageView;

public final class GridViewHolder {
    ImageView leftImage;
    ImageView middleImage;
    ImageView rightImage;

    ImageView leftUncheckedImage;
    ImageView middleUncheckedImage;
    ImageView rightUncheckedImage;

    final ImageGridAdapter gridAdapter;
    int position;

    public GridViewHolder(ImageGridAdapter adapter) {
        gridAdapter = adapter;
    }
}
