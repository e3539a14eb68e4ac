/*
 * Concrete NewsSmallTeaserCell that inflates cell_news_small_teaser into itself and binds the
 * eight view fields that setNewsEntry uses. Each constructor registers this view on its own
 * notifier. onFinishInflate inflates once and fires it, invoking onViewChanged to look up the
 * children by id. The build methods call onFinishInflate immediately, so a cell built in code can
 * be handed a news entry straight away.
 */
package at.calnoren.merkur.gui.news.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import at.calnoren.merkur.gui.widgets.EllipsizingTextView;
import at.lordenex.merkurapp.R;

import com.joooonho.SelectableRoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsSmallTeaserCell_
        extends NewsSmallTeaserCell
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public NewsSmallTeaserCell_(Context context) {
        super(context);
        init_();
    }

    public NewsSmallTeaserCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewsSmallTeaserCell_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static NewsSmallTeaserCell build(Context context) {
        NewsSmallTeaserCell_ instance = new NewsSmallTeaserCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the layout again and
        // rebinding the fields to a duplicate set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_news_small_teaser, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to the current notifier. Swapping in this view's
        // notifier routes the registration here, and restoring the previous one leaves enclosing
        // registrations intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets the caller pick the view type; a wrong type fails with
        // ClassCastException at the caller's cast.
        return (T) findViewById(id);
    }

    public static NewsSmallTeaserCell build(Context context, AttributeSet attrs) {
        NewsSmallTeaserCell_ instance = new NewsSmallTeaserCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewsSmallTeaserCell build(Context context, AttributeSet attrs, int defStyleAttr) {
        NewsSmallTeaserCell_ instance = new NewsSmallTeaserCell_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field read by setNewsEntry is assigned here. An id missing from the layout leaves
        // its field null, and setNewsEntry then throws NullPointerException. The casts also
        // require matching view types: the bottom heading and content must be EllipsizingTextView,
        // and the image and heading background SelectableRoundedImageView.
        mTxtHeadingTop = (TextView) hasViews.internalFindViewById(R.id.cell_news_entry_editorial_heading_top);
        mConstraintLayoutRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.cell_news_entry_editorial_constraintLayout_root);
        mConstraintLayoutImg = (ConstraintLayout) hasViews.internalFindViewById(R.id.cell_news_entry_editorial_constraintLayout_img);
        mTxtHeadingBottom = (EllipsizingTextView) hasViews.internalFindViewById(R.id.cell_news_entry_editorial_heading_bottom);
        mTxtContent = (EllipsizingTextView) hasViews.internalFindViewById(R.id.cell_news_entry_editorial_content);
        mHeadingBackground = (SelectableRoundedImageView) hasViews.internalFindViewById(R.id.cell_news_entry_editorial_heading_background);
        mItemImage = (SelectableRoundedImageView) hasViews.internalFindViewById(R.id.cell_news_entry_editorial_image);
        txtMore = (TextView) hasViews.internalFindViewById(R.id.cell_news_entry_editorial_more);
    }

}
