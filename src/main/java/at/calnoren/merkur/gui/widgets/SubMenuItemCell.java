/*
 * A frame layout cell that shows a menu title and an icon. Each setter stores its value and then
 * pushes both stored values into the two child views. Those views are assigned from outside this
 * class.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SubMenuItemCell extends FrameLayout {
	
	TextView mTxtTitle;
	
	ImageView mImgIcon;

	private String mTitle;

	private Drawable mIcon;
	
	public SubMenuItemCell(Context context) {
		super(context);
	}
	
	public SubMenuItemCell( Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SubMenuItemCell( Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getMenuTitle() {
		return mTitle;
	}

	public Drawable getMenuIcon() {
		return mIcon;
	}

	public void setTitle(String title) {
		mTitle = title;
		updateUi();
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
		updateUi();
	}

	/**
	 * Both view fields are dereferenced here, so setTitle and setIcon can only be called after
	 * mTxtTitle and mImgIcon are bound.
	 */
	private void updateUi() {
		mTxtTitle.setText(mTitle);
		mImgIcon.setImageDrawable(mIcon);
	}

}
