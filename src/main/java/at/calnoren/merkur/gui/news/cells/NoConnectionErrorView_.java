/*
 * Inflates the no-connection cell layout into this view and binds its title text, message text and
 * retry button to the inherited fields. Each constructor registers the instance with its own
 * view-changed notifier. onFinishInflate inflates the layout once and fires that notifier, which
 * calls onViewChanged to look the views up. The static build factories call onFinishInflate
 * themselves, because a view created in code does not get that call from a layout inflater.
 */
package at.calnoren.merkur.gui.news.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import at.lordenex.merkurapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoConnectionErrorView_ extends NoConnectionErrorView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when both a build factory and a layout inflater call
     * onFinishInflate on the same instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NoConnectionErrorView_(Context context) {
        super(context);
        init_();
    }

    public NoConnectionErrorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NoConnectionErrorView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static NoConnectionErrorView build(Context context) {
        NoConnectionErrorView_ instance = new NoConnectionErrorView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation and notification happen only on the first call, but super.onFinishInflate
        // still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_no_connection, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and attaches to whichever notifier is current,
        // so this notifier is swapped in first. The previous notifier is then restored so the
        // surrounding code keeps its own.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static NoConnectionErrorView build(Context context, AttributeSet attrs) {
        NoConnectionErrorView_ instance = new NoConnectionErrorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NoConnectionErrorView build(Context context, AttributeSet attrs, int defStyle) {
        NoConnectionErrorView_ instance = new NoConnectionErrorView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs only after inflation. An id not present in cell_no_connection leaves its field
        // null, since findViewById returns null for unknown ids.
        mTxtTitle = hasViews.internalFindViewById(R.id.cell_news_entry_message_heading);
        mTxtMessage = hasViews.internalFindViewById(R.id.cell_news_entry_message_content);
        mBtnRetry = hasViews.internalFindViewById(R.id.btn_retry);
    }

}
