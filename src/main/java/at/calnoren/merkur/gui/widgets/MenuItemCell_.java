/*
 * Builds MenuItemCell with its content from the cell_main_menu layout and wires up its views.
 * Constructors register the instance on its own AndroidAnnotations notifier. onFinishInflate
 * inflates the layout once and fires that notifier. onViewChanged then binds the title, status,
 * icon, submenu list, root and scroll views, and routes clicks on the item view into onClickItem.
 * The build methods run construction and inflation together for cells made in code.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.lordenex.merkurapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuItemCell_ extends MenuItemCell
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate idempotent, so the layout is added only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuItemCell_(Context context) {
        super(context);
        init_();
    }

    public MenuItemCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MenuItemCell_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MenuItemCell build(Context context, AttributeSet attrs, int defStyle) {
        MenuItemCell_ instance = new MenuItemCell_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_main_menu, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current static notifier, so this instance's own notifier is
        // swapped in and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MenuItemCell build(Context context, AttributeSet attrs) {
        MenuItemCell_ instance = new MenuItemCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MenuItemCell build(Context context) {
        MenuItemCell_ instance = new MenuItemCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields back every setter and the submenu toggle in MenuItemCell, so they must be
        // set before any of them runs.
        mTxtTitle = ((TextView) hasViews.internalFindViewById(R.id.txt_menu_title));
        mTxtStatus = ((TextView) hasViews.internalFindViewById(R.id.txt_menu_status_text));
        mImgIcon = ((ImageView) hasViews.internalFindViewById(R.id.img_menu_icon));
        mSubmenuList = ((LinearLayout) hasViews.internalFindViewById(R.id.view_submenu));
        mViewRoot = ((View) hasViews.internalFindViewById(R.id.view_root));
        mScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.scrollview_horizontal));
        {
            View view = hasViews.internalFindViewById(R.id.view_item);
            // Without a view_item view the cell gets no click handler, and onClickItem is not
            // reached from here.
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Routes through onClickItem, so a listener given to setOnClickListener
                        // takes precedence over the default submenu toggle.
                        MenuItemCell_.this.onClickItem();
                    }

                }
                );
            }
        }
    }

}
