/*
 * Timer task that, on each run, sends an empty message with what 4 to the main activity's handler,
 * which handles it on that handler's thread.
 */
package unnamed;

import com.baidu.beauty.MainActivity;

import java.util.TimerTask;

public final class MainMessageTimerTask extends TimerTask {

    final MainActivity activity;

    public MainMessageTimerTask(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	activity.handler.sendEmptyMessage(4);
    }

}
