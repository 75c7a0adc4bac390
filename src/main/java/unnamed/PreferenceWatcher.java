/*
 * Lazily created singleton that listens for default shared-preference changes and answers
 * account-tier questions from the app's distribution channel. isPremium accepts two fixed channel
 * IDs and isTrialUser accepts one other, all compared ignoring case. One special channel counts
 * for both tiers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    private static PreferenceWatcher instance = null;
    
    private final Context appContext;
    private final SharedPreferences preferences;
    
    /**
     * Only the first caller's context is used; later callers get the same instance.
     */
    public static synchronized PreferenceWatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceWatcher.class) {
                if (instance == null) {
                    instance = new PreferenceWatcher(context);
                }
            }
        }
        return instance;
    }
    
    private PreferenceWatcher(Context context) {
        // Holding the application context means this long-lived singleton keeps no reference to
        // the caller's own context.
        appContext = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Registers this instance for preference changes, though its callback does nothing.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }
    
    private boolean isSpecialUser() {
        return ChannelReader.getChannel(appContext).equalsIgnoreCase("~7^2*");
    }

    public final boolean isPremium() {
        final String channel = ChannelReader.getChannel(appContext);
        return (channel.equalsIgnoreCase("1072a") || channel.equalsIgnoreCase("1501a")) || isSpecialUser();
    }

    public final boolean isTrialUser() {
        final String channel = ChannelReader.getChannel(appContext);
        return channel.equalsIgnoreCase("1316a") || isSpecialUser();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
