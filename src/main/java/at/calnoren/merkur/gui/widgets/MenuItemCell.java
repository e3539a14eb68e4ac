/*
 * A menu row that shows a title, an icon or status text, and an optional horizontally scrolling
 * list of submenu items that animates open and shut. Clicks reach onClickItem from outside this
 * class: a listener given to setOnClickListener takes them, and otherwise the row toggles its own
 * submenu. A static field shared by all rows records the expanded row, so expanding one row first
 * collapses whichever was open. The view fields must be bound before any setter or toggle runs.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.lordenex.merkurapp.R;

import java.util.Collection;

public class MenuItemCell extends FrameLayout {
    TextView mTxtTitle;

    TextView mTxtStatus;

    ImageView mImgIcon;

    LinearLayout mSubmenuList;

    View mViewRoot;

    HorizontalScrollView mScrollView;

    private String mTitle;
    private String mStatusText;
    private Drawable mIcon;
    private OnClickListener mClickListener;
    private boolean mHasSubMenu;

    /**
     * Shared by every instance, so at most one row is expanded at a time; null means none is.
     */
    private static MenuItemCell mExpandedMenu;

    private boolean isExpanded() {
        return mExpandedMenu == this;
    }

    public MenuItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemCell(Context context) {
        super(context);
    }

    /**
     * Stores the listener instead of handing it to the frame, so it fires only through onClickItem
     * and replaces the default submenu toggle.
     */
    @SuppressWarnings({"NullableProblems"})
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.mClickListener = l;
    }

    public void setSubMenuItems(Collection<SubMenuItemCell> subMenuItems) {
        mSubmenuList.removeAllViews();
        // True only for a non-null, non-empty collection; a null argument still clears the old
        // items.
        mHasSubMenu = subMenuItems != null && subMenuItems.size() > 0;
        if (subMenuItems == null)
            return;
        for (View item : subMenuItems) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            // addView throws if an item already has a parent, so an item can be attached to only
            // one row at a time.
            mSubmenuList.addView(item, params);
        }
    }

    void onClickItem() {
        if (mClickListener != null) {
            mClickListener.onClick(this);
        } else {
            handleDefaultClickAction();
        }
    }

    public void handleDefaultClickAction() {
        if (mHasSubMenu) {
            if (isExpanded())
                collapseSubmenu(null);
            else
                expandSubmenu();
        }
    }

    static MenuItemCell getExpandedItem() {
        return mExpandedMenu;
    }

    private void expandSubmenu() {
        // Collapsing the previous row also clears mExpandedMenu before this row claims it.
        if (mExpandedMenu != null)
            mExpandedMenu.collapseSubmenu(null);
        mScrollView.setVisibility(View.VISIBLE);
        Animation itemAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_submenu_expand);
        mSubmenuList.startAnimation(itemAnimation);
        mExpandedMenu = this;
    }

    void collapseSubmenu(final Animation.AnimationListener listener) {
        Animation itemAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_submenu_collapse);
        mScrollView.smoothScrollTo(0, 0);
        itemAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null)
                    listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null)
                    listener.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The scroll view is hidden only at the end, so the collapse animation stays
                // visible while it plays.
                mScrollView.setVisibility(View.GONE);
                if (listener != null)
                    listener.onAnimationEnd(animation);
            }
        });
        mSubmenuList.startAnimation(itemAnimation);
        // Cleared at once rather than at animation end, so a row counts as collapsed while it is
        // still animating shut.
        if (mExpandedMenu == this)
            mExpandedMenu = null;
    }

    public String getMenuTitle() {
        return mTitle;
    }

    public String getMenuStatusText() {
        return mStatusText;
    }

    public Drawable getMenuIcon() {
        return mIcon;
    }
    public void setTitle(String title){
        this.mTitle = title;
        this.updateUi();
    }
    public void setIcon(Drawable drawable) {
        this.mIcon = drawable;
        this.updateUi();
    }

    public void setStatusText(String statusText){
        this.mStatusText = statusText;
        this.updateUi();
    }

    private void updateUi() {
        this.mTxtTitle.setText(this.mTitle);
        this.mTxtTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);

        this.mImgIcon.setImageDrawable(this.mIcon);
        // Status text shows only when there is no icon. With an icon set and status "3", the
        // status view is blank. setIcon(null) brings "3" back, because mStatusText is kept.
        this.mTxtStatus.setText(this.mIcon != null ? null : this.mStatusText);
    }
}
