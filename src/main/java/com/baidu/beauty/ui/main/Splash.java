/*
 * Splash panel view that inflates its layout into itself and exposes setters for its main line of
 * text and its update line.
 */
package com.baidu.beauty.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.beauty.R;

import unnamed.BaseView;

public class Splash extends BaseView {
	private TextView splashText;
	private TextView updateText;

	public Splash(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Splash(Context context) {
		super(context);
	}

	@Override
	protected final void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root with attach set to true adds the inflated children to this view, so
		// the findViewById calls below find them.
		inflater.inflate(R.layout.splash, this, true);

		this.splashText = (TextView) this.findViewById(R.id.txtSplash);
		this.updateText = (TextView) this.findViewById(R.id.txtSplashUpdate);
	}

	public void setText(final String text) {
		this.splashText.setText(text);
	}

	public void setUpdateText(final String text) {
		this.updateText.setText(text);
	}

	public final void reset() {
		// Hands a null event to the inherited dispatchEvent.
		this.dispatchEvent(null);
	}

	public static void noop() {
	}
}
