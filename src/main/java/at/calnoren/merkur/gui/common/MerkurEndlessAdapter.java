/*
 * A base list adapter that loads data a page at a time as the list is scrolled. EndlessAdapter
 * calls cacheInBackground in the background, which fetches one page through getList into mList. It
 * then calls appendCachedData, which adds that page to the wrapped adapter. A page shorter than
 * pageSize ends loading. clearAdapter starts over from page 1.
 */
package at.calnoren.merkur.gui.common;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import at.lordenex.merkurapp.R;

import com.commonsware.cwac.endless.EndlessAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MerkurEndlessAdapter<T> extends EndlessAdapter {

    private int pageSize = 25;

    /**
     * Holds only the most recently fetched page, because cacheInBackground clears it each time.
     */
    private List<T> mList = new ArrayList<T>();

    /**
     * Pages are counted from 1 and move forward after every fetch.
     */
    private int page = 1;

    public MerkurEndlessAdapter(Context context, ArrayAdapter<T> wrapped) {
        super(context, wrapped, R.layout.cell_endless_adapter, 25);
    }

    public MerkurEndlessAdapter(Context context, BaseAdapter wrapped) {
        super(context, wrapped, R.layout.cell_endless_adapter, 25);
    }

    @Override
    protected void appendCachedData() {
        // The wrapped adapter must be an ArrayAdapter<T>, including when the BaseAdapter
        // constructor was used.
        ArrayAdapter<T> wrapped = (ArrayAdapter<T>) getWrappedAdapter();
        if (mList != null) {
            for (T item : mList) {
                wrapped.add(item);
            }
        }
    }

    public abstract List<T> getList(int page, int limit);

    public abstract List<T> addDummyObjectsToEnd(List<T> list);

    public void resetPage() {
        page = 1;
    }

    /**
     * Unlike resetPage, this also empties the list and switches appending back on after a short
     * page has stopped it.
     */
    public void clearAdapter() {
        ((ArrayAdapter<T>) getWrappedAdapter()).clear();
        keepOnAppending.set(true);
        page = 1;
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        mList.clear();
        List<T> pageItems = getList(page, pageSize);
        if (pageItems != null) {
            mList.addAll(pageItems);
        }
        // The page moves forward even when getList returned null or an empty list.
        page++;
        // A short page means there is nothing more to load. For example, 10 items with pageSize 25
        // get passed through addDummyObjectsToEnd and loading stops; exactly 25 items keeps it
        // going.
        if (mList.size() < pageSize) {
            mList = addDummyObjectsToEnd(mList);
            return false;
        } else {
            return true;
        }
    }
}
