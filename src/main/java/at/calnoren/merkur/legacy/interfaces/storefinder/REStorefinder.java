package at.calnoren.merkur.legacy.interfaces.storefinder;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.repositories.IReweAppRepository;

import java.text.DecimalFormat;

import javax.inject.Inject;

import org.androidannotations.api.BackgroundExecutor;
import org.threeten.bp.Duration;
import org.threeten.bp.OffsetDateTime;

/**
 * REStorefinder
 *
 * <p>This class controls the process of syncing the store list from the server to the device.
 *
 */
public abstract class REStorefinder
{
    @Inject IReweAppRepository appRepository;

    protected REStorefinder()
    {
        // Injection runs in the base constructor, so appRepository is set before any subclass
        // constructor body runs.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    /**
     * Implement the actions to take when the server data was successfully synced with local database
     */
    public abstract void onDownloadStoresSuccess();

    /**
     * Implement the actions to take when the server data couldn't be synced with the local database
     *
     * @param ex The exception that may have caused the sync not to be successful
     */
    public abstract void onDownloadStoresFailed(final Exception ex);

    /**
     * Handle an exception that occured during the sync process
     *
     * @param ex The exception that occured
     */
    private void handleException(final Exception ex)
    {
        onDownloadStoresFailed(ex);
    }

    /**
     * Download stores from server
     */
    private void download()
    {
        // The sync and both callbacks run on the background thread, not on the thread that called
        // downloadStores.
        BackgroundExecutor.execute(() -> {
            try
            {
            appRepository.syncStoresBlocking();
            onDownloadStoresSuccess();
            }
            catch (Exception ex)
            {
                handleException(ex);
            }
        });
    }

    public boolean isStoreToUpdate()
    {
        OffsetDateTime lastSynced = appRepository.getStoresLastSynced();
        // toDays truncates, so 14 days 23 hours counts as 14 and gives no update. A null timestamp
        // means never synced and always updates.
        OffsetDateTime now = OffsetDateTime.now();

        // Update if 15 or more days passed.
        return lastSynced == null || Duration.between(lastSynced, now).toDays() >= 15;
    }

    /**
     * Public method that can be called when the server data should be synced
     */
    public void downloadStores()
    {
        try
        {
            this.download();
        }
        catch (Exception ex)
        {
            handleException(ex);
        }
    }

    public static String formatDistance(Double distance)
    {
        if (distance == null)
        {
            return "";
        }

        if (distance < 1)
        {
            // Below 1 km the distance is shown in whole metres, truncated. For example, 0.4567
            // becomes "456 m".
            return ((int) (distance * 1000)) + " m";
        }
        else
        {
            // From 1 km up it is rounded to whole kilometres with DecimalFormat's default
            // half-even rounding. For example, 2.5 gives "2 km" and 3.6 gives "4 km".
            DecimalFormat f = new DecimalFormat("0");
            f.setMaximumFractionDigits(0);

            return f.format(distance) + " km";
        }
    }
}
