/*
 * Owns one DownloadDbHelper, exposed as a public field, and forwards record deletion by source uid
 * to it.
 */
package unnamed;

import android.content.Context;

public final class DownloadRecordManager
{
	public DownloadDbHelper dbHelper;

	public DownloadRecordManager(Context context)
	{
		 dbHelper = new DownloadDbHelper(context);
	}

	public final void deleteRecord(String sourceUid)
	{
		dbHelper.deleteRecord(sourceUid);
	}
}
