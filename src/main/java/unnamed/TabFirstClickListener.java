/*
 * Click listener that sends Integer 0 through the tab bar's dispatchEvent. The sibling listeners
 * send 1, 2 and 3.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.main.TabBar;

public final class TabFirstClickListener
        implements android.view.View.OnClickListener
{
    final TabBar tabBar;

    public TabFirstClickListener(TabBar tabbar)
    {
        tabBar = tabbar;
    }

    public final void onClick(View view)
    {
        tabBar.dispatchEvent(Integer.valueOf(0));
    }
}
