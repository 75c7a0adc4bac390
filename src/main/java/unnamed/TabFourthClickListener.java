/*
 * Click listener that sends Integer 3 through the tab bar's dispatchEvent. The sibling listeners
 * send 0, 1 and 2.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.main.TabBar;

public final class TabFourthClickListener
        implements android.view.View.OnClickListener
{
    final TabBar tabBar;

    public TabFourthClickListener(TabBar tabbar)
    {
        tabBar = tabbar;
    }

    public final void onClick(View view)
    {
        tabBar.dispatchEvent(Integer.valueOf(3));
    }
}
