/*
 * Bottom bar of four tab buttons inflated from its layout, each wired to its own listener object
 * that receives this bar. setFocusedButton records which tab is focused and marks only that button
 * selected, and getFocusedButtonIndex reads the index back.
 */
package com.baidu.beauty.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.baidu.beauty.R;

import unnamed.BaseView;
import unnamed.TabFirstClickListener;
import unnamed.TabFourthClickListener;
import unnamed.TabSecondClickListener;
import unnamed.TabThirdClickListener;

public class TabBar extends BaseView {
	private final int animationDuration = 400;
	/**
	 * Package-visible switch, false unless set, that decides whether setFocusedButton builds a
	 * slide animation.
	 */
	boolean animate;
	private LinearLayout[] tabButtons;

	private int focusedIndex = 0;

	public TabBar(Context context) {
		super(context);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tabbar, this, true);

		// Fixed at four slots, which the index < 4 check in setFocusedButton depends on.
		this.tabButtons = new LinearLayout[4];
		this.tabButtons[0] = (LinearLayout) this.findViewById(R.id.home);
		this.tabButtons[0].setOnClickListener(new TabFirstClickListener(this));

		this.tabButtons[1] = (LinearLayout) this.findViewById(R.id.discover);
		this.tabButtons[1].setOnClickListener(new TabSecondClickListener(this));

		this.tabButtons[2] = (LinearLayout) this.findViewById(R.id.manage);
		this.tabButtons[2].setOnClickListener(new TabThirdClickListener(this));

		this.tabButtons[3] = (LinearLayout) this.findViewById(R.id.more);
		this.tabButtons[3].setOnClickListener(new TabFourthClickListener(this));
	}

	public void setFocusedButton(int index) {
		// Only indexes of 4 or more are ignored. A negative index is stored and leaves all four
		// buttons unselected.
		if (index < 4) {
			if (this.animate) {
				// Each tab is a quarter of the screen width, so on a 1080-pixel screen a move from
				// tab 1 to tab 3 gives offsets 270 to 810.
				int fromX = this.focusedIndex
						* (context.getResources().getDisplayMetrics().widthPixels / 4);
				int toX = index * (context.getResources().getDisplayMetrics().widthPixels / 4);
				TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
				animation.setDuration(this.animationDuration);
				animation.setFillAfter(true);
			}
			this.focusedIndex = index;

			for (int i = 0; i < this.tabButtons.length; ++i) {
				this.tabButtons[i].setSelected(i == index);
			}
		}
	}

	public int getFocusedButtonIndex() {
		return this.focusedIndex;
	}
}
