/*
 * Builds ErrorToastView with its content from the view_toast layout, using the AndroidAnnotations
 * notifier to bind the message TextView. Each constructor registers the instance on its own
 * notifier and runs init. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged to look up the TextView. The static build methods construct the view
 * and call onFinishInflate at once, for views made in code rather than from XML.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import at.lordenex.merkurapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ErrorToastView_ extends ErrorToastView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ErrorToastView_(Context context) {
        super(context);
        init_();
    }

    public ErrorToastView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ErrorToastView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ErrorToastView build(Context context) {
        ErrorToastView_ instance = new ErrorToastView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_toast, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration below goes to whichever notifier is current, so this instance's
        // own notifier is swapped in and the previous one is restored afterwards, leaving other
        // views unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ErrorToastView build(Context context, AttributeSet attrs) {
        ErrorToastView_ instance = new ErrorToastView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ErrorToastView build(Context context, AttributeSet attrs, int defStyle) {
        ErrorToastView_ instance = new ErrorToastView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtMessage = ((TextView) hasViews.internalFindViewById(R.id.txt_message));
    }

}
