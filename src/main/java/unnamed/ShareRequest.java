package unnamed;

import android.graphics.Bitmap;

public final class ShareRequest
{
	Bitmap bitmap;
	String text;
	public int flags;

	public ShareRequest(String paramString, Bitmap paramBitmap)
	{
		this.flags = 0;

		this.bitmap = paramBitmap;
		this.text = paramString;
	}
}
