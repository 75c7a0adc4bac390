/*
 * Publishes a picture with text through sendMultipart, but first OAuth-signs the form parameters
 * itself in addSignature and sends oauth_signature as an ordinary multipart part. publish adds
 * format, content, the device's IP address and fixed jing and wei values, then sends the signed
 * list with the JPEG as part pic. checkResponse accepts only a 200 reply whose JSON has ret equal
 * to 0. postMultipart is overridden to return null without sending anything.
 */
package unnamed;

import com.baidu.beauty.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class TencentShare extends ShareTarget
{
	protected final String contentKey;
	protected final String picKey2;
	protected final String clientIpKey;
	protected final String formatKey;
	protected final String jingKey;
	protected final String weiKey;
	protected final String signatureKey;
	protected final String jsonValue;
	protected String addUrl;
	protected String addPicUrl;

	public TencentShare()
	{
		this.contentKey = "content";

		this.picKey2 = "pic";

		this.clientIpKey = "clientip";
		this.formatKey = "format";
		this.jingKey = "jing";
		this.weiKey = "wei";
		this.signatureKey = "oauth_signature";
		this.jsonValue = "json";

		this.addUrl = "http://open.t.qq.com/api/t/add";
		this.addPicUrl = "http://open.t.qq.com/api/t/add_pic";
		this.displayName = "腾讯微博";
		this.appKey = "YOUR_TENCENT_APP_KEY";
		this.appSecret = "YOUR_TENCENT_APP_SECRET";
		this.requestTokenUrl = "http://open.t.qq.com/cgi-bin/request_token";
		this.authorizeUrl = "http://open.t.qq.com/cgi-bin/authorize";
		this.accessTokenUrl = "http://open.t.qq.com/cgi-bin/access_token";
		initClients(false);
	}

	@Override
	protected final String fetchAuthorizePageUrl()
	{
		String str = "";
		try
		{
			// The callback argument is the four-letter string "null", not a null reference.
			str = this.oauthClient.retrieveRequestToken(this.oauthService, "null");
		}
		catch (Exception e)
		{
		}
		return str;
	}

	@Override
	protected final boolean publish(String text, String fileName, byte[] picture)
	{
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("format", "json"));
		params.add(new BasicNameValuePair("content", text));
		params.add(new BasicNameValuePair("clientip", getLocalIp()));
		params.add(new BasicNameValuePair("jing", "1"));
		params.add(new BasicNameValuePair("wei", "1"));
		// This HttpPost is never executed and only supplies the method and URL for the signature;
		// addSignature rewrites params in place, so the list sent below is the signed one.
		addSignature(new HttpPost(this.addPicUrl), params);
		return sendMultipart(this.addPicUrl, params, "pic", fileName, "application/octet-stream", picture);
	}

	@Override
	protected final HttpResponse postMultipart(String url, List params, ByteArrayBody picture)
	{
		return null;
	}

	// Replaces the list with the OAuth-signed parameters and inserts oauth_signature at index 6
	private void addSignature(HttpPost post, List params)
	{
		try
		{
			SignedParams signed = new SignedParams();
			for (NameValuePair pair : (List<NameValuePair>) params)
			{
				// Values are URL-encoded before signing and decoded again when copied back, so the
				// multipart parts carry plain text.
				signed.put(pair.getName(), UrlEncoder.encode(pair.getValue()));
			}
			String signature = this.oauthService.generateSignature(post, signed);
			params.clear();
			for (Map.Entry entry : (Set<Map.Entry>) signed.entrySet())
			{
				// Only the first value in each name's set survives, and the list takes the order
				// of signed's entry set.
				params.add(new BasicNameValuePair((String) entry.getKey(), URLDecoder.decode((String) ((SortedSet) entry.getValue()).first(), "UTF-8")));
			}
			// Inserting at index 6 needs at least six entries after the refill; otherwise
			// IndexOutOfBoundsException is thrown, which the catch below does not handle, so it
			// leaves publish.
			params.add(6, new BasicNameValuePair("oauth_signature", signature));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the last non-loopback address seen across all interfaces, which may be IPv4 or IPv6;
	 * returns null when there is none or the interfaces cannot be listed.
	 */
	private static String getLocalIp()
	{
		String str;
		try
		{
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			str = null;
			while (interfaces.hasMoreElements())
			{
				Enumeration addresses = ((NetworkInterface) interfaces.nextElement()).getInetAddresses();
				while (addresses.hasMoreElements())
				{
					InetAddress address = (InetAddress) addresses.nextElement();
					if (!address.isLoopbackAddress())
						str = address.getHostAddress().toString();
				}
			}
		}
		catch (SocketException e)
		{
			str = null;
		}
		return str;
	}

	@Override
	public final int getIconResId()
	{
		return R.drawable.image_share_tencent;
	}

	@Override
	protected final boolean checkResponse(HttpURLConnection connection)
			throws IOException
	{
		boolean bool = false;
		if (super.checkResponse(connection))
		{
			String str = readResponse(connection);
			try
			{
				JSONObject json = new JSONObject(str);
				// getInt throws JSONException when ret is missing or not numeric, which leaves the
				// result false.
				int j = json.getInt("ret");
				if (j == 0)
					bool = true;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return bool;
	}
}
