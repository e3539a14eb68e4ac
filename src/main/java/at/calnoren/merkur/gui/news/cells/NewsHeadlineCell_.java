/*
 * Subclass of NewsHeadlineCell that inflates cell_news_headline into itself and binds its single
 * headline text view. Constructors register the view on a private notifier, and onFinishInflate
 * inflates once and then fires it. onViewChanged then looks up the headline. The build methods run
 * onFinishInflate at once, so views made in code are complete on return.
 */
package at.calnoren.merkur.gui.news.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import at.lordenex.merkurapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsHeadlineCell_
        extends NewsHeadlineCell
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public NewsHeadlineCell_(Context context) {
        super(context);
        init_();
    }

    public NewsHeadlineCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewsHeadlineCell_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static NewsHeadlineCell build(Context context, AttributeSet attrs, int defStyleAttr) {
        NewsHeadlineCell_ instance = new NewsHeadlineCell_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and the following notification happen at most once per
        // instance, however often onFinishInflate is called.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_news_headline, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current. Swapping in this view's notifier and
        // then restoring the old one ties the listener to this view alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static NewsHeadlineCell build(Context context, AttributeSet attrs) {
        NewsHeadlineCell_ instance = new NewsHeadlineCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewsHeadlineCell build(Context context) {
        NewsHeadlineCell_ instance = new NewsHeadlineCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the inflated layout has no such id, findViewById yields null and headline is set to
        // null.
        headline = (TextView) hasViews.internalFindViewById(R.id.headline);
    }

}
