/*
 * Stands in for com.commonsware.cwac.endless.EndlessAdapter (CWAC Endless, which no registry
 * serves). Written from the app's subclass (MerkurEndlessAdapter): it wraps a list adapter and,
 * while more is to come, adds a pending row at the end. When a row within loadAhead rows of the
 * end (or the pending row) is shown, it runs cacheInBackground on a background thread, then on
 * the main thread appendCachedData; keepOnAppending ends when cacheInBackground returns false
 * or fails.
 */
package com.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EndlessAdapter extends BaseAdapter {

    protected final AtomicBoolean keepOnAppending = new AtomicBoolean(true);

    private final Context context;
    private final ListAdapter wrapped;
    private final int pendingResource;
    private final int loadAhead;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loading;

    /**
     * @param pendingResource layout of the row shown at the end while more is to come
     * @param loadAhead       how many rows before the end the next load starts
     */
    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource, int loadAhead) {
        this.context = context;
        this.wrapped = wrapped;
        this.pendingResource = pendingResource;
        this.loadAhead = loadAhead;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Runs in the background; fetches the next items. Returns whether more are to come. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Runs on the main thread after cacheInBackground; adds the fetched items to the wrapped adapter. */
    protected abstract void appendCachedData();

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending.get() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    /** The pending row has a type of its own, after the wrapped adapter's types. */
    @Override
    public int getItemViewType(int position) {
        return position < wrapped.getCount() ? wrapped.getItemViewType(position) : wrapped.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < wrapped.getCount() && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int count = wrapped.getCount();
        if (keepOnAppending.get() && !loading && position >= count - loadAhead) {
            startLoading();
        }
        if (position < count) {
            return wrapped.getView(position, convertView, parent);
        }
        return convertView != null ? convertView
                : LayoutInflater.from(context).inflate(pendingResource, parent, false);
    }

    private void startLoading() {
        loading = true;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            boolean more = false;
            boolean failed = false;
            try {
                more = cacheInBackground();
            } catch (Exception e) {
                Log.e("EndlessAdapter", "Loading more items failed", e);
                failed = true;
            }
            final boolean keep = more;
            final boolean append = !failed;
            mainHandler.post(() -> {
                loading = false;
                keepOnAppending.set(keep);
                if (append) {
                    appendCachedData();
                }
                notifyDataSetChanged();
            });
        });
    }
}
