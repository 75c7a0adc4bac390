/*
 * Runs a paged introduction: one dot image per page of a ScrollLayout, kept in step with the
 * current page through selectPage, whether the user taps a dot or the layout changes page. The
 * current dot shows the selected image and is disabled, so it ignores taps. The activity ends with
 * RESULT_OK when the layout reports the guide finished or when Back is pressed.
 */
package com.baidu.beauty.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.beauty.R;

import unnamed.OnGuideFinishListener;
import unnamed.OnPageChangeListener;
import unnamed.ScrollLayout;

public class GuideActivity extends Activity implements View.OnClickListener, OnGuideFinishListener, OnPageChangeListener {
	private ImageView[] dots;
	private ScrollLayout scrollLayout;
	private int pageCount;
	private int currentIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideview);

		this.scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
		LinearLayout layout = (LinearLayout) findViewById(R.id.llayout);
		this.pageCount = this.scrollLayout.getChildCount();
		// One dot per page. The llayout container must hold at least pageCount ImageView children
		// in page order, and with zero pages the dots[0] access below fails.
		this.dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; ++i) {
			this.dots[i] = (ImageView) layout.getChildAt(i);
			this.dots[i].setEnabled(true);
			this.dots[i].setOnClickListener(this);
			this.dots[i].setTag(i);
		}

		this.currentIndex = 0;
		this.dots[this.currentIndex].setImageResource(R.drawable.guide_round_selected);
		this.dots[this.currentIndex].setEnabled(false);

		this.scrollLayout.setOnPageChangeListener(this);
		this.scrollLayout.setOnGuideFinishListener(this);
	}

	private void selectPage(int index) {
		// Out-of-range indexes and the page already current are ignored.
		if (index < 0 || index > this.pageCount - 1 || this.currentIndex == index) {
			return;
		}
		this.dots[this.currentIndex].setImageResource(R.drawable.guide_round);
		this.dots[index].setImageResource(R.drawable.guide_round_selected);
		this.dots[this.currentIndex].setEnabled(true);
		this.dots[index].setEnabled(false);
		this.currentIndex = index;
	}

	@Override
	public final void onPageSelected(final int page) {
		this.selectPage(page);
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		this.selectPage(index);
		// The dots update first, so if the layout then reports this page through onPageSelected,
		// the equality guard in selectPage makes that a no-op.
		this.scrollLayout.scrollToPage(index);
	}

	@Override
	public final void onFinish() {
		try {
			this.setResult(RESULT_OK);
			this.finish();
		} catch (Exception e) {
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK);
			finish();
			break;
		}
		// Returning true consumes every key, not only Back, so no key reaches the default
		// handling.
		return true;
	}
}
