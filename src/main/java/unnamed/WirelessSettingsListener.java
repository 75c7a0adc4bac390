/*
 * Click handler used when loading fails: starts the system wireless settings screen via
 * Settings.ACTION_WIRELESS_SETTINGS from the recommend activity.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.baidu.beauty.ui.home.RecommendActivity;

/**
* 加载不成功时，点击是设置网络
* @link com.baidu.beauty.ui.home.RecommendActivity
*/
public final class WirelessSettingsListener implements View.OnClickListener {
	final RecommendActivity activity;
	
	public WirelessSettingsListener(RecommendActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
