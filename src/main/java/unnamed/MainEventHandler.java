/*
 * Routes UI events to the main activity. A TabBar source selects the tab whose index is in the
 * pair's second value, and a Splash source shows home. A null or other source is ignored.
 */
package unnamed;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.ui.main.Splash;
import com.baidu.beauty.ui.main.TabBar;

public final class MainEventHandler implements MessageListener, EventListener {


	private MainActivity mainActivity;

	public MainEventHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onEvent(Pair pair) {
		if(pair.first == null) {
			return;
		} else if(pair.first instanceof TabBar) {
			//选择了TabBar项目   底部导航
			int itemIndex = ((Integer) pair.second).intValue();
			mainActivity.onTabSelected(itemIndex);
		} else if (pair.first instanceof Splash) {
			mainActivity.showHome();
		} else {
			Object obj = pair.first;
		}
	}

}
