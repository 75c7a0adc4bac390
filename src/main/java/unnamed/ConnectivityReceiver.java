/*
 * Broadcast receiver that records on the shared DeviceInfo whether an active network is connected
 * and a coarse network type code.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

final class ConnectivityReceiver extends BroadcastReceiver {
	final DeviceInfo deviceInfo;

	ConnectivityReceiver(DeviceInfo deviceInfo) {
		super();
		this.deviceInfo = deviceInfo;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.notice("Connectivity", "onReceive()");
		// Uses deviceInfo.context rather than the broadcast's context, so DeviceInfo.init must
		// have run before any broadcast arrives.
		ConnectivityManager conn =  (ConnectivityManager)deviceInfo.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conn.getActiveNetworkInfo();   
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// disconnected.
		if (netInfo != null && netInfo.isConnected()) {
			deviceInfo.connected = true;
			// 0 = Wi-Fi, 3 = UMTS/HSPA/EVDO/LTE/NR mobile network, 2 = other mobile network
			int networkType;
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = 0;
            } else {
                // Every non-Wi-Fi type, not only mobile ones, is classified by subtype. Any
                // subtype outside the listed cases gets 2.
                int subType = netInfo.getSubtype();
                switch (subType) {
	                case TelephonyManager.NETWORK_TYPE_UMTS:
	                case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_LTE:
					case TelephonyManager.NETWORK_TYPE_NR:
	                	networkType = 3;
	                	break;
					default:
	                	networkType = 2;
			    }
            }
			deviceInfo.networkType = networkType;
			
		} else {
			// networkType keeps its last value while disconnected.
			deviceInfo.connected = false;
			
		}

	}
}
