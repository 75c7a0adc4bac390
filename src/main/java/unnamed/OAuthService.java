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
	private String token;
	private String tokenSecret;
	private final Random random = new Random();

	public OAuthService(String paramString1, String paramString2)
	{
		this.consumerKey = paramString1;
		this.consumerSecret = paramString2;
	}

	public final void setTokenWithSecret(String paramString1, String paramString2)
	{
		this.token = paramString1;
		this.tokenSecret = paramString2;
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
	public final void sign(HttpUriRequest paramHttpUriRequest) throws IOException
	{
		SignedParams localSignedParams = new SignedParams();
		addEncoded(localSignedParams, SignedParams.decodeForm(paramHttpUriRequest.getURI().getRawQuery()));
		if (paramHttpUriRequest instanceof HttpEntityEnclosingRequest)
		{
			HttpEntity localHttpEntity = ((HttpEntityEnclosingRequest) paramHttpUriRequest).getEntity();
			if ((localHttpEntity != null) && (localHttpEntity.getContentType() != null) && (localHttpEntity.getContentType().getValue().startsWith("application/x-www-form-urlencoded")))
				addEncoded(localSignedParams, SignedParams.decodeForm(EntityUtils.toString(localHttpEntity)));
		}
		localSignedParams.put("oauth_signature", UrlEncoder.encode(generateSignature(paramHttpUriRequest, localSignedParams)));
		paramHttpUriRequest.setHeader("Authorization", localSignedParams.format(true));
	}

	private static void addEncoded(SignedParams paramSignedParams1, SignedParams paramSignedParams2)
	{
		Iterator localIterator = paramSignedParams2.entrySet().iterator();
		while (localIterator.hasNext())
		{
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			for (Object localObject : (SortedSet) localEntry.getValue())
				paramSignedParams1.put(UrlEncoder.encode((String) localEntry.getKey()), UrlEncoder.encode((String) localObject));
		}
	}

	// Adds the oauth_* parameters that are missing to the (percent-encoded) parameters and
	// returns the Base64 HMAC-SHA1 of the signature base string
	public final String generateSignature(HttpUriRequest paramHttpUriRequest, SignedParams paramSignedParams) throws UnsupportedEncodingException
	{
		paramSignedParams.putIfMissing("oauth_consumer_key", UrlEncoder.encode(this.consumerKey));
		paramSignedParams.putIfMissing("oauth_nonce", Long.toString(Math.abs(this.random.nextLong())));
		paramSignedParams.putIfMissing("oauth_signature_method", "HMAC-SHA1");
		paramSignedParams.putIfMissing("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000L));
		if ((this.token != null) && (!this.token.equals("")))
			paramSignedParams.putIfMissing("oauth_token", UrlEncoder.encode(this.token));
		paramSignedParams.putIfMissing("oauth_version", "1.0");
		URI localURI = paramHttpUriRequest.getURI();
		String str1 = localURI.getScheme().toLowerCase() + "://" + localURI.getHost().toLowerCase();
		if ((localURI.getPort() != -1) && !((localURI.getPort() == 80) && localURI.getScheme().equalsIgnoreCase("http")) && !((localURI.getPort() == 443) && localURI.getScheme().equalsIgnoreCase("https")))
			str1 = str1 + ":" + localURI.getPort();
		String str2 = localURI.getRawPath() == null || localURI.getRawPath().equals("") ? "/" : localURI.getRawPath();
		String str3 = paramHttpUriRequest.getMethod() + "&" + UrlEncoder.encode(str1 + str2) + "&" + UrlEncoder.encode(paramSignedParams.format(false));
		String str4 = UrlEncoder.encode(this.consumerSecret) + "&" + UrlEncoder.encode(this.tokenSecret);
		try
		{
			Mac localMac = Mac.getInstance("HmacSHA1");
			localMac.init(new SecretKeySpec(str4.getBytes("UTF-8"), "HmacSHA1"));
			return Base64Codec.encode(localMac.doFinal(str3.getBytes("UTF-8")));
		}
		catch (GeneralSecurityException localGeneralSecurityException)
		{
			throw new IllegalStateException(localGeneralSecurityException);
		}
	}
}
