/*
 * Configurable title bar that inflates its layout and keeps references to a title, a belle button,
 * several action buttons and two icons. The back, cancel and large-picture back controls share
 * leftIcon, and the confirm, edit, search, delete and detail controls share rightIcon, so each
 * visibility setter also toggles the matching icon. Callers choose which buttons show, attach
 * click listeners, and can fetch the buttons to change them further.
 */
package com.baidu.beauty.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.beauty.R;

import unnamed.BaseView;

public class TitleBar extends BaseView {
	private TextView titleText;
	private Button backButton;
	private Button editButton;
	private ImageView searchButton;
	private Button cancelButton;
	private Button confirmButton;
	private Button deleteButton;
	private ImageView submitButton;
	private ImageView detailButton;
	private ImageView largePicBackButton;
	private Button belleButton;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private int defaultIconRes = R.drawable.image_titlebar_button_icon_change_color;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBar(Context context) {
		super(context);
	}

	@Override
	protected final void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.titlebar, this, true);

		this.titleText = (TextView) this.findViewById(R.id.txtTitleBarTitle);
		this.backButton = (Button) this.findViewById(R.id.btnTitleBarBack);
		this.editButton = (Button) this.findViewById(R.id.btnTitleBarEdit);
		this.cancelButton = (Button) this.findViewById(R.id.btnTitleBarCancle);
		this.confirmButton = (Button) this.findViewById(R.id.btnTitleBarConfirm);
		this.searchButton = (ImageView) this.findViewById(R.id.btnTitleBarSearch);
		this.deleteButton = (Button) this.findViewById(R.id.btnTitleBarDelete);
		this.submitButton = (ImageView) this.findViewById(R.id.btnTitleBarSubmit);
		this.detailButton = (ImageView) this.findViewById(R.id.btnTitleBarDetail);
		this.largePicBackButton = (ImageView) this.findViewById(R.id.btnTitleBarLargePicBack);
		this.belleButton= (Button) this.findViewById(R.id.btnTitleBelle);
		this.leftIcon= (ImageView) this.findViewById(R.id.title_left);
		this.rightIcon= (ImageView) this.findViewById(R.id.title_Right);
	}

	public void setTitle(final String title) {
		String showStr = title;
		// A title longer than 12 characters is cut to its first 11 plus "...", so a 15-character
		// title shows as 14 characters and a 12-character one is kept whole. A null title passes
		// through unchanged.
		if (title != null && title.length() > 12) {
			showStr = title.substring(0, 11) + "...";
		}
		
		this.titleText.setText(showStr);
	}
	
	public String getTitle(){
		return (String) this.titleText.getText();
	}
	
	public void setBelleTitle(final String title) {
		String showStr = title;
		// Same truncation rule as setTitle, applied to the belle button's text.
		if (title != null && title.length() > 12) {
			showStr = title.substring(0, 11) + "...";
		}
		
		this.belleButton.setText(showStr);
	}
	
	public String getBelleTitle(){
		return (String) this.belleButton.getText();
	}
	
	public final void setConfirmVisible(boolean visible) {
		if (visible) {
			this.confirmButton.setVisibility(View.VISIBLE);
			// rightIcon is shared by five buttons, so hiding confirm also hides the icon even
			// while edit, search, delete or detail is still visible.
			this.rightIcon.setVisibility(View.VISIBLE);
		} else {
			this.confirmButton.setVisibility(View.INVISIBLE);
			this.rightIcon.setVisibility(View.INVISIBLE);
		}
	}

	public final void hideBack() {
		this.backButton.setVisibility(View.INVISIBLE);
		// No method in this class makes backButton visible again, though other setters can show
		// leftIcon again.
		this.leftIcon.setVisibility(View.INVISIBLE);
	}

	public final void setEditVisible(boolean visible) {
		if (visible) {
			this.editButton.setVisibility(View.VISIBLE);
			this.rightIcon.setVisibility(View.VISIBLE);
		} else {
			this.editButton.setVisibility(View.INVISIBLE);
			this.rightIcon.setVisibility(View.INVISIBLE);
		}
	}

	public final void setCancelVisible(boolean visible) {
		if (visible) {
			this.cancelButton.setVisibility(View.VISIBLE);
			this.leftIcon.setVisibility(View.VISIBLE);
		} else {
			this.cancelButton.setVisibility(View.INVISIBLE);
			this.leftIcon.setVisibility(View.INVISIBLE);
		}
	}

	public final void setSearchVisible(boolean visible) {
		if (visible) {
			this.searchButton.setVisibility(View.VISIBLE);
			this.rightIcon.setVisibility(View.VISIBLE);
		} else {
			this.searchButton.setVisibility(View.INVISIBLE);
			this.rightIcon.setVisibility(View.INVISIBLE);
		}
	}

	public final void setDeleteVisible(boolean visible) {
		if (visible) {
			this.deleteButton.setVisibility(View.VISIBLE);
			this.rightIcon.setVisibility(View.VISIBLE);
		} else {
			this.deleteButton.setVisibility(View.INVISIBLE);
			this.rightIcon.setVisibility(View.INVISIBLE);
		}
	}

	public final void setDetailVisible(boolean visible) {
		if (visible) {
			this.detailButton.setVisibility(View.VISIBLE);
			this.rightIcon.setVisibility(View.VISIBLE);
		} else {
			// Only detail uses GONE rather than INVISIBLE, so it also gives up its layout space,
			// while the icon only turns invisible.
			this.detailButton.setVisibility(View.GONE);
			this.rightIcon.setVisibility(View.INVISIBLE);
		}
	}

	public final void hideBelle() {
		// GONE also removes the button's layout space, and no method here makes it visible again.
		this.belleButton.setVisibility(View.GONE);
	}
	
	public final void setLargePicBackVisible(boolean visible) {
		if (visible) {
			this.largePicBackButton.setVisibility(View.VISIBLE);
			this.leftIcon.setVisibility(View.VISIBLE);
		} else {
			this.largePicBackButton.setVisibility(View.INVISIBLE);
			this.leftIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setBellButton(OnClickListener listener) {
		this.belleButton.setOnClickListener(listener);
		// Attaching the listener also leaves the button invisible, so it takes up space but cannot
		// be seen or tapped until a caller shows it.
		this.belleButton.setVisibility(View.INVISIBLE);
	}
	
	public final void setBackButton(OnClickListener listener) {
		this.backButton.setOnClickListener(listener);
	}

	public final void setDeleteButton(OnClickListener listener) {
		// A null listener is ignored, which keeps whatever listener the delete button already had.
		// The other listener setters pass null straight through.
		if (listener != null) {
			this.deleteButton.setOnClickListener(listener);
		}
	}
	
	public void setIconButtonOnClicker(OnClickListener listener) {
		this.largePicBackButton.setOnClickListener(listener);
	}
	
	public void setDetailBtnOnClicker(OnClickListener listener) {
		detailButton.setOnClickListener(listener);
	}

	public final void setConfirmButton(String text, OnClickListener listener) {
		// Forces the confirm button visible but leaves rightIcon as it was, unlike
		// setConfirmVisible.
		this.confirmButton.setVisibility(View.VISIBLE);
		this.confirmButton.setText(text);
		this.confirmButton.setOnClickListener(listener);
	}

	public final void setEditButton(OnClickListener listener) {
		this.editButton.setOnClickListener(listener);
		// Hides rightIcon without changing the edit button's own visibility.
		this.rightIcon.setVisibility(View.INVISIBLE);
	}

	public final void setCancleButton(OnClickListener listener) {
		this.cancelButton.setOnClickListener(listener);
	}

	/**
	 * Works on any Button passed in, not only this bar's. It changes the enabled state and the
	 * text colour together, so a disabled button also looks disabled.
	 */
	public final void setButtonEnabled(Button button, boolean enabled) {
		button.setEnabled(enabled);
		if (enabled) {
			button.setTextColor(this.getResources().getColor(R.drawable.color_titlebar_button_text_normal));
		} else {
			button.setTextColor(this.getResources().getColor(R.drawable.color_titlebar_button_text_disable));
		}
	}
	
	public void setConfirmButtonEnale(boolean enabled) {
		// Changes only the enabled state. The text colour stays as it was, unlike with
		// setButtonEnabled.
		confirmButton.setEnabled(enabled);
	}
	
	public static void setImageEnabled(ImageView image, boolean enabled) {
		// Static, so it needs no TitleBar instance. It sets only the enabled state.
		image.setEnabled(enabled);
	}
	
	/**
	 * The getters hand out the live views, so callers can change them outside the rules the
	 * setters keep, such as the shared icons.
	 */
	public ImageView getSearchButton() {
		return this.searchButton;
	}
	
	public Button getCancelButton() {
		return this.cancelButton;
	}
	
	public Button getBackButton() {
		return this.backButton;
	}
	public ImageView getIconButton() {
		return this.largePicBackButton;
	}
	
	public Button getConfimButton() {
		return this.confirmButton;
	}
	
	public Button getDeleteButton() {
		return this.deleteButton;
	}
	
	public ImageView getDetailButton() {
		return this.detailButton ;
	}
	
	public Button getEditButton() {
		return this.editButton;
	}
}
