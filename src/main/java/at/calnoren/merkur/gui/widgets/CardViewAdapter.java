/*
 * A base list adapter that draws each row as one segment of a card, based on where the row sits in
 * the list: a lone row gets the single look, the first row gets the top look, the last row gets
 * the bottom look and every other row gets the middle look. Subclasses supply the data through
 * getItems and fill each row in bindView. When no recycled view is passed in, getView inflates the
 * cell layout, sets the segment background on the cell or on a chosen child view, and then binds
 * the row.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import at.lordenex.merkurapp.R;

import java.util.List;

public abstract class CardViewAdapter<T> extends BaseAdapter {

    public enum CardViewType {
        SINGLE, TOP, MIDDLE, BOTTOM;
        /**
         * The values array is cached so that fromInteger does not copy it on each call; a value
         * outside 0..3 throws ArrayIndexOutOfBoundsException.
         */
        private static final CardViewType[] enumValues = CardViewType.values();
        public static CardViewType fromInteger(int value) {
            return enumValues[value];
        }
    }

    /**
     * May return null, which getCount reports as zero rows; getItem calls it directly.
     */
    public abstract List<T> getItems();
    public abstract void bindView(View view, int position);

    private Context mContext;
    private int mCellLayout;
    private int mBackgroundViewId;

    public CardViewAdapter(Context context, int cellLayout) {
        // -1 means there is no background child, so getView puts the background on the inflated
        // root view.
        this(context, cellLayout, -1);
    }

    public CardViewAdapter(Context context, int cellLayout, int backgroundViewId) {
        mContext = context;
        mCellLayout = cellLayout;
        mBackgroundViewId = backgroundViewId;
    }

    @Override
    public final int getCount() {
        List<T> itemList = getItems();
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types, one per segment, matching the ordinals that getItemViewType returns.
        return CardViewType.values().length;
    }

    protected CardViewType getCardViewType(int position) {
        CardViewType result;
        // SINGLE is checked first so that a one-row list is not classed as TOP; with three rows,
        // positions 0, 1 and 2 give TOP, MIDDLE and BOTTOM.
        if (getCount() == 1) {
            result = CardViewType.SINGLE;
        } else if (position == 0) {
            result = CardViewType.TOP;
        } else if (position == getCount() - 1) {
            result = CardViewType.BOTTOM;
        } else {
            result = CardViewType.MIDDLE;
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        return getCardViewType(position).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            View view = LayoutInflater.from(mContext).inflate(mCellLayout, parent, false);
            View backgroundView = mBackgroundViewId > -1 ? view.findViewById(mBackgroundViewId) : view;
            // The background is set only when the view is inflated; a recycled view keeps its
            // background, which stays right because the list reuses views only within the same
            // view type.
            setCardViewBackground(backgroundView, CardViewType.fromInteger(getItemViewType(position)));
            convertView = view;
        }
        // Runs for both new and recycled cells, so bindView must reset all content that depends on
        // the item.
        bindView(convertView, position);
        return convertView;
    }

    private void setCardViewBackground(View view, CardViewType cardViewType) {
        int backgroundResId;
        switch (cardViewType) {
        case SINGLE:
            backgroundResId = R.drawable.selector_cell_single;
            break;
        case TOP:
            backgroundResId = R.drawable.selector_cell_top;
            break;
        case MIDDLE:
            backgroundResId = R.drawable.selector_cell_middle;
            break;
        case BOTTOM:
            backgroundResId = R.drawable.selector_cell_bottom;
            break;
        default:
            backgroundResId = -1;
            break;
        }
        view.setBackgroundResource(backgroundResId);
    }

}
