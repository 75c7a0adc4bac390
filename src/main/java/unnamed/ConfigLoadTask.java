/*
 * Runs on ConfigLoader's executor thread. It fetches the tags config over HTTP, retrying once on a
 * non-200 status while the shared retry budget lasts. It parses the body through the owning loader
 * and sends message 1 to the owner's handler. Activation parameters are added to the URL, and
 * ISFIRSTSTARTAPP is stored as true on success. The finally block clears the owner's loading flag
 * on every exit, so a later load() can start again unless loaded was set.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

final class ConfigLoadTask implements java.lang.Runnable {
	final ConfigLoader owner;
	private final Context context;

	ConfigLoadTask(ConfigLoader configloader, Context context) {
		owner = configloader;
		this.context = context;
	}

	@Override
	public final void run() {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		InputStream inputstream  = null;
		HttpURLConnection httpurlconnection = null;
		try {
			String TAGS_URL = ImageLoader2.getTagsUrl();
			// Until the first start is recorded, activation parameters are sent along.
			boolean isFirstStartApp = ConfigLoader.hasFirstStartFlag();
			// Sends active=2 when the first-start file or the prefs file already exists and
			// active=1 otherwise, in both cases only while ISFIRSTSTARTAPP still reads "false".
			if (isFirstStartApp) {
				boolean readFirstStartPref = ConfigLoader.readFirstStartPref();
				if (readFirstStartPref) {
					TAGS_URL = TAGS_URL
							+ "&active=2&act_time="
							+ AppPreferences.getInstance().getString("_ACTIVE_TIME","null") + 
							"&uuid="+AppConfig.uuid;
				}
				
			} else {
				boolean firstStartApp = ConfigLoader.readFirstStartCached();
				if (firstStartApp) {
					TAGS_URL = TAGS_URL
							+ "&active=1&act_time="
							+ AppPreferences.getInstance().getString("_ACTIVE_TIME","null")+
							"&uuid="+AppConfig.uuid;
				}
			}
			URL uRL = new URL(TAGS_URL);
			URLConnection urlconnection = uRL.openConnection();
			urlconnection.setConnectTimeout(AppConfig.connectTimeout);
			urlconnection.setReadTimeout(AppConfig.readTimeout);
			httpurlconnection = (HttpURLConnection) urlconnection;
			httpurlconnection.setAllowUserInteraction(false);
			httpurlconnection.setInstanceFollowRedirects(true);
			httpurlconnection.connect();
			int responseCode = httpurlconnection.getResponseCode();
			// At most one retry per run. The static counter starts at 3 and is shared by all runs,
			// so no retries happen after three have been used.
			if (responseCode != 200 && ConfigLoader.retryCount > 0)
			{
				// A second request on a new connection; connect() on the used one does nothing.
				httpurlconnection.disconnect();
				httpurlconnection = (HttpURLConnection) uRL.openConnection();
				httpurlconnection.setConnectTimeout(AppConfig.connectTimeout);
				httpurlconnection.setReadTimeout(AppConfig.readTimeout);
				// getResponseCode connects the new connection implicitly.
				responseCode = httpurlconnection.getResponseCode();
				ConfigLoader.retryCount--;
			}
			// A non-200 status after the retry falls through to finally: loaded stays false and
			// the handler gets no message.
			if (responseCode == 200) {
				boolean isFirstStartApp2 = ConfigLoader.hasFirstStartFlag();
				if (isFirstStartApp2) {
					boolean firstStartApp = ConfigLoader.readFirstStartPref();
					if (firstStartApp) {
						
						// The flag is stored before the body is read, so it stays true even if the
						// read or the parse then fails.
						AppPreferences.getInstance().putString(
								"ISFIRSTSTARTAPP", "true");
					}
				} else {
					boolean firstStartApp = ConfigLoader.readFirstStartCached();
					if (firstStartApp) {
						
						AppPreferences.getInstance().putString(
								"ISFIRSTSTARTAPP", "true");
					}
				}
				inputstream = httpurlconnection.getInputStream();
				byte abyte0[] = new byte[1024];
				int i;
				while ((i = inputstream.read(abyte0)) >= 0) {
					bytearrayoutputstream.write(abyte0, 0, i);
				}

				// Decodes with the platform default charset. A JSONException thrown here reaches
				// the generic catch, leaving loaded false.
				owner.parseConfig(new String(
						bytearrayoutputstream.toByteArray()), context);
				owner.loaded = true;
				// The handler is whichever one the latest load() call stored.
				if (owner.handler != null)
				{
					owner.handler.sendEmptyMessage(1);
				}
				// The return still runs finally, which closes the streams and clears loading.
				return;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		} catch (ProtocolException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				if (inputstream != null) {
					inputstream.close();
				}
				bytearrayoutputstream.close();
				if (httpurlconnection != null) {
					httpurlconnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			owner.loading = false;
		}
	}
}
