/*
 * Runs either an update check or a cache clear for a MoreView on a background thread, behind a
 * progress dialog. onPreExecute picks the dialog message from the view's task type and shows it.
 * doInBackground dispatches on the first parameter. onPostExecute hides the dialog and maps the
 * returned state string to a toast or a UI change.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.baidu.beauty.ui.more.MoreView;

public final class MoreViewUpdateTask extends AsyncTask {

	/**此类对象所在的moreView*/
	final MoreView moreView;
	
	@Override
	protected final Object doInBackground(Object params[])
    {
        String state = "";
        // Any parameter other than "checkupdate" or "clear" returns an empty state, which matches
        // no branch below, so only the dialog is hidden.
        if (params[0].equals("checkupdate"))
            state = MoreView.checkUpdate();
        else
        if (params[0].equals("clear"))
            state = MoreView.clearCache();
        return state;
    }

	@Override
	protected final void onPostExecute(Object result)
    {
        String state = (String)result;
        super.onPostExecute(state);
        MoreView.getProgressDialog(moreView).hide();
        if (state.equals("update_no"))
            Toast.makeText(moreView, "已经是最新版本", Toast.LENGTH_SHORT).show();
        else
        if (state.equals("update_fail"))
        {
            // A failed check shows a different toast when no network type is detected.
            if (NetworkState.getInstance(moreView).detectNetworkType() == NetworkState.TYPE_NONE)
                Toast.makeText(moreView, "请检查网络设置", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(moreView, "检查更新请求失败", Toast.LENGTH_SHORT).show();
        } else
        if (state.equals("update_yes"))
        {
            moreView.showUpdateDialog();
            // Compared part by part as numbers, so "1.10" is after "1.9" and shows the badge.
            if (StringUtils.compareVersions(AppPreferences.getInstance().getLastVersion(), StoragePaths.versionName) > 0)
                MoreView.getNewBadge(moreView).setVisibility(View.VISIBLE);
            else
            	MoreView.getNewBadge(moreView).setVisibility(View.GONE);
        } else
        if (state.equals("clear_yes"))
        {
            Toast.makeText(moreView, "清除缓存成功", Toast.LENGTH_SHORT).show();
            // After a successful clear, the stored cache size is reset to 0 KB.
            MoreView.setCacheSizeKb(moreView, 0);
        } else
        if (state.equals("clear_fail"))
            Toast.makeText(moreView, "清除缓存失败", Toast.LENGTH_SHORT).show();
    }

	public MoreViewUpdateTask(MoreView moreView) {
		this.moreView = moreView;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Task type 0 gets the update message and any other value the cache message, so the type
		// has to agree with the parameter passed to execute.
		if(MoreView.getTaskType(moreView) == 0)
			MoreView.getProgressDialog(moreView).setMessage("正在检查更新...");
        else
        	MoreView.getProgressDialog(moreView).setMessage("正在清除缓存...");
        MoreView.getProgressDialog(moreView).show();
	}
	

}
