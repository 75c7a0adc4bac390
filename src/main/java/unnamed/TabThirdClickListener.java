/*
 * Click listener that sends Integer 2 through the tab bar's dispatchEvent. The sibling listeners
 * send 0, 1 and 3.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.main.TabBar;

public final class TabThirdClickListener
        implements android.view.View.OnClickListener
{
    final TabBar tabBar;

    public TabThirdClickListener(TabBar tabbar)
    {
        tabBar = tabbar;
    }

    public final void onClick(View view)
    {
        tabBar.dispatchEvent(Integer.valueOf(2));
    }
}
