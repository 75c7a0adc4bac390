/*
 * Refreshes the shared network state for the large-picture screen on each broadcast. Only a change
 * from TYPE_NONE to any other type calls resumeDownloads.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 网络状态更新的receiver
 */
public final class NetworkChangeReceiver extends BroadcastReceiver
{
    final LargePiclActivity activity;
    
    public NetworkChangeReceiver(LargePiclActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        //更新网络状态
        NetworkState.getInstance(activity).detectNetworkType();
        
        //如果上次网络为无网络，本次网络是有网络的，恢复加载
        if ((NetworkState.TYPE_NONE == LargePiclActivity.getLastNetworkType(activity))
                && (NetworkState.TYPE_NONE != NetworkState.getNetworkType()))
        {
            activity.resumeDownloads();
        }
        
        // Stored after the comparison, so the next broadcast compares against this one's type.
        LargePiclActivity.setLastNetworkType(activity, NetworkState.getNetworkType());
    }
}
