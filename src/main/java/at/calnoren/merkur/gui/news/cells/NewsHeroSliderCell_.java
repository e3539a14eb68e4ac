/*
 * Subclass of NewsHeroSliderCell that inflates cell_news_hero_slider into itself, binds the
 * ViewPager and then hands control to afterViews. The constructor registers the notifier, and
 * onFinishInflate inflates once and notifies. onViewChanged assigns viewPager before calling
 * afterViews. The build methods trigger this sequence at once for views made in code.
 */
package at.calnoren.merkur.gui.news.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import at.lordenex.merkurapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsHeroSliderCell_
        extends NewsHeroSliderCell
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public NewsHeroSliderCell_(Context context) {
        super(context);
        init_();
    }

    public NewsHeroSliderCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewsHeroSliderCell_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static NewsHeroSliderCell build(Context context, AttributeSet attrs, int defStyleAttr) {
        NewsHeroSliderCell_ instance = new NewsHeroSliderCell_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The notification sits inside this guard, so onViewChanged, and with it afterViews, runs
        // at most once per view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_news_hero_slider, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets the current notifier. The swap places it in this view's notifier,
        // and restoring the previous one leaves any enclosing view unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static NewsHeroSliderCell build(Context context, AttributeSet attrs) {
        NewsHeroSliderCell_ instance = new NewsHeroSliderCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewsHeroSliderCell build(Context context) {
        NewsHeroSliderCell_ instance = new NewsHeroSliderCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.hero_slider_view_pager);
        // Runs only after viewPager is assigned; calling it before the lookup would hand
        // afterViews an unset field.
        afterViews();
    }

}
