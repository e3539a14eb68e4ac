/*
 * Declares access to client configurations, stores and company donations. Configs and stores each
 * have a local read and a blocking sync that returns the synced list. The store sync time can be
 * read as a nullable timestamp and reset separately, and app-update status is published through a
 * BehaviorRelay.
 */
package at.calnoren.merkur.business.repositories

import at.calnoren.merkur.business.ClientConfigKey
import at.calnoren.merkur.business.model.DonationsOverview
import at.calnoren.merkur.legacy.interfaces.entities.REConfig
import at.calnoren.merkur.legacy.interfaces.entities.REStore
import com.jakewharton.rxrelay2.BehaviorRelay
import java.sql.SQLException
import org.threeten.bp.OffsetDateTime

interface IReweAppRepository {

    fun getConfigFromDatabase(key: ClientConfigKey): REConfig?

    fun getConfigsFromDatabase(): List<REConfig>

    /**
     * Unlike syncStoresBlocking, this declares no checked exception for Java callers.
     */
    fun syncConfigsBlocking(): List<REConfig>

    fun getStoresCount(): Long

    @Throws(InterruptedException::class)
    fun syncStoresBlocking(): List<REStore>

    /**
     * Nullable, so callers must allow for no recorded sync time.
     */
    fun getStoresLastSynced(): OffsetDateTime?

    fun resetStoresLastSynced()

    @Throws(SQLException::class)
    fun initDefaultConfigs()

    suspend fun getRoundUpForCompany(): DonationsOverview

    /**
     * Indicator whether an app update is required
     */
    val isAppUpdateRequired: BehaviorRelay<Boolean>
}
