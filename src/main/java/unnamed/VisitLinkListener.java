/*
 * Dialog button handler that opens the app download URL with ACTION_VIEW. It uses the URL saved
 * under apkUrlKey, or the built-in default when none is saved; the pressed button makes no
 * difference.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.beauty.MainActivity;

public final class VisitLinkListener implements DialogInterface.OnClickListener
{

    public VisitLinkListener(MainActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        Uri uri = Uri.parse(AppPreferences.getInstance().getString(AppPreferences.apkUrlKey, AppPreferences.apkDownloadUrl));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(i);
    }

    final MainActivity activity;
}
