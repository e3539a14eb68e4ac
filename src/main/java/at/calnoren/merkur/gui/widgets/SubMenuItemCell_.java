/*
 * Subclass of SubMenuItemCell that inflates the cell layout into itself and binds the title and
 * icon views through the AndroidAnnotations view-change notifier. Each constructor registers this
 * object as a listener on its own notifier. onFinishInflate inflates once and then notifies, which
 * calls onViewChanged to fill mTxtTitle and mImgIcon. The static build methods run onFinishInflate
 * right away, so cells made in code are ready for setTitle and setIcon.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubMenuItemCell_ extends SubMenuItemCell implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubMenuItemCell_(Context context) {
        super(context);
        init_();
    }

    public SubMenuItemCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubMenuItemCell_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SubMenuItemCell build(Context context) {
        SubMenuItemCell_ instance = new SubMenuItemCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being inflated a second time when build has already
        // called this method and the framework calls it again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), at.lordenex.merkurapp.R.layout.cell_submenu, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this object's notifier is swapped
        // in briefly and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SubMenuItemCell build(Context context, AttributeSet attrs) {
        SubMenuItemCell_ instance = new SubMenuItemCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubMenuItemCell build(Context context, AttributeSet attrs, int defStyle) {
        SubMenuItemCell_ instance = new SubMenuItemCell_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtTitle = hasViews.internalFindViewById(at.lordenex.merkurapp.R.id.txt_menu_title);
        mImgIcon = hasViews.internalFindViewById(at.lordenex.merkurapp.R.id.img_menu_icon);
    }

}
