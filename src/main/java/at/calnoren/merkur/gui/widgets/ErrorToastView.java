/*
 * A frame holding one message TextView that is assigned from outside this class after its layout
 * is inflated; init sizes the frame to the parent's full width and to its content's height.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ErrorToastView extends FrameLayout {

    TextView mTxtMessage;

    public ErrorToastView(Context context) {
        super(context);
    }

    public ErrorToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs mTxtMessage to be bound, so call this only after inflation.
     */
    public void setText(String text) {
        mTxtMessage.setText(text);
    }

    void init() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
