/*
 * Action bar view that inflates R.layout.actionbar into itself and binds its child views to the
 * parent class's fields. Each constructor registers the object as a listener on its own notifier.
 * onFinishInflate inflates the layout once and then notifies, which runs onViewChanged to look up
 * the six children. The static build factories call onFinishInflate themselves. Until that has
 * happened the fields are null, so parent methods such as setTitle or setActionBar would throw on
 * them.
 */
package at.calnoren.merkur.gui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.calnoren.merkur.gui.widgets.ScreenGravityLayout;
import at.lordenex.merkurapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MerkurActionbarView_ extends MerkurActionbarView
    implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance, so view binding for this object never reaches listeners of other
     * views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MerkurActionbarView_(Context context) {
        super(context);
        init_();
    }

    public MerkurActionbarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MerkurActionbarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Guards against a second inflation, so onFinishInflate can be called more than once without
     * adding the layout twice.
     */
    private boolean alreadyInflated_ = false;

    public static MerkurActionbarView build(Context context) {
        MerkurActionbarView_ instance = new MerkurActionbarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children directly to this FrameLayout, so findViewById on this
            // view finds them.
            inflate(getContext(), R.layout.actionbar, this);
            // Notifying here is what calls onViewChanged and fills the fields.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call adds this listener to it.
        // It then restores the previous notifier, so a view being built at the same time keeps its
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a caller expecting the wrong view type fails only where the
        // result is used.
        return (T)findViewById(id);
    }

    public static MerkurActionbarView build(Context context, AttributeSet attrs) {
        MerkurActionbarView_ instance = new MerkurActionbarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MerkurActionbarView build(Context context, AttributeSet attrs, int defStyle) {
        MerkurActionbarView_ instance = new MerkurActionbarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the inflated layout with the matching type; a missing id leaves
        // the field null, and a wrong type throws ClassCastException here.
        mMenuButton = (View) hasViews.internalFindViewById(R.id.actionbar_menu);
        mTitleTextView = (TextView) hasViews.internalFindViewById(R.id.actionbar_title);
        mImgLogo = (ImageView) hasViews.internalFindViewById(R.id.img_logo);
        mImgCardImage = (ImageView) hasViews.internalFindViewById(R.id.img_card_image);
        mCardImageContainer = (View) hasViews.internalFindViewById(R.id.view_card_image_container);
        mScreenGravityLayout = (ScreenGravityLayout) hasViews.internalFindViewById(R.id.gravity_layout);
    }

}
