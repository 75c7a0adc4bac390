/*
 * Publishes a captioned photo through a REST endpoint that checks an MD5 signature made with the
 * app secret, not through the OAuth service objects, so initClients is left empty and oauthService
 * stays null. The authorization page asks for response_type=token, and setCredentials URL-decodes
 * the token it is given. publish sends method, version, token, caption, format and the signature
 * as multipart text parts next to the JPEG. checkResponse then rejects any reply whose body
 * mentions an error code.
 */
package unnamed;

import com.baidu.beauty.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RenrenShare extends ShareTarget
{
	protected String apiUrl;

	public RenrenShare()
	{
		apiUrl = "http://api.renren.com/restserver.do";
		displayName = "人人网";
		appKey = "YOUR_RENREN_APP_KEY";
		appSecret = "YOUR_RENREN_APP_SECRET";
		requestTokenUrl = "";
		authorizeUrl = "https://graph.renren.com/oauth/authorize";
		accessTokenUrl = "";
	}
	
	/**
	 * Overrides the base version so that oauthService, which is never created for this target, is
	 * not touched; if decoding fails, the token keeps its previous value.
	 */
	@Override
	public final void setCredentials(String userId, String token, String tokenSecret)
	{
		this.userId = userId;
		try
		{
			this.token = URLDecoder.decode(token, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		this.tokenSecret = tokenSecret;
	}

	@Override
	protected final void initClients(boolean useHeader)
	{
	}

	@Override
	protected final String fetchAuthorizePageUrl()
	{
		return this.authorizeUrl + "?" + "client_id=" + this.appKey + "&scope=status_update,photo_upload" + "&redirect_uri=http://graph.renren.com/oauth/login_success.html" + "&response_type=token" + "&display=mobile" + "&x_renew=true";
	}

	@Override
	protected final boolean publish(String text, String fileName, byte[] picture)
	{
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("method", "photos.upload"));
		params.add(new BasicNameValuePair("v", "1.0"));
		params.add(new BasicNameValuePair("access_token", this.token));
		params.add(new BasicNameValuePair("caption", text));
		params.add(new BasicNameValuePair("format", "JSON"));
		// The signature covers the five parameters already in the list and is appended only
		// afterwards, so it is not part of its own input.
		params.add(new BasicNameValuePair("sig", signRequest(params)));
		return sendMultipart(this.apiUrl, params, "upload", fileName, "image/jpg", picture);
	}

	// MD5 hex of the sorted "name=value" pairs followed by the app secret
	private String signRequest(ArrayList params)
	{
		ArrayList pairs = new ArrayList();
		for (NameValuePair param : (ArrayList<NameValuePair>) params)
		{
			pairs.add(param.getName() + "=" + param.getValue());
		}
		// Sorting whole "name=value" strings orders them by name first, e.g. access_token=…,
		// caption=…, format=JSON, method=photos.upload, v=1.0, which are then joined with no
		// separator.
		Collections.sort(pairs);
		StringBuffer toSign = new StringBuffer();
		for (String pair : (ArrayList<String>) pairs)
		{
			toSign.append(pair);
		}
		toSign.append(this.appSecret);
		String sig;
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			StringBuffer hex = new StringBuffer();
			try
			{
				for (byte b : md5.digest(toSign.toString().getBytes("UTF-8")))
				{
					// Each byte becomes two lowercase hex digits, high nibble first. Masking with
					// 0xF0 before the shift drops the sign extension, so b = -1 gives "f" then "f"
					// and b = 0x0A gives "0" then "a", for 32 characters from the 16-byte digest.
					hex.append(Integer.toHexString((0xF0 & b) >>> 4));
					hex.append(Integer.toHexString(b & 0xF));
				}
			}
			catch (UnsupportedEncodingException e)
			{
				for (byte b : md5.digest(toSign.toString().getBytes()))
				{
					hex.append(Integer.toHexString((0xF0 & b) >>> 4));
					hex.append(Integer.toHexString(b & 0xF));
				}
			}
			sig = hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			sig = "";
		}
		return sig;
	}

	@Override
	public final int getIconResId()
	{
		return R.drawable.image_share_renren;
	}

	@Override
	public final boolean allowsTextOnly()
	{
		return false;
	}

	@Override
	protected final boolean checkResponse(HttpURLConnection connection)
			throws IOException
	{
		// readResponse consumes the body, so this is its only read; a 200 reply whose text
		// contains error_code counts as a failure and lets publishWithRetry try again.
		return super.checkResponse(connection) && readResponse(connection).indexOf("error_code") < 0;
	}
}
