/*
 * A ScrollView holds one vertical LinearLayout: the inflated header comes first, then one
 * MenuItemCell row per visible menu item. showItems throws away every row after the headers and
 * rebuilds them from the MenuBuilder. The menu subclass calls it on every item change once
 * mMenuReady is true; the constructor and setCheckedItem clear or hold the flag while they change
 * many items, then rebuild once. A click on a row passes that row's MenuItem to the listener.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.content.ContextCompat;

import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side navigation: the header views on top, then one row per visible item of the menu, scrolling
 * as a whole. XML: app:headerLayout (one header) and app:menu. Changes made through
 * {@link #getMenu()} (visibility, checked state) show at once.
 */
public class CustomNavigationView extends ScrollView {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    /**
     * Children are the headers first, then the rows; showItems relies on this order to keep the
     * headers.
     */
    private final LinearLayout mContent;
    /**
     * Its size is both the number of headers and the index of the first menu row in mContent.
     */
    private final List<View> mHeaders = new ArrayList<>();
    private final MenuBuilder mMenu;
    /**
     * While null, clicks on rows are ignored; the listener's return value is not used.
     */
    private OnNavigationItemSelectedListener mListener;
    // Set once the menu is inflated, so the rows are not rebuilt for every inflated item.
    private boolean mMenuReady;

    public CustomNavigationView(Context context) {
        this(context, null);
    }

    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the content to at least the height of the scroll view when the rows are few.
        setFillViewport(true);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The menu calls onItemsChanged when its items change, for example when visibility or the
        // checked state is set through getMenu.
        mMenu = new MenuBuilder(context) {
            @Override
            public void onItemsChanged(boolean structureChanged) {
                super.onItemsChanged(structureChanged);
                if (mMenuReady) {
                    showItems();
                }
            }
        };

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomNavigationView);
        // 0 means the attribute is absent; each of the two is then skipped.
        int headerLayout = a.getResourceId(R.styleable.CustomNavigationView_headerLayout, 0);
        int menuRes = a.getResourceId(R.styleable.CustomNavigationView_menu, 0);
        a.recycle();

        if (headerLayout != 0) {
            // mContent is passed only for the layout params; the header is attached by hand and
            // recorded in mHeaders.
            View header = LayoutInflater.from(context).inflate(headerLayout, mContent, false);
            mHeaders.add(header);
            mContent.addView(header);
        }
        if (menuRes != 0) {
            // Each inflated item fires onItemsChanged, but mMenuReady is still false, so no rows
            // are built yet.
            new SupportMenuInflater(context).inflate(menuRes, mMenu);
        }
        mMenuReady = true;
        // One build after setup; without a menu attribute it leaves only the header.
        showItems();
    }

    public View getHeaderView(int index) {
        // Only index 0 is valid, and only when a header layout was given; any other index throws
        // IndexOutOfBoundsException.
        return mHeaders.get(index);
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Checks the item with this id and unchecks all others.
     */
    public void setCheckedItem(int itemId) {
        // With the flag off, checking five items causes one rebuild instead of five; an id that
        // matches no item leaves every item unchecked.
        mMenuReady = false;
        for (int i = 0; i < mMenu.size(); i++) {
            MenuItem item = mMenu.getItem(i);
            item.setChecked(item.getItemId() == itemId);
        }
        mMenuReady = true;
        showItems();
    }

    private void showItems() {
        // For example, with one header and seven children, this removes the six rows at indexes 1
        // to 6; when there are no rows, it removes nothing.
        mContent.removeViews(mHeaders.size(), mContent.getChildCount() - mHeaders.size());
        int checkedColor = ContextCompat.getColor(getContext(), R.color.green_dark);
        // Hidden items get no row.
        for (final MenuItemImpl item : mMenu.getVisibleItems()) {
            MenuItemCell cell = MenuItemCell_.build(getContext());
            // A null title shows as the text null.
            cell.setTitle(String.valueOf(item.getTitle()));
            cell.setIcon(item.getIcon());
            cell.setBackgroundColor(item.isChecked() ? checkedColor : Color.TRANSPARENT);
            // Each lambda captures its own item, so the listener receives the item of the tapped
            // row.
            cell.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onNavigationItemSelected(item);
                }
            });
            mContent.addView(cell);
        }
    }
}
