/*
 * Timer task that sends an empty message with what 4 to LargePiclActivity's handler on each run,
 * moving the work off the timer thread onto that handler's thread.
 */
package unnamed;

import com.baidu.beauty.ui.home.LargePiclActivity;

import java.util.TimerTask;

public final class MessageTimerTask extends TimerTask
{
    final LargePiclActivity activity;
    
    public MessageTimerTask(LargePiclActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.handler.sendEmptyMessage(4);
    }

}
