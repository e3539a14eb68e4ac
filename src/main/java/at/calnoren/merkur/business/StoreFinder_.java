/*
 * Keeps one process-wide StoreFinder: the first getInstance_ call builds it from the application
 * context, and later calls return that same object whatever Context they pass.
 */
package at.calnoren.merkur.business;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreFinder_
        extends StoreFinder {
    private static StoreFinder_ instance_;
    private Context context_;
    private Object rootFragment_;

    private StoreFinder_(Context context) {
        context_ = context;
    }

    private StoreFinder_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static StoreFinder_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view-change notifier while building the instance and puts the
            // previous one back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new StoreFinder_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Sets mContext, which StoreFinder hands to LocalBroadcastManager for its loading broadcasts,
     * so this must run before downloadStores.
     */
    private void init_() {
        mContext = context_;
    }
}
