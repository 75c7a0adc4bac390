/*
 * Click listener that forwards any tap to BelleSelectBar.dispatchTo with its bar and the fixed
 * index it was built with, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.home.BelleSelectBar;

public final class SelectBarClickListener implements View.OnClickListener {
    final BelleSelectBar bar;
    private final int index;

    public SelectBarClickListener(BelleSelectBar belleSelectBar, int i) {
        bar = belleSelectBar;
        index = i;
    }

    @Override
    public final void onClick(View v) {
        BelleSelectBar.dispatchTo(bar, index);
    }
}
