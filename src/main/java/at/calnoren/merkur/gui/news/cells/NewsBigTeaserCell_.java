/*
 * Subclass of NewsBigTeaserCell that inflates cell_news_big_teaser into itself and then binds the
 * image and buttonText fields. Each constructor registers this view on its own notifier.
 * onFinishInflate inflates the layout once and fires that notifier, which runs onViewChanged to
 * look up the children. The build methods call onFinishInflate immediately, so a cell made in code
 * is complete on return.
 */
package at.calnoren.merkur.gui.news.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import at.lordenex.merkurapp.R;

import com.joooonho.SelectableRoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsBigTeaserCell_
        extends NewsBigTeaserCell
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public NewsBigTeaserCell_(Context context) {
        super(context);
        init_();
    }

    public NewsBigTeaserCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewsBigTeaserCell_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static NewsBigTeaserCell build(Context context, AttributeSet attrs, int defStyleAttr) {
        NewsBigTeaserCell_ instance = new NewsBigTeaserCell_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation to one pass, so a second onFinishInflate call, such as a build
        // call followed by another, never adds a second copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_news_big_teaser, this);
            // Inflation must come first, because the notification runs onViewChanged and its
            // lookups find nothing until the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current. Swapping in this
        // view's notifier routes the registration here, and restoring the previous one leaves any
        // enclosing view's registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static NewsBigTeaserCell build(Context context, AttributeSet attrs) {
        NewsBigTeaserCell_ instance = new NewsBigTeaserCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewsBigTeaserCell build(Context context) {
        NewsBigTeaserCell_ instance = new NewsBigTeaserCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = (SelectableRoundedImageView) hasViews.internalFindViewById(com.facebook.stetho.R.id.image);
        buttonText = (TextView) hasViews.internalFindViewById(R.id.buttonText);
    }

}
