/*
 * Handles a button of the exit dialog shown by MainActivity. When exitApp is true and the page
 * manager knows a current page, it reports how long the session lasted and an exit event, finishes
 * that page, waits briefly and ends the process. In every other case it only dismisses the
 * activity's update dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.beauty.MainActivity;

/**
 * 退出确认对话框按钮的事件监听器
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    /**
     * 是否需要退出程序，如果只是单纯关闭Dialog，则为false
     */
    private final boolean exitApp;
    /**
     * 所属的Activity
     */
    final MainActivity activity;

    /**
     * Ctor
     * 
     * @param activity 所属的Activity
     * @param exitApp 是否退出应用。如果只是单纯关闭Dialog，则为false
     */
    public ExitDialogListener(final MainActivity activity, final boolean exitApp) {
        super();
        this.activity = activity;
        this.exitApp = exitApp;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (exitApp) {
            Activity currentActivity = MainActivity.getPageManager(activity).getCurrentActivity();
            if (currentActivity != null) {
                // now is divided by 1000 to get whole seconds before the difference is taken. For
                // example, 1,000,000 ms gives 1000, and a timestamp of 400 gives a stay of 600.
                long now = System.currentTimeMillis() / 1000;
                DeviceInfo deviceInfo = DeviceInfo.getInstance();
                long stayTime = now - deviceInfo.timestamp;
                StatReporter.getInstance();
                StatReporter.post(
                        new StatEvent(0).withValue(stayTime));
                StatReporter.post(new StatEvent(1602));
                // 退出程序
                currentActivity.finish();
                try {
                    // Sleeping 500 ms delays System.exit(0), so the finished page and the posted
                    // events get that long before the process ends; an interrupt only cuts the
                    // wait short.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // donothing
                }
                System.exit(0);
            } else {
                // 关闭dialog
                activity.updateDialog.dismiss();
            }
        } else {
            // 关闭dialog
            activity.updateDialog.dismiss();
        }
    }
}
