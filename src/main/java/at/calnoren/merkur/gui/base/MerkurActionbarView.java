package at.calnoren.merkur.gui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import at.calnoren.merkur.gui.widgets.ScreenGravityLayout;

/**
 * Custom action bar content. Its child views are bound by MerkurActionbarView_ after inflation, so
 * methods that use them need an inflated instance.
 */
public class MerkurActionbarView extends FrameLayout {

    /**
     * Parent action bar
     */
    private ActionBar mActionBar;

    /**
     * Navigation drawer button
     */
    View mMenuButton;

    /**
     * Titletext of the action bar
     */
    TextView mTitleTextView;

    /** Logo image */
    ImageView mImgLogo;

    /**
     * Card image of user on top right corner
     */
    ImageView mImgCardImage;

    /**
     * Container for card image (used for listener)
     */
    View mCardImageContainer;

    ScreenGravityLayout mScreenGravityLayout;

    public MerkurActionbarView(Context context) {
        super(context);
    }

    public MerkurActionbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerkurActionbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Return actionbar which holds this action view widget
     */
    public ActionBar getActionBar() {
        return mActionBar;
    }

    /**
     * Associated custom action bar view with an action bar
     */
    public void setActionBar(ActionBar actionBar) {
        mActionBar = actionBar;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // setCustomView comes first because it attaches this view; getParent below returns the
        // action bar's container only after that.
        mActionBar.setCustomView(this);
        mActionBar.setDisplayShowCustomEnabled(true);

        // Set the gravity layout to relative view of action bar (same ratio)
        ViewParent customParent = getParent();
        // mScreenGravityLayout must already be bound, and the view must have a parent by now.
        mScreenGravityLayout.setRelativeView((View) customParent);

        // Remove any default inset
        if (customParent instanceof Toolbar) {
            Toolbar parentToolbar = (Toolbar) customParent;
            parentToolbar.setContentInsetsAbsolute(0, 0);
        }
    }

    /**
     * Set a menu listener to the navigation drawer menu button
     */
    public void setMenuClickListener(View.OnClickListener listener) {
        mMenuButton.setOnClickListener(listener);
        // Setting a listener also makes the menu button visible.
        showMenuButton(true);
    }

    /**
     * Set a click listener on the card image on top right corner of the actionbar
     */
    public void setCardImageClickListener(View.OnClickListener listener) {
        mCardImageContainer.setOnClickListener(listener);
    }

    public void setIcon(int resId) {
        // force hide logo
        showLogo(false);
        // A resource id of 0 removes the icon.
        mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setTitle(String title) {
        showLogo(false);
        mTitleTextView.setText(title);
    }

    public void showLogo(boolean state) {
        // Logo and title are exclusive: exactly one of them is visible.
        mImgLogo.setVisibility(state ? View.VISIBLE : View.GONE);
        mTitleTextView.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    public void setCardImageVisibility(int visibility) {
        mCardImageContainer.setVisibility(visibility);
    }

    public ImageView getCardImage() {
        return mImgCardImage;
    }

    /**
     * Show or hide the menu button
     */
    public void showMenuButton(boolean flag) {
        mMenuButton.setVisibility(flag ? VISIBLE : GONE);
    }

    /**
     * Reset the title bar to its initial state (no menu button and card image)
     */
    public void reset() {
        // A null title clears the text, and an icon id of 0 removes the icon.
        setTitle(null);
        setIcon(0);
        showMenuButton(false);
        setCardImageVisibility(GONE);
    }

}
