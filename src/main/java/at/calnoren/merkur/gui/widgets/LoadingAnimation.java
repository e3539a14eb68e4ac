/*
 * A frame whose image spins endlessly as a loading indicator. initViews must run after mImgLoading
 * is bound, and setProgressImage swaps the picture without touching the rotation.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LoadingAnimation extends FrameLayout {
    public LoadingAnimation(Context context) {
        super(context);
    }

    public LoadingAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ImageView mImgLoading;

    void initViews() {
        // Both pivots are half of the view's own size, so the image turns a full circle about its
        // centre, repeating without end at 1500 ms per turn.
        Animation rotationAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotationAnimation.setRepeatCount(Animation.INFINITE);

        rotationAnimation.setDuration(1500);
        mImgLoading.setAnimation(rotationAnimation);
    }

    public void setProgressImage(int resId) {
        mImgLoading.setImageResource(resId);
    }
}
