/*
 * Shows the search screen's empty result with a button for further searching, reusing the main
 * activity's title bar. onResume sets the title from the intent and shows the large back picture,
 * and onPause hides the picture again.
 */
package com.baidu.beauty.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.TitleBar;

import unnamed.BaseActivity;
import unnamed.SearchNoResultCloseListener;
import unnamed.SearchNoResultMoreListener;

public class SearchNoResultView extends BaseActivity {

	/**
	 * Taken when the object is constructed, so the main activity must already be available from
	 * activityStack before this activity is created.
	 */
	private TitleBar titleBar = activityStack.getMainActivity().getTitleBar(); // get the titlebar
	private Button searchMoreButton;
	private String title = "";

	private View.OnClickListener moreClickListener = new SearchNoResultMoreListener(this);

	public static String getSearchTitle(SearchNoResultView view) {
		return view.title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresultnothingview);
		searchMoreButton = (Button) findViewById(R.id.btnserachmore);
		searchMoreButton.setOnClickListener(moreClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		backTarget = "";
		Bundle bundle = this.getIntent().getExtras();
		// Without a title extra, the previous title is kept; it starts as the empty string.
		if (this.getIntent().hasExtra("title")) {
			title = bundle.getString("title");
		}

		titleBar.setTitle(title);
		titleBar.setLargePicBackVisible(true);
		titleBar.setIconButtonOnClicker(new SearchNoResultCloseListener(this));
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		titleBar.setLargePicBackVisible(false);
	}

	@Override
	public final int layoutId() {
		return 4002;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A flag of 1 makes SearchView's onResume clear its search text, so going back from an
			// empty result gives a blank search box.
			activityStack.getMainActivity().setSearchResetFlag(1);
		}
		return super.onKeyDown(keyCode, event);
	}
}
