/*
 * Reads a channel string from the first line of the app asset named channel and caches it in a
 * static field for the process, falling back to a fixed default when the asset is missing,
 * unreadable or its first line is empty.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelReader {
    private static final String TAG = StringUtils.getClassTag(ChannelReader.class);
    private static String channelId = null;

    public ChannelReader() {
    }

    public static String getChannel(Context context) {
        // Double-checked lazy load under the class lock; readChannel never returns null, so the
        // first call fills the cache and the asset is read once.
        if(channelId == null) {
            synchronized(ChannelReader.class) {
                if(channelId == null) {
                    channelId = readChannel(context);
                }
            }
        }

        return channelId;
    }

    private static String readChannel(Context context) {
        // Any exception before readLine leaves this default in place.
        String channel = "~7^2*";
        InputStream is = null;
        BufferedReader reader = null;

        try {
            is = context.getAssets().open("channel");
            if(is != null) {
                reader = new BufferedReader(new InputStreamReader(is));
                channel = reader.readLine();
                if(StringUtils.isEmpty(channel)) {
                    channel = "~7^2*";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error reading channel ID: " + e.getMessage());
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }

                if(is != null) {
                    is.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }

        }

        return channel;
    }
}
