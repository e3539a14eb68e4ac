/*
 * Builds LoadingAnimation with its content from the view_loadinganimation layout. Constructors
 * register the instance on its own AndroidAnnotations notifier. onFinishInflate inflates the
 * layout once and fires that notifier, whose onViewChanged binds the image and only then
 * configures the rotation through initViews. The build methods construct the view and call
 * onFinishInflate at once, for views made in code.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import at.lordenex.merkurapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingAnimation_ extends LoadingAnimation
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflating and notifying again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoadingAnimation_(Context context) {
        super(context);
        init_();
    }

    public LoadingAnimation_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoadingAnimation_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static LoadingAnimation build(Context context) {
        LoadingAnimation_ instance = new LoadingAnimation_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loadinganimation, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's own notifier is
        // swapped in and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects.
        return (T) findViewById(id);
    }

    public static LoadingAnimation build(Context context, AttributeSet attrs) {
        LoadingAnimation_ instance = new LoadingAnimation_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoadingAnimation build(Context context, AttributeSet attrs, int defStyleAttr) {
        LoadingAnimation_ instance = new LoadingAnimation_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initViews uses mImgLoading, so this lookup must come before it.
        mImgLoading = ((ImageView) hasViews.internalFindViewById(R.id.img_loading));
        initViews();
    }

}
