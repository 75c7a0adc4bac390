/*
 * Signs requests for one consumer: the key and secret are fixed, while OAuthProvider swaps the
 * token and token secret as the flow moves from request token to access token. generateSignature
 * builds the signature base string from method, normalized URL and percent-encoded parameters;
 * sign gathers those parameters from any request and writes the result as an Authorization header.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.SortedSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * OAuth 1.0 consumer (RFC 5849): holds the app key and secret and the current token, and signs
 * requests with HMAC-SHA1.
 */
public final class OAuthService
{
	private final String consumerKey;
	private final String consumerSecret;
	/**
	 * Null until a token response arrives; a null or empty token leaves oauth_token out of the
	 * signature.
	 */
	private String token;
	private String tokenSecret;
	private final Random random = new Random();

	public OAuthService(String consumerKey, String consumerSecret)
	{
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public final void setTokenWithSecret(String token, String tokenSecret)
	{
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public final String getToken()
	{
		return this.token;
	}

	public final String getTokenSecret()
	{
		return this.tokenSecret;
	}

	// Signs over the query and a form-encoded body, and puts the oauth_* parameters in the
	// Authorization header
	public final void sign(HttpUriRequest request) throws IOException
	{
		SignedParams params = new SignedParams();
		// Query and form values are decoded and then percent-encoded again by addEncoded, so both
		// sources reach the signature in one encoding.
		addEncoded(params, SignedParams.decodeForm(request.getURI().getRawQuery()));
		if (request instanceof HttpEntityEnclosingRequest)
		{
			HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
			// Only form-urlencoded bodies count; a multipart or JSON body takes no part in the
			// signature.
			if ((entity != null) && (entity.getContentType() != null) && (entity.getContentType().getValue().startsWith("application/x-www-form-urlencoded")))
				addEncoded(params, SignedParams.decodeForm(EntityUtils.toString(entity)));
		}
		params.put("oauth_signature", UrlEncoder.encode(generateSignature(request, params)));
		request.setHeader("Authorization", params.format(true));
	}

	private static void addEncoded(SignedParams target, SignedParams source)
	{
		Iterator iterator = source.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			// A key with several values adds each value under the same encoded key.
			for (Object value : (SortedSet) entry.getValue())
				target.put(UrlEncoder.encode((String) entry.getKey()), UrlEncoder.encode((String) value));
		}
	}

	// Adds the oauth_* parameters that are missing to the (percent-encoded) parameters and
	// returns the Base64 HMAC-SHA1 of the signature base string
	public final String generateSignature(HttpUriRequest request, SignedParams params) throws UnsupportedEncodingException
	{
		// putIfMissing lets values already in params win over these defaults.
		params.putIfMissing("oauth_consumer_key", UrlEncoder.encode(this.consumerKey));
		params.putIfMissing("oauth_nonce", Long.toString(Math.abs(this.random.nextLong())));
		params.putIfMissing("oauth_signature_method", "HMAC-SHA1");
		// Seconds since the epoch, as OAuth 1.0 requires.
		params.putIfMissing("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000L));
		if ((this.token != null) && (!this.token.equals("")))
			params.putIfMissing("oauth_token", UrlEncoder.encode(this.token));
		params.putIfMissing("oauth_version", "1.0");
		URI uri = request.getURI();
		String baseUrl = uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase();
		// Default ports are dropped: 443 on https or 80 on http disappears, while a port such as
		// 8080 stays in the base URL.
		if ((uri.getPort() != -1) && !((uri.getPort() == 80) && uri.getScheme().equalsIgnoreCase("http")) && !((uri.getPort() == 443) && uri.getScheme().equalsIgnoreCase("https")))
			baseUrl = baseUrl + ":" + uri.getPort();
		// An empty path becomes /, so a bare host is signed as its root.
		String path = uri.getRawPath() == null || uri.getRawPath().equals("") ? "/" : uri.getRawPath();
		String baseString = request.getMethod() + "&" + UrlEncoder.encode(baseUrl + path) + "&" + UrlEncoder.encode(params.format(false));
		// The key always contains the ampersand, even before a token secret exists.
		String key = UrlEncoder.encode(this.consumerSecret) + "&" + UrlEncoder.encode(this.tokenSecret);
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return Base64Codec.encode(mac.doFinal(baseString.getBytes("UTF-8")));
		}
		catch (GeneralSecurityException e)
		{
			// Wrapped as unchecked so callers only declare UnsupportedEncodingException.
			throw new IllegalStateException(e);
		}
	}
}
