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
	
	@Override
	public final void setCredentials(String userId, String token, String tokenSecret)
	{
		this.userId = userId;
		try
		{
			this.token = URLDecoder.decode(token, "UTF-8");
		}
		catch (UnsupportedEncodingException localUnsupportedEncodingException)
		{
			localUnsupportedEncodingException.printStackTrace();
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
		ArrayList localArrayList1 = new ArrayList();
		localArrayList1.add(new BasicNameValuePair("method", "photos.upload"));
		localArrayList1.add(new BasicNameValuePair("v", "1.0"));
		localArrayList1.add(new BasicNameValuePair("access_token", this.token));
		localArrayList1.add(new BasicNameValuePair("caption", text));
		localArrayList1.add(new BasicNameValuePair("format", "JSON"));
		localArrayList1.add(new BasicNameValuePair("sig", signRequest(localArrayList1)));
		return sendMultipart(this.apiUrl, localArrayList1, "upload", fileName, "image/jpg", picture);
	}

	// MD5 hex of the sorted "name=value" pairs followed by the app secret
	private String signRequest(ArrayList params)
	{
		ArrayList localArrayList = new ArrayList();
		for (NameValuePair localNameValuePair : (ArrayList<NameValuePair>) params)
		{
			localArrayList.add(localNameValuePair.getName() + "=" + localNameValuePair.getValue());
		}
		Collections.sort(localArrayList);
		StringBuffer localStringBuffer1 = new StringBuffer();
		for (String str1 : (ArrayList<String>) localArrayList)
		{
			localStringBuffer1.append(str1);
		}
		localStringBuffer1.append(this.appSecret);
		String str2;
		try
		{
			MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
			StringBuffer localStringBuffer2 = new StringBuffer();
			try
			{
				for (byte b : localMessageDigest.digest(localStringBuffer1.toString().getBytes("UTF-8")))
				{
					localStringBuffer2.append(Integer.toHexString((0xF0 & b) >>> 4));
					localStringBuffer2.append(Integer.toHexString(b & 0xF));
				}
			}
			catch (UnsupportedEncodingException localUnsupportedEncodingException)
			{
				for (byte b : localMessageDigest.digest(localStringBuffer1.toString().getBytes()))
				{
					localStringBuffer2.append(Integer.toHexString((0xF0 & b) >>> 4));
					localStringBuffer2.append(Integer.toHexString(b & 0xF));
				}
			}
			str2 = localStringBuffer2.toString();
		}
		catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
		{
			localNoSuchAlgorithmException.printStackTrace();
			str2 = "";
		}
		return str2;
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
		return super.checkResponse(connection) && readResponse(connection).indexOf("error_code") < 0;
	}
}
