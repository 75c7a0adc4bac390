/*
 * Posts a status text with an uploaded picture through the OAuth-signed postMultipart transport;
 * the constructor sets the endpoints before initClients(true), which reads them. Success means a
 * non-null response with status 200, so signing or network failures and any other status all
 * return false and let publishWithRetry try once more.
 */
package unnamed;

import com.baidu.beauty.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

public final class SinaShare extends ShareTarget
{
	protected String statusUrl;
	protected String uploadUrl;

	public SinaShare()
	{
		statusUrl = "http://api.t.sina.com.cn/statuses/update.json";
		uploadUrl = "http://api.t.sina.com.cn/statuses/upload.json";
		displayName = "新浪微博";
		appKey = "YOUR_SINA_APP_KEY";
		appSecret = "YOUR_SINA_APP_SECRET";
		requestTokenUrl = "http://api.t.sina.com.cn/oauth/request_token";
		authorizeUrl = "http://api.t.sina.com.cn/oauth/authorize";
		accessTokenUrl = "http://api.t.sina.com.cn/oauth/access_token";
		initClients(true);
	}

	@Override
	protected final boolean publish(String text, String fileName, byte[] picture)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("status", text));
		ByteArrayBody body = new ByteArrayBody(picture, fileName);
		HttpResponse response = postMultipart(this.uploadUrl, params, body);
		return response != null && response.getStatusLine().getStatusCode() == 200;
	}

	@Override
	public final int getIconResId()
	{
		return R.drawable.image_share_sina;
	}
}
