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
        // Message 1001 starts a load (or joins the running one) if nothing is loaded yet, otherwise
        // refreshes categories. Any other message refreshes categories.
        if (msg.what == 1001) {
            if (!(HomeActivity.getDataManager(activity).isLoaded())) {
                HomeActivity.getDataManager(activity).load(HomeActivity.getHandler(activity), activity);
                return;
            }
            HomeActivity.refreshCategories(activity);
            return;
        }
        HomeActivity.refreshCategories(activity);
    }

    final HomeActivity activity;
}
