/*
 * A job run on ImageDataManager's executor. It loads the next page for the key captured when it
 * was scheduled and reports the outcome to a Handler as a message code chosen by mode and result.
 * Every path clears the manager's loading flag.
 */
package unnamed;

import android.os.Handler;

final class LoadTask
    implements Runnable
{
	final ImageDataManager manager;
    private final String keyword;
    private final int mode;
    private final Handler handler;

    LoadTask(ImageDataManager manager,String keyword, int mode, Handler handler)
    {
    	this.manager = manager;
        this.keyword = keyword;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        // A reset since scheduling changed the key, so the task stops without sending a message.
        if(!keyword.equals(manager.currentKey))
        {
        	manager.loading = false;
            return;
        }
        // In mode 1, an already exhausted list reports 4 without trying to fetch.
        if(manager.isExhausted() && mode == 1)
        	handler.sendEmptyMessage(4);
        else
        {
        	int result = manager.loadForKeyword(keyword);
        
        	// Checked again because a reset may have happened during the fetch; in that case no
        	// message is sent.
        	if(keyword.equals(manager.currentKey))
        	{
        	    if(result > 0)
        	    {
					if(mode == 1)
					    handler.sendEmptyMessage(2);
					else if(mode == 2)
					    handler.sendEmptyMessage(0);
					else
					    handler.sendEmptyMessage(7);
        	    }
        	    else
        	    {
        	    	// Here the result is 0 or -1. Mode 1 sends 4 when exhausted and 3 otherwise;
        	    	// mode 0 sends 9 or 8 on the same test.
        	    	if(mode == 1)
        	    	{
        	    		if(!manager.isExhausted())
        	    			handler.sendEmptyMessage(3);
						else
							handler.sendEmptyMessage(4);
        	    	}
					else if(mode == 0)
					{
						if(manager.isExhausted())
							handler.sendEmptyMessage(9);
						else
							handler.sendEmptyMessage(8);
					}
					else if(mode == 2)
					{
					    handler.sendEmptyMessage(1);
					}
					else
						handler.sendEmptyMessage(8);
        	    }
        	}
        }
		manager.loading = false;
    }
}
