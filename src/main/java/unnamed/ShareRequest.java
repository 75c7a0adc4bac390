/*
 * Carries the text, the bitmap and a flags mask of target bits 1, 2 and 8 for one share.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ShareRequest
{
	Bitmap bitmap;
	String text;
	public int flags;

	public ShareRequest(String text, Bitmap bitmap)
	{
		this.flags = 0;

		this.bitmap = bitmap;
		this.text = text;
	}
}
