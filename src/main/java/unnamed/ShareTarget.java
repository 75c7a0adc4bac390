/*
 * Base for a share destination: a subclass fills in the app key, secret and endpoint fields in its
 * constructor, then calls initClients to build the OAuth service and provider that signing and
 * token exchange rely on. Authorization runs getAuthorizePageUrl and then requestAccessToken,
 * which copies the token, secret and user id into fields that ShareManager persists. Publishing
 * goes through publishWithRetry to the subclass's publish, which uses either postMultipart
 * (HttpClient with OAuth signing) or sendMultipart (a raw multipart body on HttpURLConnection,
 * judged by the overridable checkResponse).
 */
package unnamed;

import com.baidu.beauty.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class ShareTarget
{
	protected final String statusKey;
	protected final String picKey;
	protected final String charset;
	protected final int maxRetries;
	protected String displayName;
	protected String appKey;
	protected String appSecret;
	protected String requestTokenUrl;
	protected String authorizeUrl;
	protected String accessTokenUrl;
	protected String userId;
	protected String token;
	protected String tokenSecret;
	protected OAuthService oauthService;
	protected OAuthClient oauthClient;
	public boolean connected;

	public ShareTarget()
	{
		this.statusKey = "status";
		this.picKey = "pic";
		this.charset = "utf-8";
		this.maxRetries = 2;
		this.connected = false;
	}

	/**
	 * Reads appKey, appSecret and the three URLs, so it must run after a subclass has set them.
	 */
	protected void initClients(boolean useHeader)
	{
		this.oauthService = new OAuthService(this.appKey, this.appSecret);
		this.oauthClient = new OAuthProvider(this.requestTokenUrl, this.accessTokenUrl, this.authorizeUrl, useHeader);
	}

	/**
	 * Requires initClients to have run, since oauthService is dereferenced.
	 */
	public void setCredentials(String userId, String token, String tokenSecret)
	{
		this.userId = userId;
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.oauthService.setTokenWithSecret(this.token, this.tokenSecret);
	}

	public final String getToken()
	{
		return this.token;
	}

	public final String getTokenSecret()
	{
		return this.tokenSecret;
	}

	public final String getUserId()
	{
		return this.userId;
	}

	public final String getDisplayName()
	{
		return this.displayName;
	}

	public int getIconResId()
	{
		return R.drawable.icon;
	}

	/**
	 * Both the token and the secret must be non-null and non-empty.
	 */
	public final boolean isAuthorized()
	{
		return (this.token != null) && (this.tokenSecret != null) && (!this.token.equals("")) && (!this.tokenSecret.equals(""));
	}

	/**
	 * Tries at most maxRetries (2) times and stops at the first non-empty URL; if every attempt
	 * fails, the result is "".
	 */
	public final String getAuthorizePageUrl()
	{
		String url = null;
		for (int i = 0; i < this.maxRetries; i++)
		{
			url = fetchAuthorizePageUrl();
			if (!url.equals(""))
				break;
		}
		return url;
	}

	/**
	 * Any failure is swallowed and reported as "", which getAuthorizePageUrl treats as a reason to
	 * retry.
	 */
	protected String fetchAuthorizePageUrl()
	{
		String str = "";
		try
		{
			str = this.oauthClient.retrieveRequestToken(this.oauthService, "oob");
		}
		catch (Exception e)
		{
		}
		return str;
	}
	
	public final boolean requestAccessToken(String verifier)
	{
		boolean done = false;
		for (int i = 0; i < this.maxRetries; i++)
		{
			done = exchangeToken(verifier);
			if (done)
				break;
		}
		return done;
	}

	/**
	 * prepareRequest runs before each attempt. The user id comes from the first user_id response
	 * value, else the first name value, else it stays as before; the token and secret are then
	 * read back from oauthService.
	 */
	final boolean exchangeToken(String verifier)
	{
		Logger.verbose("BT", "request access token verifier=" + verifier);
		try
		{
			this.oauthClient.prepareRequest();
			this.oauthClient.retrieveAccessToken(this.oauthService, verifier);
		}
		catch (Exception e)
		{
			Logger.verbose("BT", "request access token fail");
			e.printStackTrace();
			return false;
		}
		SortedSet userIds = this.oauthClient.getResponseParameters().get("user_id");
		if (userIds != null)
		{
			this.userId = ((String) userIds.first());
		}
		else
		{
			SortedSet names = this.oauthClient.getResponseParameters().get("name");
			if (names != null)
			{
				this.userId = (String) names.first();
			}
		}
		this.token = this.oauthService.getToken();
		this.tokenSecret = this.oauthService.getTokenSecret();
		Logger.verbose("BT", "request access token done");
		return true;
	}

	/**
	 * The same text, file name and bytes are resent on each of up to two attempts; a true from
	 * publish ends the loop.
	 */
	public final boolean publishWithRetry(String text, String fileName, byte[] picture)
	{
		boolean done = false;
		for (int i = 0; i < this.maxRetries; i++)
		{
			done = publish(text, fileName, picture);
			if (done)
				break;
		}
		return done;
	}

	/**
	 * Returns null when signing or execution fails, and SinaShare reads that as a failed publish.
	 */
	protected HttpResponse postMultipart(String url, List params, ByteArrayBody picture)
	{
		HttpPost post = new HttpPost(url);
		try
		{
			// The URL-encoded form is in place while sign runs; when a picture is given, it is
			// replaced afterwards by a multipart body carrying the same fields plus pic.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
		post.getParams().setParameter("http.protocol.content-charset", "utf-8");
		try
		{
			oauthService.sign(post);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		HttpResponse response;
		HttpClient client = new DefaultHttpClient();
		try
		{
			if (picture != null)
			{
				MultipartBody body = new MultipartBody(CompatibilityMode.BROWSER_COMPATIBLE, Charset.forName("UTF-8"));
				Iterator it = params.iterator();
				while (it.hasNext())
				{
					NameValuePair pair = (NameValuePair) it.next();
					String name = pair.getName();
					String value = pair.getValue();
					body.addPart(name, new StringPart(value, Charset.forName("UTF-8")));
				}
				body.addPart("pic", picture);
				post.setEntity(body);
				post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
				post.getParams().setParameter("http.protocol.content-charset", "utf-8");
			}
			// Connect timeout is 5000 ms and read timeout is 30000 ms.
			client.getParams().setParameter("http.connection.timeout", 5000);
			client.getParams().setParameter("http.socket.timeout", 30000);
			response = client.execute(post);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			client.getConnectionManager().shutdown();
			return null;
		}
		try
		{
			// The body is read here only for logging, and the connection manager is shut down in
			// finally, so callers get the status line but an entity that has already been
			// consumed.
			InputStream in = response.getEntity().getContent();
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuilder builder = new StringBuilder();
			int read;
			while ((read = reader.read()) != -1)
			{
				builder.append((char) read);
			}
			Logger.verbose("BT", builder.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Each parameter becomes one text/plain part, and the file adds one more part when fileData is
	 * non-null. With params [format=json] and boundary B, the body starts "--B", a
	 * Content-Disposition line naming format, the Content-Type line, a blank line, then json, and
	 * it ends "--B--". Any exception, including one from checkResponse, yields false, and the
	 * connection is always disconnected.
	 */
	protected final boolean sendMultipart(String url, ArrayList params, String fileField, String fileName, String fileType, byte[] fileData)
	{
		boolean succeed = true;
		HttpURLConnection con = null;

		try {
			URL address = new URL(url);
			con = (HttpURLConnection) address.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// Parts are opened by two hyphens before the boundary declared here, and the final
			// delimiter adds two more after it, as multipart/form-data requires.
			con.setRequestProperty("Content-Type","multipart/form-data; boundary=" + "3d8c83ds99j4");

			Iterator it = params.iterator();
			StringBuilder sb2 = new StringBuilder();
			while (it.hasNext()) {
				NameValuePair pair = (NameValuePair) it.next();
				sb2.append("--");
				sb2.append("3d8c83ds99j4");
				sb2.append("\r\n");
				sb2.append("Content-Disposition: form-data; name=\""+ pair.getName() + "\"\r\n");
				sb2.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
				sb2.append(pair.getValue());
				sb2.append("\r\n");
			}

			DataOutputStream DataOS = new DataOutputStream(con.getOutputStream());
			DataOS.write(sb2.toString().getBytes());
			if (fileData != null) {
				String disposition = "Content-Disposition: form-data;name=\"" + fileField + "\";filename=\"" + fileName + "\"\r\n";
				String contentType = "Content-Type: " + fileType + "\r\n\r\n";
				String fileHeader = "--" + "3d8c83ds99j4" + "\r\n"+ disposition + contentType;
				DataOS.write(fileHeader.getBytes());
				DataOS.write(fileData, 0, fileData.length);
				DataOS.write("\r\n".getBytes());
			}
			String closing = "--" + "3d8c83ds99j4" + "--" + "\r\n";
			DataOS.write(closing.getBytes());

			DataOS.flush();
			succeed = checkResponse(con);
		} catch(Exception e){
			succeed = false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return succeed;
	}

	public boolean allowsTextOnly()
	{
		return true;
	}

	/**
	 * getResponseCode completes the request; subclasses combine this 200 test with a check of the
	 * body.
	 */
	protected boolean checkResponse(HttpURLConnection connection)
			throws IOException
	{
		return connection.getResponseCode() == 200;
	}

	/**
	 * Reads the whole body as UTF-8 one char at a time and logs it; the stream can be read only
	 * once, so a check should call this at most once.
	 */
	protected static String readResponse(HttpURLConnection connection)
			throws IOException
	{
		InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
		StringBuilder builder = new StringBuilder();
		int read;
		while ((read = reader.read()) != -1)
		{
			builder.append((char) read);
		}
		String str = builder.toString();
		Logger.verbose("BT", str);
		return str;
	}

	protected abstract boolean publish(String text,String fileName, byte[] picture);
}
