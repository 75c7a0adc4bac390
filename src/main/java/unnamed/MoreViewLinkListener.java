/*
 * Dialog button handler that opens the APK download address in a viewing activity. The address is
 * read from AppPreferences under apkUrlKey, with apkDownloadUrl passed as the default.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.beauty.ui.more.MoreView;

public final class MoreViewLinkListener implements DialogInterface.OnClickListener {

	final MoreView moreView;
	
	public MoreViewLinkListener(MoreView moreView) {
		this.moreView = moreView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse(AppPreferences.getInstance().getString(AppPreferences.apkUrlKey, AppPreferences.apkDownloadUrl));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        moreView.startActivity(intent);
	}

}
