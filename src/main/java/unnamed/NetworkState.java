/*
 * Classifies the current connection as Wi-Fi, fast mobile, slow mobile or none, using one lazily
 * created instance that holds the system connectivity and telephony services. detectNetworkType
 * refreshes a static field, and getNetworkType returns that field without checking again. Callers
 * therefore see the last detected value, or TYPE_WIFI before any detection has run.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkState {
    public static int TYPE_WIFI = 0;
    public static int TYPE_MOBILE_FAST = 1;
    public static int TYPE_MOBILE_SLOW = 2;
    public static int TYPE_NONE = -1;
    
    /**
     * Shared by every caller; it starts as TYPE_WIFI and changes only inside detectNetworkType.
     */
    private static int networkType = TYPE_WIFI;
    private static NetworkState instance = null;
    
    public TelephonyManager telephonyManager;
    
    public ConnectivityManager connectivityManager;
    
    public NetworkInfo mobileInfo;
    
    public Context context;
    
    private NetworkState(Context ctx) {
        context = ctx;
        telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    /**
     * The context is used only on the first call; later calls return the same instance and ignore
     * theirs.
     */
    public static NetworkState getInstance(Context ctx) {
        if (instance == null) {
            instance = new NetworkState(ctx);
        }
        return instance;
    }
    
    public final int detectNetworkType() {
        try {
            // Wi-Fi wins whenever it is connected and available, whatever the mobile state.
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean wifiConnected = false;
            if (wifiInfo != null && wifiInfo.isConnected() && wifiInfo.isAvailable()) {
                wifiConnected = true;
            }
            
            if (wifiConnected) {
                networkType = TYPE_WIFI;
                return networkType;
            } else {
                mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean mobileConnected = false;
                if (mobileInfo != null && mobileInfo.isConnected() && mobileInfo.isAvailable()) {
                    mobileConnected = true;
                }
                
                if (mobileConnected) {
                    int nt = telephonyManager.getNetworkType();
                    boolean isFastNetwork = false;
                    // The listed 3G, 4G and 5G subtypes count as fast; any other subtype,
                    // including an unknown one, counts as slow.
                    switch (nt) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_NR:
                        isFastNetwork = true;
                        break;
                    }
                    
                    if (isFastNetwork) {
                        networkType = TYPE_MOBILE_FAST;
                        return networkType;
                    } else {
                        networkType = TYPE_MOBILE_SLOW;
                        return networkType;
                    }
                } else {
                    // When neither network is usable the result is TYPE_NONE (-1).
                    networkType = TYPE_NONE;
                    return networkType;
                }
            }
        } catch (Exception e) {
        }

        // Reached only after an exception, and returns the previously stored type unchanged.
        return networkType;
    }
    
    /**
     * Looser than detectNetworkType: either network being connected is enough, availability is not
     * checked, and the stored type is not updated.
     */
    public final boolean isNetworkConnected() {
        boolean result = false;
        if (connectivityManager != null) {
            NetworkInfo wifiNet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((wifiNet != null && wifiNet.isConnected()) || (mobileNet != null && mobileNet.isConnected())) {
                result = true;
            }
        }
        return result;
    }

    public static int getNetworkType() {
        return networkType;
    }
}
