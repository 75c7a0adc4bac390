/*
 * Drives the token steps against one service's three URLs, while OAuthService signs and holds the
 * token between steps. retrieveRequestToken and then retrieveAccessToken must run in that order on
 * the same service, because the second is signed with the request token and secret that the first
 * stored. Each step leaves the service's extra answer fields in responseParameters.
 */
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
	/**
	 * Replaced, not merged, after every successful token request.
	 */
	private SignedParams responseParameters;

	public OAuthProvider(String requestTokenUrl, String accessTokenUrl, String authorizeUrl, boolean useHeader)
	{
		this.requestTokenUrl = requestTokenUrl;
		this.accessTokenUrl = accessTokenUrl;
		this.authorizeUrl = authorizeUrl;
		this.useHeader = useHeader;
		this.responseParameters = new SignedParams();
	}

	@Override
	public final String retrieveRequestToken(OAuthService service, String callback) throws IOException
	{
		// a new request token is never signed with an older token
		service.setTokenWithSecret(null, null);
		SignedParams params = new SignedParams();
		params.put("oauth_callback", UrlEncoder.encode(callback));
		retrieveToken(service, this.requestTokenUrl, params);
		// Example: authorize URL A and token t give A?oauth_token=t, with t percent-encoded.
		return this.authorizeUrl + "?oauth_token=" + UrlEncoder.encode(service.getToken());
	}

	@Override
	public final void prepareRequest()
	{
		this.responseParameters = new SignedParams();
	}

	@Override
	public final void retrieveAccessToken(OAuthService service, String verifier) throws IOException
	{
		SignedParams params = new SignedParams();
		params.put("oauth_verifier", UrlEncoder.encode(verifier));
		retrieveToken(service, this.accessTokenUrl, params);
	}

	@Override
	public final SignedParams getResponseParameters()
	{
		return this.responseParameters;
	}

	private void retrieveToken(OAuthService service, String url, SignedParams params) throws IOException
	{
		HttpGet request = new HttpGet(url);
		// generateSignature first fills the missing oauth_* fields into params, so the header or
		// query built next carries exactly the signed values.
		params.put("oauth_signature", UrlEncoder.encode(service.generateSignature(request, params)));
		if (this.useHeader)
			request.setHeader("Authorization", params.format(true));
		else
			request.setURI(URI.create(url + "?" + params.format(false)));
		// A new client per request; nothing is shared between token calls.
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(request);
		// The body is read before the status check so a failure message can include it.
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (response.getStatusLine().getStatusCode() != 200)
			throw new IOException("token request failed: " + response.getStatusLine() + " " + body);
		SignedParams answer = SignedParams.decodeForm(body);
		String token = answer.getFirst("oauth_token");
		String tokenSecret = answer.getFirst("oauth_token_secret");
		if ((token == null) || (tokenSecret == null))
			throw new IOException("no token in response: " + body);
		// With the token and secret taken out, the answer keeps only the service's extra fields.
		answer.remove("oauth_token");
		answer.remove("oauth_token_secret");
		// The service's token changes only here, after both values were found; a failed access
		// token request leaves the request token in place.
		service.setTokenWithSecret(token, tokenSecret);
		this.responseParameters = answer;
	}
}
