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
	@Override
	public final SortedSet get(Object paramObject)
	{
		return (SortedSet) super.get(paramObject);
	}

	public final void put(String paramString1, String paramString2)
	{
		SortedSet localSortedSet = get(paramString1);
		if (localSortedSet == null)
		{
			localSortedSet = new TreeSet();
			put(paramString1, localSortedSet);
		}
		localSortedSet.add(paramString2);
	}

	final void putIfMissing(String paramString1, String paramString2)
	{
		if (!containsKey(paramString1))
			put(paramString1, paramString2);
	}

	final String getFirst(String paramString)
	{
		SortedSet localSortedSet = get(paramString);
		return localSortedSet == null ? null : (String) localSortedSet.first();
	}

	// name=value pairs joined with '&', in sorted order; with oauthOnly, the oauth_* pairs
	// as an Authorization header: OAuth name="value", ...
	final String format(boolean oauthOnly)
	{
		StringBuilder localStringBuilder = new StringBuilder(oauthOnly ? "OAuth " : "");
		Iterator localIterator = entrySet().iterator();
		while (localIterator.hasNext())
		{
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			String str1 = (String) localEntry.getKey();
			if (oauthOnly && !str1.startsWith("oauth_"))
				continue;
			for (Object localObject : (SortedSet) localEntry.getValue())
			{
				if (localStringBuilder.length() > (oauthOnly ? 6 : 0))
					localStringBuilder.append(oauthOnly ? ", " : "&");
				localStringBuilder.append(str1).append(oauthOnly ? "=\"" + localObject + "\"" : "=" + localObject);
			}
		}
		return localStringBuilder.toString();
	}

	// Reads "a=1&b=2" (a token response, a query or a form body); values are decoded
	static SignedParams decodeForm(String paramString)
	{
		SignedParams localSignedParams = new SignedParams();
		if (paramString == null)
			return localSignedParams;
		for (String str : paramString.split("&"))
		{
			if (str.length() == 0)
				continue;
			int i = str.indexOf('=');
			if (i < 0)
				localSignedParams.put(UrlEncoder.decode(str), "");
			else
				localSignedParams.put(UrlEncoder.decode(str.substring(0, i)), UrlEncoder.decode(str.substring(i + 1)));
		}
		return localSignedParams;
	}
}
