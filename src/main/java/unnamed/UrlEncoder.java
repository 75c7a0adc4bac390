/*
 * Percent-encodes values in the strict form a signature needs and decodes form-encoded text back.
 * SignedParams.decodeForm relies on decode for every name and value.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * RFC 3986 percent-encoding as OAuth 1.0 signs it: only A-Z, a-z, 0-9, '-', '.', '_' and '~'
 * stay as they are; every other UTF-8 byte becomes %XX with upper-case hex.
 */
public final class UrlEncoder
{
	public static String encode(String value)
	{
		if (value == null)
			return "";
		try
		{
			// URLEncoder is form encoding: fix the three places where it differs from RFC 3986
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is supported on every Java platform, so this branch only guards the checked
			// exception.
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String value)
	{
		try
		{
			// Form decoding: '+' becomes a space and %XX sequences are read as UTF-8.
			return URLDecoder.decode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
