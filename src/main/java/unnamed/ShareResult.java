/*
 * flags collects the bit of each target whose publish succeeded; 0 means none did.
 */
package unnamed;

public final class ShareResult
{
	public int flags = 0;

	public ShareResult()
	{
	}
}
