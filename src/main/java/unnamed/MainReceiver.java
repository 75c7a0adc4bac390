/*
 * Broadcast receiver that asks the main activity to refresh its network type on any broadcast it
 * gets. It does not read the intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.beauty.MainActivity;

public final class MainReceiver extends BroadcastReceiver
{

    public MainReceiver(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        MainActivity.refreshNetworkType(activity);
    }

    final MainActivity activity;
}
