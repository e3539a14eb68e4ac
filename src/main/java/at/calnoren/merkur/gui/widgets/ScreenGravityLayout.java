/*
 * A FrameLayout that first does the normal frame layout and then moves each horizontally centred
 * child so it sits at the centre of the screen width rather than this layout's own width. The
 * child is kept inside this layout's padded bounds. An optional relative view makes the centring
 * measure from that view's left edge instead of the window's. Children with other gravities keep
 * the position the frame gave them.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Usage: ADJUST the xml to this layout OR use setRelativeView(..) to adjust the positions to this parent layout
 */
public class ScreenGravityLayout extends FrameLayout {
    private View mRelativeView;

    public ScreenGravityLayout(Context context) {
        super(context);
    }

    public ScreenGravityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenGravityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRelativeView(View relativeView) {
        this.mRelativeView = relativeView;
    }

    public View getRelativeView() {
        return mRelativeView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int childCount = getChildCount();

        int parentLeft = getPaddingLeft();
        int parentRight = r - l - getPaddingRight();

        int parentTop = getPaddingTop();
        int parentBottom = b - t - getPaddingBottom();

        int[] parentOffset = new int[]{0, 0};
        // This layout's position in the window. Subtracting the relative view's position turns it
        // into an offset from that view.
        getLocationInWindow(parentOffset);

        if (mRelativeView != null) {
            int[] relativeOffset = new int[]{0, 0};
            mRelativeView.getLocationInWindow(relativeOffset);

            parentOffset[0] -= relativeOffset[0];
            parentOffset[1] -= relativeOffset[1];
        }

        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();

                int childLeft;

                int childTop;

                int gravity = lp.gravity;
                // Gravity -1 means unset, and is treated as centred.
                if (gravity == -1) {
                    gravity = Gravity.CENTER;
                }

                childLeft = child.getLeft();
                childTop = child.getTop();

                final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                switch (horizontalGravity) {
                    case Gravity.LEFT:
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                        // Example: screen width 1080, child width 200, no margins, layout at
                        // window x 100 and 800 wide with no padding. absoluteCenter is 440 and
                        // relativeCenter is 340, and the clamp leaves 340, so the child spans
                        // window x 440 to 640, centred on 540.
                        int absoluteCenter = (screenWidth - width) / 2 + lp.leftMargin - lp.rightMargin;
                        int relativeCenter = absoluteCenter - parentOffset[0]; // correct offset of possible nested layout
                        // The clamp keeps the child within the padded bounds when it fits. If the
                        // child is wider than the space, the right bound wins, because min is
                        // applied last.
                        int correctedCenter = Math.max(relativeCenter, lp.leftMargin + parentLeft);

                        childLeft = Math.min(correctedCenter, parentRight - width - lp.rightMargin);
                        break;
                    case Gravity.RIGHT:

                        break;
                    default:
                        break;
                }

                // Only the horizontal position changes; top and bottom stay as super.onLayout set
                // them.
                child.layout(childLeft, childTop, childLeft + width, child.getBottom());
            }
        }
    }
}
