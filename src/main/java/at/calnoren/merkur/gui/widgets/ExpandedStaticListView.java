/*
 * A ListView that measures itself tall enough to show all its rows at once.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandedStaticListView extends ListView {
    public ExpandedStaticListView(Context context) {
        super(context);
    }

    public ExpandedStaticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedStaticListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The incoming height spec is discarded and replaced by AT_MOST with Integer.MAX_VALUE >> 2.
     * The shift keeps the size within the bits MeasureSpec reserves for sizes, because its top two
     * bits hold the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the largest possible height so every item is laid out
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
