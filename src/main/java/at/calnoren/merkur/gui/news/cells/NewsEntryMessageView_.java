/*
 * Concrete NewsEntryMessageView that inflates cell_news_entry_message into itself and fills the
 * parent's seven view fields. Each constructor registers the view on its own notifier.
 * onFinishInflate inflates once and fires that notifier, running onViewChanged to look up the
 * children and wire the hide icon to onHideClick. The build methods call onFinishInflate right
 * away, so a view built in code has its fields set on return. A view inflated from XML gets them
 * when the framework calls onFinishInflate.
 */
package at.calnoren.merkur.gui.news.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.lordenex.merkurapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class NewsEntryMessageView_
        extends NewsEntryMessageView
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public NewsEntryMessageView_(Context context) {
        super(context);
        init_();
    }

    public NewsEntryMessageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewsEntryMessageView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static NewsEntryMessageView build(Context context) {
        NewsEntryMessageView_ instance = new NewsEntryMessageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if onFinishInflate runs more than
        // once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_news_entry_message, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to the current notifier. The swap therefore routes
        // this registration into the view's own notifier, and putting the previous notifier back
        // leaves enclosing registrations alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets the caller choose the view type; a mismatch shows up as a
        // ClassCastException at the caller's cast.
        return (T) findViewById(id);
    }

    public static NewsEntryMessageView build(Context context, AttributeSet attrs) {
        NewsEntryMessageView_ instance = new NewsEntryMessageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewsEntryMessageView build(Context context, AttributeSet attrs, int defStyleAttr) {
        NewsEntryMessageView_ instance = new NewsEntryMessageView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImgIcon = (ImageView) hasViews.internalFindViewById(R.id.cell_news_entry_message_icon);
        mTxtHeading = (TextView) hasViews.internalFindViewById(R.id.cell_news_entry_message_heading);
        mTxtContent = (TextView) hasViews.internalFindViewById(R.id.cell_news_entry_message_content);
        mImgHide = (ImageView) hasViews.internalFindViewById(R.id.cell_news_entry_message_hide);
        mButtonLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.cell_news_entry_button_layout);
        mTxtButtonLeft = (TextView) hasViews.internalFindViewById(R.id.cell_news_entry_button_left);
        mTxtButtonRight = (TextView) hasViews.internalFindViewById(R.id.cell_news_entry_button_right);
        // findViewById returns null when the layout lacks the id, so the click handler is attached
        // only if the hide icon exists.
        if ( mImgHide != null ) {
            mImgHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsEntryMessageView_.this.onHideClick();
                }
            });
        }
    }


}
