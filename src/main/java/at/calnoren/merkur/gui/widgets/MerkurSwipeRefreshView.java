/*
 * Both constructors end in the two-argument one, so the green spinner colour is set whether the
 * view is built in code or inflated from XML.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.lordenex.merkurapp.R;

/**
 * Pull-to-refresh layout with the spinner in the app's colour.
 */
public class MerkurSwipeRefreshView extends SwipeRefreshLayout {

    public MerkurSwipeRefreshView(Context context) {
        this(context, null);
    }

    public MerkurSwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.green);
    }
}
