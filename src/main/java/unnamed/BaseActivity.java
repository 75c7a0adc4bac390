/*
 * Base activity that registers itself with the shared NavigationManager on each resume and shows
 * the main activity's title bar. When backTarget is set, both the title-bar back button and the
 * hardware back key go through goBack, which asks the manager to step back. Subclasses supply
 * layoutId, which RecommendItemClickListener sends as the page id of a stat event.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class BaseActivity extends Activity
{
    protected NavigationManager activityStack;
    protected String backTarget;
	public static boolean deleteMode=false;
	public abstract int layoutId();
    public BaseActivity()
    {
        
        activityStack =NavigationManager.getInstance();
    }

    public void onCreate(Bundle bundle)
    {
    	Logger.notice("BaseActivity","onCreate");
        super.onCreate(bundle);
    }

    public void onResume()
    {
    	Logger.notice("BaseActivity","onResume");
        super.onResume();
        // The host is set before the main activity's title bar is reached, so the manager knows
        // this activity when the back listener is attached.
        activityStack.setHost(this);
        activityStack.getMainActivity().getTitleBar().setVisibility(View.VISIBLE);
        if(backTarget != null)
            activityStack.getMainActivity().getTitleBar().setBackButton(new BackClickListener3(this));  
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return false;
    }

    /**
     * Every menu item is reported as unhandled.
     */
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	Logger.notice("BaseActivity","onKeyDown");
        // With backTarget set, back is consumed through goBack. Otherwise
        // it is reported unhandled without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(backTarget != null){
                goBack();
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void goBack()
    {
    	Logger.notice("BaseActivity","goBack");
        // backTarget is cleared only when activityStack.goBack returns. An exception is printed and leaves
        // it set.
        if (activityStack.canGoBack())
        {
            try
            {  
                activityStack.goBack();
                backTarget = null;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        }
    }
}
