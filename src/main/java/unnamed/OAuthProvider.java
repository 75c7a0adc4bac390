package unnamed;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * OAuth 1.0 token endpoints over Apache HttpClient. With useHeader the oauth_* parameters go in
 * the Authorization header, otherwise in the query string.
 */
public final class OAuthProvider implements OAuthClient
{
	private final String requestTokenUrl;
	private final String accessTokenUrl;
	private final String authorizeUrl;
	private final boolean useHeader;
	private SignedParams responseParameters;

	public OAuthProvider(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
	{
		this.requestTokenUrl = paramString1;
		this.accessTokenUrl = paramString2;
		this.authorizeUrl = paramString3;
		this.useHeader = paramBoolean;
		this.responseParameters = new SignedParams();
	}

	@Override
	public final String retrieveRequestToken(OAuthService paramOAuthService, String paramString) throws IOException
	{
		// a new request token is never signed with an older token
		paramOAuthService.setTokenWithSecret(null, null);
		SignedParams localSignedParams = new SignedParams();
		localSignedParams.put("oauth_callback", UrlEncoder.encode(paramString));
		retrieveToken(paramOAuthService, this.requestTokenUrl, localSignedParams);
		return this.authorizeUrl + "?oauth_token=" + UrlEncoder.encode(paramOAuthService.getToken());
	}

	@Override
	public final void prepareRequest()
	{
		this.responseParameters = new SignedParams();
	}

	@Override
	public final void retrieveAccessToken(OAuthService paramOAuthService, String paramString) throws IOException
	{
		SignedParams localSignedParams = new SignedParams();
		localSignedParams.put("oauth_verifier", UrlEncoder.encode(paramString));
		retrieveToken(paramOAuthService, this.accessTokenUrl, localSignedParams);
	}

	@Override
	public final SignedParams getResponseParameters()
	{
		return this.responseParameters;
	}

	private void retrieveToken(OAuthService paramOAuthService, String paramString, SignedParams paramSignedParams) throws IOException
	{
		HttpGet localHttpGet = new HttpGet(paramString);
		paramSignedParams.put("oauth_signature", UrlEncoder.encode(paramOAuthService.generateSignature(localHttpGet, paramSignedParams)));
		if (this.useHeader)
			localHttpGet.setHeader("Authorization", paramSignedParams.format(true));
		else
			localHttpGet.setURI(URI.create(paramString + "?" + paramSignedParams.format(false)));
		HttpClient localHttpClient = new DefaultHttpClient();
		HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
		String str = EntityUtils.toString(localHttpResponse.getEntity(), "UTF-8");
		if (localHttpResponse.getStatusLine().getStatusCode() != 200)
			throw new IOException("token request failed: " + localHttpResponse.getStatusLine() + " " + str);
		SignedParams localSignedParams = SignedParams.decodeForm(str);
		String str1 = localSignedParams.getFirst("oauth_token");
		String str2 = localSignedParams.getFirst("oauth_token_secret");
		if ((str1 == null) || (str2 == null))
			throw new IOException("no token in response: " + str);
		localSignedParams.remove("oauth_token");
		localSignedParams.remove("oauth_token_secret");
		paramOAuthService.setTokenWithSecret(str1, str2);
		this.responseParameters = localSignedParams;
	}
}
