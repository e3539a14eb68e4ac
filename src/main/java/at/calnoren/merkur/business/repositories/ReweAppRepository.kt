/*
 * Keeps client configuration and the store list in the local database in step with the remote app
 * interface, and reads both back. Config and store syncs block the calling thread on a suspend
 * call, then write the results through the database manager. After a config sync, the stored
 * minimum version is compared with the installed version, and the result may push true into the
 * update relay. Config sync and the version check share one lock. Database errors are logged and
 * turned into null, an empty list or -1, while errors from the remote calls propagate to the
 * caller.
 */
package at.calnoren.merkur.business.repositories

import at.calnoren.merkur.business.ClientConfigKey
import at.calnoren.merkur.business.ClientConfigKey.*
import at.calnoren.merkur.business.PreferencesKey
import at.calnoren.merkur.business.model.DonationsOverview
import at.calnoren.merkur.business.rest.interfaces.BizInterfaceClient
import at.calnoren.merkur.business.rest.interfaces.ReweAppInterface
import at.calnoren.merkur.extensions.toDonationsOverview
import at.calnoren.merkur.extensions.toREConfig
import at.calnoren.merkur.extensions.toREStore
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager
import at.calnoren.merkur.legacy.interfaces.entities.REConfig
import at.calnoren.merkur.legacy.interfaces.entities.REStore

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.jakewharton.rxrelay2.BehaviorRelay

import java.sql.SQLException

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

class ReweAppRepository
@Inject constructor(
	private val reweAppInterface: ReweAppInterface,
	private val bizInterface: BizInterfaceClient,
	private val reweDatabaseManager: REDatabaseManager,
	sharedPrefs: RxSharedPreferences
) : IReweAppRepository {
	// Starts as false, and this class only ever sets it to true, from syncConfigsBlocking.
	override val isAppUpdateRequired: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

	// The timestamp is stored as an ISO date-time string, and OffsetDateTime.MIN is the default
	// meaning the stores have never been synced.
	private val storesLastSynced = sharedPrefs.getObject(PreferencesKey.STORES_LAST_SYNCED.name, OffsetDateTime.MIN, object : Preference.Converter<OffsetDateTime> {
		override fun deserialize(serialized: String): OffsetDateTime {
			return OffsetDateTime.parse(serialized, DateTimeFormatter.ISO_DATE_TIME)
		}

		override fun serialize(value: OffsetDateTime): String {
			return value.format(DateTimeFormatter.ISO_DATE_TIME)
		}
	})

	// Both syncConfigsBlocking and isAppUpdateRequiredByConfig synchronize on this. The nested
	// acquisition works because JVM monitors are reentrant.
	private val configLoadingLock = Object()


	// Builds one config per enum key. Because the when is used as an expression, every key needs a
	// branch. createIfNotExists keeps rows that already exist, so values from an earlier server
	// sync are not overwritten.
	override fun initDefaultConfigs() {
		val configs = ClientConfigKey.values().map { configKey ->
			val value = when (configKey) {
				LOYALTY_CARD_IMAGE -> "https://files.retailer.example/downloads_MS/Kundenkarte/FOM-KK.png"
				BILDPFAD -> "https://assets.market.example/v1/images/"
				BONUS_VOUCHER_10_IMAGE -> "https://files.retailer.example/downloads_MS/Gutscheine/87654321.jpg"
				BONUS_VOUCHER_15_IMAGE -> "https://files.retailer.example/downloads_MS/Gutscheine/12345678.jpg"
				JOE_BONUS_VOUCHER_10_IMAGE -> "https://files.retailer.example/downloads_MS/Gutscheine/Rabattsammler-10.jpg"
				JOE_BONUS_VOUCHER_15_IMAGE -> "https://files.retailer.example/downloads_MS/Gutscheine/Rabattsammler-15.jpg"
				JOE_BONUS_VOUCHER_20_IMAGE -> "https://files.retailer.example/downloads_MS/Gutscheine/Rabattsammler-20.jpg"
				JOE_BONUS_VOUCHER_TEXT -> ""
				JOE_BONUS_BOOST_IMAGE -> "https://files.retailer.example/downloads_MS/Gutscheine/Frischeboost.jpg"
				JOE_MIGRATION_PROMO_IMAGE -> "https://files.retailer.example/downloads_MS/Gutscheine/Migration-15.jpg"
				JOE_MIGRATION_PROMO_LEGAL_TEXT -> ""
				JOE_MIGRATION_PROMO_TEXT -> "Umstiegsgutschein -15% auf Ihren Einkauf"
				JOE_MIGRATION_PROMO_VALID_UNTIL -> "19.06.2019"
				MININUM_VALID_VERSION_ANDROID -> "2.2.1"
				ORG_ID -> "171"
				PROMOTION_IMAGE_PATH -> "https://files.retailer.example/downloads_MS/Gutscheine/"
				CONFIG_ROUND_UP_ACTIVE_ID -> "419"
				FOLDER_ID_TERMS_AND_CONDITIONS -> "208031"
				FOLDER_ID_OFFERS -> "199340"
				FOLDER_ID_PRIVACY -> "208030"
				FOLDER_ID_IMPRINT -> "199344"
				FOLDER_ID_CULTURE_COUPONS -> "191794"
				FOLDER_ID_NEWS -> "243242"
				FOLDER_ID_LEGAL -> "199342"
				FOLDER_ID_SPECIAL_OFFERS -> "191219"
				FOLDER_ID_STARTPAGE -> "199338"
				FOLDER_ID_BONUSCLUB -> "218832"
				LEAFLET_BURGENLAND -> "FlugB"
				LEAFLET_FRIENDS -> "FlugFriend"
				LEAFLET_CARINTHIA -> "FlugK"
				LEAFLET_LOWER_AUSTRIA -> "FlugN"
				LEAFLET_UPPER_AUSTRIA -> "FlugO"
				LEAFLET_SALZBURG -> "FlugS"
				LEAFLET_STYRIA -> "FlugSt"
				LEAFLET_TYROL -> "FlugT"
				LEAFLET_VORARLBERG -> "FlugV"
				LEAFLET_VIENNA -> "FlugW"
				APP_UPDATE_REQUIRED_MESSAGE -> ""
			}
			REConfig(configKey, value)
		}

		configs.forEach {
			reweDatabaseManager.createIfNotExists(it)
		}
	}

	// runBlocking holds the calling thread, and this lock, until the remote call returns. The
	// parsed list is returned even when some entries failed to save.
	override fun syncConfigsBlocking(): List<REConfig> = synchronized(configLoadingLock) {
		runBlocking {
			val configDtos = reweAppInterface.getClientConfig()
			val configs = configDtos.settings.map { configDto -> configDto.toREConfig() }
			configs.forEach {
				try {
					// A failed write is logged, and the loop carries on with the remaining
					// configs.
					reweDatabaseManager.createOrUpdateConfig(it)
				} catch (e: SQLException) {
					Timber.tag(LOG_TAG).e(e, "Could not create or update client-config: $it")
				}
			}

			// The check reads the minimum version back from the database, so a seeded or earlier
			// value still applies when the server sends none.
			if (isAppUpdateRequiredByConfig()) {
				Timber.tag(LOG_TAG).w("An application update is required according to received app-config.")
				isAppUpdateRequired.accept(true)
			}

			configs
		}
	}

	// Returns null both when no row exists and when the query fails.
	override fun getConfigFromDatabase(key: ClientConfigKey): REConfig? {
		return try {
			reweDatabaseManager.getConfigByKey(key)
		} catch (e: SQLException) {
			Timber.tag(LOG_TAG).e(e, "Could not load client config for key ${key.key} from DB.")
			null
		}
	}

	override fun getConfigsFromDatabase(): List<REConfig> = try {
		reweDatabaseManager.configs
	} catch (e: SQLException) {
		Timber.tag(LOG_TAG).e(e, "Could not load client configs from DB.")
		emptyList()
	}

	// DTOs that map to null are dropped. This sync does not take the config lock.
	override fun syncStoresBlocking(): List<REStore> {
		return runBlocking {
			val storeDtos = reweAppInterface.getStores()
			val stores = storeDtos.mapNotNull { storeDto -> storeDto.toREStore() }

			try {
				// Remember favorites so they survive replacing the stored stores
				var favoriteStores = reweDatabaseManager.allStoresOrderedByCityAndStreet.filter { it.isFavorite }.map { it.uniqueId }.toMutableList()
				// If an SQLException occurs after this delete, only the stores written so far
				// remain, yet the timestamp is still set and the full fetched list returned.
				reweDatabaseManager.deleteStores()

				stores.forEach {
					// remove returns true only for the first match. With favorites [A] and fetched
					// ids [A, A], the first A becomes a favorite and the second does not.
					it.isFavorite = favoriteStores.remove(it.uniqueId)
					reweDatabaseManager.createOrUpdateStore(it)
				}
			} catch (e: SQLException) {
				Timber.tag(LOG_TAG).e(e, "Error while syncing stores.")
			}

			storesLastSynced.set(OffsetDateTime.now())
			stores
		}
	}

	override fun getStoresLastSynced(): OffsetDateTime? {
		val lastSync = storesLastSynced.get()
		// isEqual compares instants, so the default MIN value maps to null.
		return if (lastSync.isEqual(OffsetDateTime.MIN)) null else lastSync
	}

	override fun resetStoresLastSynced() {
		// Deleting the value makes get return the MIN default again, so getStoresLastSynced
		// reports null.
		storesLastSynced.delete()
	}

	override fun getStoresCount(): Long = try {
		reweDatabaseManager.storesCount
	} catch (e: SQLException) {
		// -1 signals failure, which keeps it distinct from an empty table's 0.
		Timber.tag(LOG_TAG).e(e, "Could not retrieve stores-count from local DB.")
		-1
	}

	// Exceptions from the suspend call are not caught here.
	override suspend fun getRoundUpForCompany(): DonationsOverview {
		return bizInterface.getDonationsForCompany().toDonationsOverview()
	}

	// Returns true only when the installed version is strictly lower than the required one.
	private fun isAppUpdateRequiredByConfig(): Boolean {
		synchronized(configLoadingLock) {
			val requiredVersion = getConfigFromDatabase(ClientConfigKey.MININUM_VALID_VERSION_ANDROID)
			if (requiredVersion == null || requiredVersion.configValue == null) return false

			try {
				// Versions are compared part by part as numbers; missing parts count as zero
				val requiredVersionParts = requiredVersion.configValue!!.split(".").map { it.toLong() }
				// Non-digits are stripped from each part, so "3.12.1.28193" becomes [3, 12, 1, 28193].
				// This is greater than [2, 2, 1], so no update is required.
				val installedVersionParts = "3.12.1.28193".split(".").map { it.replace("[^0-9]".toRegex(), "").toLong() }

				// Compares part by part up to the longer list. For example, a required "3.13" pads
				// to [3, 13, 0, 0], and the second part gives 12 vs 13, so the result is negative
				// and an update is required.
				val firstDifference = (0 until maxOf(installedVersionParts.size, requiredVersionParts.size))
					.map { installedVersionParts.getOrElse(it) { 0L }.compareTo(requiredVersionParts.getOrElse(it) { 0L }) }
					.firstOrNull { it != 0 } ?: 0

				return firstDifference < 0
			} catch (ignore: Exception) {
				Timber.tag(LOG_TAG).w("Could not parse required or installed app version. Installed: 3.12.1.28193, Required: ${requiredVersion.configValue}")
				return false
			}
		}
	}


	companion object {
		private const val LOG_TAG = "ReweAppRepository"
	}
}
