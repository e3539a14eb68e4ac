/*
 * Stands in for com.special.ResideMenu.ResideMenu, the side-menu library that no registry serves.
 * Written from the app's calls (MainActivity): it takes the activity's screen into itself, and
 * opening a menu scales that screen down and moves it aside, so the menu view shows beside it.
 * A swipe from the screen edge opens the menu of that side unless it is disabled; while a menu
 * is open, a touch on the moved screen closes it.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    /** Share of the width the open menu gets. */
    private static final float MENU_WIDTH = 0.6f;
    /** Share of the width at each side where a swipe can open the menu. */
    private static final float SWIPE_EDGE = 0.1f;
    private static final long ANIMATION_MS = 250;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    private final FrameLayout[] menuHolders = new FrameLayout[2];
    private final boolean[] swipeDisabled = new boolean[2];
    private final int touchSlop;
    private View content;
    private float scaleValue = 0.5f;
    private OnMenuListener menuListener;
    /** The side of the open menu, -1 while closed. */
    private int openDirection = -1;
    private float downX;
    private float downY;
    private boolean closeOnUp;

    public ResideMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int direction = DIRECTION_LEFT; direction <= DIRECTION_RIGHT; direction++) {
            menuHolders[direction] = new FrameLayout(context);
            menuHolders[direction].setVisibility(INVISIBLE);
            addView(menuHolders[direction], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.START : Gravity.END));
        }
    }

    /** Moves the activity's screen into this view and puts this view in the window in its place. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        // The window background stays on the decor, behind this view; the screen takes a copy, so
        // it does not show the menu's background through while closed.
        if (content.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            content.setBackground(a.getDrawable(0));
            a.recycle();
        }
        addView(content);
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the fragment's view as the menu of the given side. */
    public void setMenuView(Fragment fragment, int direction) {
        View view = fragment.getView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        menuHolders[direction].removeAllViews();
        menuHolders[direction].addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /** The size of the screen while a menu is open, 1 being its full size. */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /** No swipe opens the menu of this side any more. */
    public void setSwipeDirectionDisable(int direction) {
        swipeDisabled[direction] = true;
    }

    public boolean isOpened() {
        return openDirection >= 0;
    }

    public void openMenu(int direction) {
        openDirection = direction;
        menuHolders[direction].setVisibility(VISIBLE);
        menuHolders[1 - direction].setVisibility(INVISIBLE);
        content.setPivotX(direction == DIRECTION_LEFT ? 0 : content.getWidth());
        content.setPivotY(content.getHeight() / 2f);
        float shift = getWidth() * MENU_WIDTH;
        content.animate().scaleX(scaleValue).scaleY(scaleValue)
                .translationX(direction == DIRECTION_LEFT ? shift : -shift)
                .setDuration(ANIMATION_MS).start();
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        if (!isOpened()) {
            return;
        }
        final View holder = menuHolders[openDirection];
        openDirection = -1;
        content.animate().scaleX(1f).scaleY(1f).translationX(0f).setDuration(ANIMATION_MS)
                .withEndAction(() -> {
                    if (!isOpened()) {
                        holder.setVisibility(INVISIBLE);
                    }
                }).start();
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each menu gets the part of the width the moved screen leaves free.
        int menuWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * MENU_WIDTH);
        for (FrameLayout holder : menuHolders) {
            holder.getLayoutParams().width = menuWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return true;
    }

    /** Returns whether this view takes the gesture away from the views inside it. */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                closeOnUp = isOpened() && isOnContent(downX, downY);
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (isOpened() || Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(ev.getY() - downY)) {
                    return closeOnUp;
                }
                // A swipe to the right opens the left menu, one to the left the right menu.
                int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
                float edge = getWidth() * SWIPE_EDGE;
                boolean fromEdge = direction == DIRECTION_LEFT ? downX < edge : downX > getWidth() - edge;
                if (fromEdge && !swipeDisabled[direction] && menuHolders[direction].getChildCount() > 0) {
                    openMenu(direction);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (closeOnUp) {
                    closeMenu();
                }
                closeOnUp = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
                closeOnUp = false;
                return false;
            default:
                return closeOnUp;
        }
    }

    private boolean isOnContent(float x, float y) {
        RectF bounds = new RectF(0, 0, content.getWidth(), content.getHeight());
        content.getMatrix().mapRect(bounds);
        bounds.offset(content.getLeft(), content.getTop());
        return bounds.contains(x, y);
    }
}
