package at.calnoren.merkur.business;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.repositories.IReweAppRepository;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The StoreFinder downloads the list of available stores (which are
 * in fact, markets) from the server.
 * <p>
 * An {@link #ACTION_LOADING_STORES} broadcast is sent out whenever the loading state changes.
 */
public class StoreFinder {
    /**
     * The intent action broadcasted when the loading state of the stores has changed.
     */
    public static final String ACTION_LOADING_STORES = "at.calnoren.merkur.data.StoreFinder.ACTION_LOADING_STORES";
    private static final String LOG_TAG = "StoreFinder";

    @Inject
    IReweAppRepository appRepository;

    Context mContext;

    //Means: The StoreFinder is not doing anything
    private boolean mLoadingStores = false;
    private final Object mUpdateLock = new Object();

    /**
     * Field injection needs the application component to be built before any StoreFinder is
     * constructed.
     */
    StoreFinder() {
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    /**
     * @return True if the store finder is currently downloading stores
     */
    public synchronized boolean isLoadingStores() {
        return mLoadingStores;
    }

    /**
     * The broadcast goes out on every call, even when the value does not change, and carries no
     * extras; receivers must call isLoadingStores to read the state.
     */
    private synchronized void setLoadingStores(boolean v) {
        mLoadingStores = v;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(ACTION_LOADING_STORES));
    }

    /**
     * Syncs the stores blocking on the calling thread.
     * Throws if a download is already running.
     */
    public void downloadStores() {
        // This check is outside mUpdateLock, so two threads can both pass it; the second then
        // waits on the lock and downloads again once the first finishes.
        if (isLoadingStores()) {
            // This should never happen
            throw new IllegalStateException("Do not download stores if they are already downloading");
        }

        // Serializes downloads so only one syncStoresBlocking runs at a time.
        synchronized (mUpdateLock) {
            try {
                setLoadingStores(true);
                appRepository.syncStoresBlocking();
            } catch (Exception ex) {
                Timber.tag(LOG_TAG).e(ex, "Could not sync stores.");
            } finally {
                setLoadingStores(false);
            }
        }
    }

}
