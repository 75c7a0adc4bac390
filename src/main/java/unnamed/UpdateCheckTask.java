/*
 * Runs MainActivity.checkUpdate in the background when the first argument is "checkupdate". Back
 * on the main thread, it shows the update dialog if the result is "update_yes"; any other argument
 * gives an empty result and no dialog.
 */
package unnamed;

import android.os.AsyncTask;

import com.baidu.beauty.MainActivity;

// 检查升级AsyncTask
public final class UpdateCheckTask extends AsyncTask<String, Void, String>
{
    final MainActivity activity;

    public UpdateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final String doInBackground(String... params) {
        String result = "";
        // 检查升级
        if (params[0].equals("checkupdate")) {
            result = MainActivity.checkUpdate();
        }

        return result;
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result.equals("update_yes")) {
            activity.showUpdateDialog();
        }
    }
}
