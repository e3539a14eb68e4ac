/*
 * Error panel with a title, a message and a retry button, where title and message accept either
 * text or a string resource id.
 */
package at.calnoren.merkur.gui.news.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NoConnectionErrorView
    extends FrameLayout
{

    /**
     * No code in this class or its constructors assigns these fields. They must be bound to child
     * views before any setter runs, or the setters throw NullPointerException.
     */
    TextView mTxtTitle;
    TextView mTxtMessage;
    Button mBtnRetry;

    public void setTitle(CharSequence title) {
        mTxtTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTxtTitle.setText(resId);
    }

    public void setMessage(CharSequence text) {
        mTxtMessage.setText(text);
    }

    public void setMessage(int resId) {
        mTxtMessage.setText(resId);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        mBtnRetry.setOnClickListener(listener);
    }

    public NoConnectionErrorView(Context context) {
        super(context);
    }

    public NoConnectionErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoConnectionErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
