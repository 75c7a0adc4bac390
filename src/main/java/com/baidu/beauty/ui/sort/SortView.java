/*
 * An activity that shows a scrolling list through a SortAdapter and offers exit and feedback
 * entries in the options menu. Each time it resumes, it sets the shared title bar text and shows
 * the tab bar. Leaving the activity clears deleteMode.
 */
package com.baidu.beauty.ui.sort;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.more.FeedbackView;

import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.NavigationManager;
import unnamed.SortAdapter;
import unnamed.SortItemClickListener;
import unnamed.StatEvent;
import unnamed.StatReporter;
import unnamed.UiHelper;

public class SortView extends BaseActivity {
	
	private SortAdapter adapter;
	/**
	 * Built when the field is initialised, with this activity passed in, and handed to the adapter
	 * in onCreate.
	 */
	private View.OnClickListener itemClickListener = new SortItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
		Logger.notice("SortView", "onCreate");
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.sortview);
        
		adapter = new SortAdapter(this);
		ListView listView = (ListView) findViewById(R.id.lstSort);
		listView.setAdapter(adapter);
		// The listener is given to the adapter after it is attached to the list view, before the
		// first notifyDataSetChanged call.
		adapter.setClickListener(itemClickListener);

		listView.setFastScrollEnabled(true);
		listView.setItemsCanFocus(true);
		adapter.notifyDataSetChanged();
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// onPrepareOptionsMenu runs every time the menu is about to be shown, so clearing first
    	// stops each inflate from adding a second copy of the items.
    	menu.clear();
		getMenuInflater().inflate(R.menu.mainmenu, menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.exitapp:
			UiHelper.showExitDialog(this);
			return true;
		case R.id.feedback:
			this.activityStack.open("FeedbackView", FeedbackView.class, null);
			StatReporter.post(new StatEvent(1504).withValue(5020));
			return true;
		}
		// Returning false for any other item lets the default menu handling run.
		return false;  
    }
    

    @Override
    public void onResume() {
		Logger.notice("SortView", "onResume");
    	super.onResume();
        // The title belongs to the main activity's title bar, reached through activityStack, not
        // to this activity's own window.
        this.activityStack.getMainActivity().getTitleBar().setTitle(getString(R.string.app_view_sortview));
        activityStack.setTabBarVisible(true);
    }

    @Override
    public void onPause() {
    	super.onPause();
    	this.deleteMode = false;
    }

    @Override
    public final int layoutId() {
        return 2000;
    }
    
    /**
     * Lets code outside the class reach this activity's activityStack.
     */
    public static NavigationManager getActivityHelper(SortView sort){
    	return sort.activityStack;
    }
}
