/*
 * Collects request parameters as a sorted multimap from name to a sorted set of values. It renders
 * them either as an ampersand-joined query or as an OAuth Authorization header, and parses form
 * text back into the same shape. Because both levels are sorted, iteration order is the signing
 * order with no separate sort step.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Request parameters sorted by name, then by value, as the OAuth 1.0 signature base string
 * orders them: each name maps to the SortedSet of its values. Values that take part in a
 * signature are put percent-encoded (UrlEncoder).
 */
public final class SignedParams extends TreeMap
{
	/**
	 * Narrows TreeMap's get so callers receive the value set without casting.
	 */
	@Override
	public final SortedSet get(Object key)
	{
		return (SortedSet) super.get(key);
	}

	/**
	 * Adds one value to the name's set. An identical value given twice is stored once, because the
	 * set drops duplicates.
	 */
	public final void put(String name, String value)
	{
		SortedSet values = get(name);
		if (values == null)
		{
			values = new TreeSet();
			// Since values is a SortedSet, this call binds to the inherited TreeMap.put(Object,
			// Object), not to this String overload.
			put(name, values);
		}
		values.add(value);
	}

	/**
	 * Adds nothing when the name already has any value, so values the caller set earlier win.
	 */
	final void putIfMissing(String name, String value)
	{
		if (!containsKey(name))
			put(name, value);
	}

	final String getFirst(String name)
	{
		SortedSet values = get(name);
		// first() is the smallest value in sort order, not the first one added.
		return values == null ? null : (String) values.first();
	}

	// name=value pairs joined with '&', in sorted order; with oauthOnly, the oauth_* pairs
	// as an Authorization header: OAuth name="value", ...
	final String format(boolean oauthOnly)
	{
		StringBuilder builder = new StringBuilder(oauthOnly ? "OAuth " : "");
		Iterator iterator = entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			String name = (String) entry.getKey();
			if (oauthOnly && !name.startsWith("oauth_"))
				continue;
			for (Object value : (SortedSet) entry.getValue())
			{
				// "OAuth " is 6 characters, so a separator is written only once a pair already
				// follows the prefix. For example, oauth_nonce then oauth_token gives OAuth
				// oauth_nonce="n", oauth_token="t".
				if (builder.length() > (oauthOnly ? 6 : 0))
					builder.append(oauthOnly ? ", " : "&");
				builder.append(name).append(oauthOnly ? "=\"" + value + "\"" : "=" + value);
			}
		}
		return builder.toString();
	}

	// Reads "a=1&b=2" (a token response, a query or a form body); values are decoded
	static SignedParams decodeForm(String form)
	{
		SignedParams params = new SignedParams();
		if (form == null)
			return params;
		for (String pair : form.split("&"))
		{
			// Skips the empty pieces that "a=1&&b=2" or a trailing '&' produce.
			if (pair.length() == 0)
				continue;
			// Splits at the first '=' only, so "k=a=b" gives the value "a=b".
			int i = pair.indexOf('=');
			// A bare name such as "flag" is kept with an empty value.
			if (i < 0)
				params.put(UrlEncoder.decode(pair), "");
			else
				params.put(UrlEncoder.decode(pair.substring(0, i)), UrlEncoder.decode(pair.substring(i + 1)));
		}
		return params;
	}
}
