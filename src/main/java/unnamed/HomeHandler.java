package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.beauty.ui.home.HomeActivity;

public final class HomeHandler extends Handler {
    public HomeHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 1001 while no load is running starts a load if nothing is loaded yet, otherwise
        // notifies. Any other message, or 1001 during a load, refreshes categories.
        if (msg.what == 1001 && !(HomeActivity.getDataManager(HomeHandler.this.activity).isLoading())) {
            if (!(HomeActivity.getDataManager(activity).isLoaded())) {
                HomeActivity.getDataManager(activity).startLoad(HomeActivity.getHandler(activity), activity);
                return;
            }
            HomeActivity.notifyLoadNeeded(activity);
            return;
        }
        HomeActivity.refreshCategories(activity);
    }

    final HomeActivity activity;
}
