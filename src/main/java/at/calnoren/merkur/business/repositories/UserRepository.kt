/*
 * Keeps the signed-in customer's session and a local copy of their server data in step. Login, jö
 * authentication and registration store a customer token first, because a stored token counts as
 * being logged in and every later call reads the customer id from it. syncCustomer then fetches
 * the customer and writes the customer row, news-stream messages, card binary infos, pools,
 * vouchers and donations into the two local databases. If a sync fails right after a token was
 * stored, logout clears the token, the credentials, both databases and all shared preferences.
 * Relays report login changes, finished syncs, and single-use success flags for jö linking and
 * migration; the *Blocking methods wrap the suspend calls in runBlocking for callers outside
 * coroutines.
 */
package at.calnoren.merkur.business.repositories

import android.app.Application

import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.business.ClientConfigKey
import at.calnoren.merkur.business.DatabaseManager
import at.calnoren.merkur.business.PreferencesKey
import at.calnoren.merkur.business.model.CustomerToken
import at.calnoren.merkur.business.model.JoePoolValues
import at.calnoren.merkur.business.model.JoeUserData
import at.calnoren.merkur.business.model.REShoppingBonus
import at.calnoren.merkur.business.rest.dto.JoeAuthenticationDataDTO
import at.calnoren.merkur.business.rest.dto.LoyaltyCardBinaryInfoRequestDTO
import at.calnoren.merkur.business.rest.interfaces.BizInterfaceClient
import at.calnoren.merkur.business.rest.interfaces.BizInterfaceCustomer
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface
import at.calnoren.merkur.business.rest.oauth2.TokenStorage
import at.calnoren.merkur.business.storage.IImageStorage
import at.calnoren.merkur.business.storage.ImageStorageException
import at.calnoren.merkur.business.storage.ImageStorageNetworkException
import at.calnoren.merkur.entities.GeneratedMessage
import at.calnoren.merkur.entities.PromotionItem
import at.calnoren.merkur.entities.Voucher
import at.calnoren.merkur.extensions.escapePercent
import at.calnoren.merkur.extensions.toDonationsCustomerDB
import at.calnoren.merkur.extensions.toJavaDate
import at.calnoren.merkur.extensions.toREBinaryCardInfo
import at.calnoren.merkur.extensions.toRECustomer
import at.calnoren.merkur.extensions.toREPool
import at.calnoren.merkur.extensions.toVoucher
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager
import at.calnoren.merkur.legacy.interfaces.entities.REBinaryCardInfo
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer
import at.lordenex.merkurapp.R

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.sql.SQLException
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

import retrofit2.HttpException

import timber.log.Timber

/**
 * Implements IUserRepository on top of the injected REST interfaces, token storage, both database
 * managers, image storage and Rx preferences; the init block starts the token watcher and the
 * one-time data reset as soon as an instance is built.
 */
@Suppress("StringFormatInvalid")
class UserRepository @Inject constructor(
    private val application: Application,
    private val customerAuthInterface: CustomerAuthInterface,
    private val customerTokenStorage: TokenStorage<CustomerToken>,
    private val bizInterface: BizInterfaceCustomer,
    private val bizInterfaceClient: BizInterfaceClient,
    private val cmsRepository: ICmsRepository,
    private val appRepository: IReweAppRepository,
    private val reDatabaseManager: REDatabaseManager,
    private val databaseManager: DatabaseManager,
    private val imageStorage: IImageStorage,
    private val sharedPrefs: RxSharedPreferences
) : IUserRepository {
    /**
     * The two voucher ids name vouchers that are built on the device rather than sent by the
     * server, so each keeps a fixed uniqueId from one sync to the next.
     */
    companion object {
        private const val LOG_TAG = "UserRepository"

        /**
         * A fixed id lets the merge step in syncCustomer match this voucher with its stored copy
         * and keep its isNew flag; getBonusClubFreshnessVoucher looks it up by the same id.
         */
        private const val VOUCHER_JOE_FRESHNESS_BONUS_ID = "JOE_FRESHNESS_BONUS"
        private const val VOUCHER_JOE_MIGRATION_GOODIE_ID = "JOE_MIGRATION_GOODIE"
    }

    /**
     * Holds the token-change subscription from init.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts as false; linkOrMigrateToJoe pushes true, and connectJoeSuccess resets it to false
     * after a true value is read, so each success is reported to one reader only.
     */
    private val connectJoeSuccessRelay = BehaviorRelay.createDefault(false)
    private val migrateToJoeSuccessRelay = BehaviorRelay.createDefault(false)
    /**
     * PublishRelay replays nothing, so a subscriber only hears about logins, logouts and links
     * that happen after it subscribes.
     */
    private val loginChanged = PublishRelay.create<Unit>()
    private val customerSynced = PublishRelay.create<Unit>()
    /**
     * Persistent flag for the one-time reset in init; logout calls sharedPrefs.clear(), which
     * wipes this key too, so the first construction after a logout runs the reset again.
     */
    private val upgradedToVersion363 = sharedPrefs.getBoolean(PreferencesKey.UPGRADED_TO_VERSION_3_6_3.name, false)

    init {
        // Watches the stored token: distinctUntilChanged drops repeated values, the result is
        // filtered by NoneTokenPredicate, and the check runs on the main thread.
        disposables.add(customerTokenStorage.tokenChanged
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .filter(NoneTokenPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Reads the storage's current token rather than the emitted value, so a token
                // stored again before the main thread gets here prevents the logout.
                if (customerTokenStorage.token == null) {
                    logout()
                }
            })
        // The flag is set only after resetUserData returns, so if the reset throws it is tried
        // again the next time this class is built.
        if (!upgradedToVersion363.get()) {
            // reset all user data once on the first run of version 3.6.3
            resetUserData()
            upgradedToVersion363.set(true)
        }
    }

    /**
     * Only checks that a token is stored; the server is not asked.
     */
    override val isHafiLoggedIn: Boolean
        get() = customerTokenStorage.token != null
    /**
     * The jö states come from the customer row saved by the last sync; when getCurrentCustomer
     * returns null (no row or a database error) all three properties are false.
     */
    override val isJoeLoggedIn: Boolean get() = getCurrentCustomer()?.joeAuthenticationStatus == RECustomer.JoeAuthenticationStatus.AUTHENTICATED
    override val isJoeLoginRequired: Boolean get() = getCurrentCustomer()?.joeAuthenticationStatus == RECustomer.JoeAuthenticationStatus.NOT_AUTHENTICATED
    /**
     * True when the jö status is unknown (null), or when no jö user is known although migration
     * succeeded; for example NO_KNOWN_JOE_USER with any other migration status gives false.
     */
    override val isJoeLinkRequired: Boolean
        get() = getCurrentCustomer()?.let { currentCustomer ->
            currentCustomer.joeAuthenticationStatus == null
                    || (currentCustomer.joeAuthenticationStatus == RECustomer.JoeAuthenticationStatus.NO_KNOWN_JOE_USER
                    && currentCustomer.joeMigrationStatus == RECustomer.JoeMigrationStatus.SUCCESSFUL_MIGRATION)
        } ?: false

    /**
     * Steps are ordered: fetch token, store it, sync, save credentials, then notify; credentials
     * are saved only after a successful sync.
     */
    override suspend fun login(email: String, password: String) {
        // get token
        val tokenDTO = try {
            // An HttpException is logged and rethrown; nothing has been stored yet, so no cleanup
            // is needed at this point.
            customerAuthInterface.getCustomerToken(email, password)
        } catch (e: HttpException) {
            Timber.tag(LOG_TAG).e(e, "Could not retrieve customer token.")
            throw e
        }
        // Stored before the sync because syncCustomer reads the customer id from token storage.
        customerTokenStorage.token = CustomerToken.fromCustomerTokenDTO(tokenDTO)
        try {
            // sync user data
            syncCustomer()
        } catch (e: Exception) {
            // in case data sync has failed, everything that has already been set must be deleted,
            // since an active customerToken counts as logged in
            Timber.e(e, "Could not sync customer after login!")
            logout()
            throw e
        }
        // A failed sync never gets here, and the logout above has already cleared any earlier
        // credentials.
        MerkurPreferences.setEmailAddress(email)
        MerkurPreferences.setPassword(password)
        Timber.d("User successfully logged in.")
        loginChanged.accept(Unit)
    }

    /**
     * Returns (true, null) when the server issued a customer token and the sync worked; (false,
     * data) when it sent jö user data with both id and secret, which callers can pass on to
     * register or linkOrMigrateToJoe; otherwise (false, null).
     */
    override suspend fun authenticateWithJoe(authorizationCode: String): Pair<Boolean, JoeUserData?> {
        val dto = customerAuthInterface.authenticateWithJoe(authorizationCode)
        return if (dto.customerToken != null) {
            customerTokenStorage.token = CustomerToken.fromCustomerTokenDTO(dto.customerToken)
            try {
                // sync user data
                syncCustomer()
            } catch (e: Exception) {
                // in case data sync has failed, everything that has already been set must be deleted,
                // since an active customerToken counts as logged in
                Timber.e(e, "Could not sync customer after jö authentication!")
                logout()
                throw e
            }
            Timber.d("User successfully logged in.")
            loginChanged.accept(Unit)
            Pair(true, null)
        } else {
            val joeUserData = dto.joeUserData?.let { JoeUserData.fromDTO(it) }
            // Both userID and userSecret must be present; if either is null the jö data is dropped
            // and (false, null) is returned.
            if(joeUserData?.userID == null || joeUserData.userSecret == null) Pair(false, null)
            else Pair(false, joeUserData)
        }
    }

    /**
     * Blocks the calling thread until every network and database step has finished, including when
     * called from the suspend functions in this class; any exception ends the sync, leaving the
     * steps already done written and customerSynced not emitted.
     */
    override fun syncCustomer() {
        runBlocking {
            // Without a stored token this throws IllegalArgumentException before any network call.
            val customerId = customerTokenStorage.token?.customerId
            requireNotNull(customerId) { "Could not sync customer, because customer-id was not available." }
            // get customer and customer info data
            val dto = bizInterface.getCustomer(customerId)
            val customer = dto.toRECustomer()
            // Saved first because isJoeLoginRequired and isJoeLoggedIn, used further down, read
            // the customer back from the database.
            databaseManager.createOrUpdateCustomer(customer)

            when {
                // Without loyalty data only the migration message is written and the sync stops
                // early, leaving pools, vouchers, card infos and donations from earlier syncs in
                // place.
                dto.loyalityMemberInformation == null -> {
                    createJoeMigrationNewsStreamItem()
                    customerSynced.accept(Unit)
                    return@runBlocking
                }
                else -> when (checkNotNull(customer.joeAuthenticationStatus) { "JoeAuthenticationStatus is null." }) {
                    RECustomer.JoeAuthenticationStatus.NOT_AUTHENTICATED -> {
                        // show no joe message here
                        databaseManager.deleteGeneratedMessages(GeneratedMessage.MessageType.JOE_MIGRATION)
                        databaseManager.deleteGeneratedMessages(GeneratedMessage.MessageType.JOE_LINK_REQUIRED)
                    }
                    RECustomer.JoeAuthenticationStatus.AUTHENTICATED -> {
                        // show no joe message here
                        databaseManager.deleteGeneratedMessages(GeneratedMessage.MessageType.JOE_MIGRATION)
                        databaseManager.deleteGeneratedMessages(GeneratedMessage.MessageType.JOE_LINK_REQUIRED)
                        // Only fills in an email when none is stored, so the address saved by
                        // password login is kept.
                        if (MerkurPreferences.getEmailAddress() == null) {
                            MerkurPreferences.setEmailAddress(
                                dto.email) // set initially
                        }
                    }
                    // For an unknown jö user exactly one message is kept: a successful migration
                    // shows the link message and removes the migration one, any other status does
                    // the reverse.
                    RECustomer.JoeAuthenticationStatus.NO_KNOWN_JOE_USER -> when (customer.joeMigrationStatus) {
                        RECustomer.JoeMigrationStatus.SUCCESSFUL_MIGRATION -> {
                            databaseManager.deleteGeneratedMessages(GeneratedMessage.MessageType.JOE_MIGRATION)
                            createJoeLinkRequiredNewsStreamItem()
                        }
                        else -> {
                            databaseManager.deleteGeneratedMessages(GeneratedMessage.MessageType.JOE_LINK_REQUIRED)
                            createJoeMigrationNewsStreamItem()
                        }
                    }
                }
            }

            // sync loyalty card binary infos
            if (!isJoeLoginRequired) {
                syncLoyaltyCardBinaryInfo().forEach {
                    reDatabaseManager.addBinaryCardInfo(it)
                }
            }

            // Refreshes the bonus club texts on each full sync.
            cmsRepository.updateBonusClubTexts()

            // load pools from the server
            val pools =
                dto.loyalityMemberInformation?.pools?.map { it.toREPool(customerId) } ?: emptyList()
            //persist in database
            databaseManager.deletePools()
            databaseManager.createOrUpdatePools(pools)

            // load vouchers
            val voucherImagePath =
                reDatabaseManager.getConfigByKey(ClientConfigKey.PROMOTION_IMAGE_PATH)?.configValue
            // A missing image base path throws here, after the customer and pools have already
            // been written.
            requireNotNull(voucherImagePath) { "Could not load vouchers, because voucher-image-base-url was not available." }
            // Collects server promotions, then server vouchers, then the vouchers built on the
            // device below; the merge step keeps this order.
            var vouchers = mutableListOf<Voucher>()
            dto.loyalityMemberInformation?.promotions?.let {
                vouchers.addAll(it.map { promotion ->
                    promotion.toVoucher(
                        voucherImagePath
                    )
                })
            }
            dto.loyalityMemberInformation?.vouchers?.let {
                vouchers.addAll(it.map { voucher ->
                    voucher.toVoucher(
                        voucherImagePath
                    )
                })
            }

            //Bonus
            val reShoppingBonus = REShoppingBonus.createFromPools(pools)
            if (reShoppingBonus.availabilityCurrentMonth != REShoppingBonus.ShoppingBonusAvailability.NONE) {
                val imagePath10 =
                    reDatabaseManager.getConfigByKey(ClientConfigKey.BONUS_VOUCHER_10_IMAGE)?.configValue
                val imagePath15 =
                    reDatabaseManager.getConfigByKey(ClientConfigKey.BONUS_VOUCHER_15_IMAGE)?.configValue
                val bonusVoucher =
                    reShoppingBonus.toVoucher(application, imagePath10, imagePath15)
                bonusVoucher?.let {
                    vouchers.add(it)
                }
            }

            //JOE specific bonus vouchers
            if (customer.maxPercentageAvailable != null && customer.hasUsedDiscount == false) {
                val bonusVoucherFinePrintText =
                    reDatabaseManager.getConfigByKey(ClientConfigKey.JOE_BONUS_VOUCHER_TEXT)?.configValue
                val validFrom = dto.loyalityMemberInformation?.discount?.validFrom
                val validTo = dto.loyalityMemberInformation?.discount?.validUntil
                if (customer.maxPercentageAvailable >= 10) {
                    val title10 = java.lang.String.format(
                        application.getString(R.string.joe_bonus_voucher_title_10_percent)
                    )
                    vouchers.add(
                        createJoeBonusVoucher(
                            10,
                            -125,
                            title10,
                            reDatabaseManager.getConfigByKey(ClientConfigKey.JOE_BONUS_VOUCHER_10_IMAGE)?.configValue,
                            bonusVoucherFinePrintText,
                            validFrom,
                            validTo
                        )
                    )
                }

                if (customer.maxPercentageAvailable >= 15) {
                    val title15 = java.lang.String.format(
                        application.getString(R.string.joe_bonus_voucher_title_15_percent)
                    )
                    vouchers.add(
                        createJoeBonusVoucher(
                            15,
                            -250,
                            title15,
                            reDatabaseManager.getConfigByKey(ClientConfigKey.JOE_BONUS_VOUCHER_15_IMAGE)?.configValue,
                            bonusVoucherFinePrintText,
                            validFrom,
                            validTo
                        )
                    )
                }

                if (customer.maxPercentageAvailable >= 20) {
                    val title20 = java.lang.String.format(
                        application.getString(R.string.joe_bonus_voucher_title_20_percent)
                    )
                    vouchers.add(
                        createJoeBonusVoucher(
                            20,
                            -400,
                            title20,
                            reDatabaseManager.getConfigByKey(ClientConfigKey.JOE_BONUS_VOUCHER_20_IMAGE)?.configValue,
                            bonusVoucherFinePrintText,
                            validFrom,
                            validTo
                        )
                    )
                }
            }

            //JOE migration promotion
            val poolValues: JoePoolValues? = joePoolValuesFromDb
            // Missing pool values count as 0, so this voucher is added only when the migration
            // goodie value is positive.
            if ((poolValues?.migrationGoodie ?: 0) > 0) {
                val customGoodieMigrationVoucher = Voucher()
                customGoodieMigrationVoucher.uniqueId = VOUCHER_JOE_MIGRATION_GOODIE_ID
                customGoodieMigrationVoucher.isJoe = true
                customGoodieMigrationVoucher.isNew = true
                customGoodieMigrationVoucher.title =
                    reDatabaseManager.getConfigByKey(ClientConfigKey.JOE_MIGRATION_PROMO_TEXT)?.configValue
                customGoodieMigrationVoucher.featureText =
                    reDatabaseManager.getConfigByKey(ClientConfigKey.JOE_MIGRATION_PROMO_LEGAL_TEXT)?.configValue
                customGoodieMigrationVoucher.imagePath =
                    reDatabaseManager.getConfigByKey(ClientConfigKey.JOE_MIGRATION_PROMO_IMAGE)?.configValue
                // Valid from the first day of the current month with the current time of day kept;
                // the end date is parsed from config as day.month.four-digit year, and a value in
                // any other form throws DateTimeParseException and ends the sync.
                val validFromDate = OffsetDateTime.now().withDayOfMonth(1)
                customGoodieMigrationVoucher.validFrom = validFromDate.toJavaDate()
                val validToDate =
                    reDatabaseManager.getConfigByKey(ClientConfigKey.JOE_MIGRATION_PROMO_VALID_UNTIL)?.configValue
                customGoodieMigrationVoucher.validUntil = validToDate?.let {
                    LocalDate.parse(
                        it,
                        DateTimeFormatter.ofPattern("dd.MM.yyyy")
                    ).toJavaDate()
                }
                vouchers.add(customGoodieMigrationVoucher)
            }

            // Reads the customer row saved at the start of this sync.
            if (isJoeLoggedIn) {
                //freshness bonus
                val customFreshnessVoucher = Voucher()
                customFreshnessVoucher.uniqueId = VOUCHER_JOE_FRESHNESS_BONUS_ID
                customFreshnessVoucher.isJoe = true
                customFreshnessVoucher.isNew = true
                customFreshnessVoucher.title =
                    application.getString(R.string.bonus_club_freshness_bonus_title).escapePercent()
                customFreshnessVoucher.featureText =
                    application.getString(R.string.bonus_club_freshness_bonus_voucher_information_text)
                        .escapePercent()
                customFreshnessVoucher.imagePath =
                    reDatabaseManager.getConfigByKey(ClientConfigKey.JOE_BONUS_BOOST_IMAGE)?.configValue
                customFreshnessVoucher.coins = -30
                vouchers.add(customFreshnessVoucher)
            }

            // persist in database, remove broken ones
            val oldVouchers = databaseManager.vouchers
            val persistableVouchers: MutableList<Voucher> = ArrayList()
            for (v in vouchers) {
                val oldVoucher = oldVouchers.firstOrNull { it.uniqueId == v.uniqueId }
                if (oldVoucher != null) {
                    v.isNew = oldVoucher.isNew
                }

                val imgPath = v.imagePath ?: continue

                // try to load image, to check correctness of url
                try {
                    // Loading the image checks that the path works: a storage error drops the
                    // voucher, while a network error keeps the stored copy if there is one and
                    // drops the voucher otherwise.
                    imageStorage.loadImage(imgPath)
                    persistableVouchers.add(v)
                } catch (e: ImageStorageException) {
                    Timber.tag(LOG_TAG).w("Could not load image of voucher '" + v.title + "' with path: " + v.imagePath)
                } catch (e: ImageStorageNetworkException) {
                    // image could not be loaded right now, display old data
                    if (oldVoucher != null) {
                        persistableVouchers.add(oldVoucher)
                    }
                }
            }

            // A SQLException is rethrown unchecked, so customerSynced is not emitted.
            try {
                databaseManager.setVouchers(persistableVouchers)
            } catch (e: SQLException) {
                throw RuntimeException(e)
            }
            // Donations are synced last, and customerSynced fires only when every step above has
            // succeeded.
            syncUserDonations()
            customerSynced.accept(Unit)
        }
    }

    /**
     * Any earlier migration message is deleted before the new one is written, so at most one
     * exists; its lifetime is 1000·60·60·24·365 = 31,536,000,000 ms, computed in Long because it
     * does not fit in an Int; a SQLException is only logged so the sync goes on.
     */
    private fun createJoeMigrationNewsStreamItem() {
        try {
            val message = GeneratedMessage()
            message.type = GeneratedMessage.MessageType.JOE_MIGRATION
            message.setIsVisible(true)

            // set expiration date to one year later
            val validUntil = Date()
            validUntil.time = validUntil.time + 1000L * 60L * 60L * 24L * 365L
            message.validUntil = validUntil
            databaseManager.deleteGeneratedMessages(GeneratedMessage.MessageType.JOE_MIGRATION)
            // persist message
            databaseManager.createOrUpdateGeneratedMessage(message)
        } catch (e: SQLException) {
            Timber.tag(LOG_TAG).e(e, "Error while generating migration message.")
        }
    }

    /**
     * Works like createJoeMigrationNewsStreamItem, but for the link-required message type.
     */
    private fun createJoeLinkRequiredNewsStreamItem() {
        try {
            val message = GeneratedMessage()
            message.type = GeneratedMessage.MessageType.JOE_LINK_REQUIRED
            message.setIsVisible(true)

            // set expiration date to one year later
            val validUntil = Date()
            validUntil.time = validUntil.time + 1000L * 60L * 60L * 24L * 365L
            message.validUntil = validUntil
            databaseManager.deleteGeneratedMessages(GeneratedMessage.MessageType.JOE_LINK_REQUIRED)
            // persist message
            databaseManager.createOrUpdateGeneratedMessage(message)
        } catch (e: SQLException) {
            Timber.tag(LOG_TAG).e(e, "Error while generating migration message.")
        }
    }

    /**
     * Builds a jö discount voucher; its uniqueId holds the percent and the current month and year,
     * e.g. 15 in month 3 of year Y gives "JOE_BONUS_VOUCHER_15_PERCENT_3_Y", so in a new month the
     * voucher gets a new id and does not inherit the old isNew flag; getBonusClubDiscountVoucher
     * builds the same format, so the two must change together.
     */
    private fun createJoeBonusVoucher(
        percent: Int,
        coins: Int,
        title: String,
        imagePath: String?,
        fineprint: String?,
        validFrom: OffsetDateTime?,
        validTo: OffsetDateTime?
    ): Voucher {
        val bonusvoucher = Voucher()
        bonusvoucher.isJoe = true
        bonusvoucher.isNew = true
        bonusvoucher.coins = coins
        bonusvoucher.title = title
        bonusvoucher.imagePath = imagePath
        bonusvoucher.featureText = fineprint
        bonusvoucher.validFrom = validFrom?.toJavaDate()
        bonusvoucher.validUntil = validTo?.toJavaDate()
        val now = OffsetDateTime.now()
        bonusvoucher.uniqueId =
            "JOE_BONUS_VOUCHER_" + percent + "_PERCENT_" + now.monthValue + "_" + now.year
        return bonusvoucher
    }

    /**
     * Each access builds a new Single that emits the relay's current value, which always exists
     * because it has a default; after a true value the relay goes back to false, so a second
     * reader gets false.
     */
    override val connectJoeSuccess: Single<Boolean>
        get() = connectJoeSuccessRelay.take(1).singleOrError()
            .doAfterSuccess { if (it) connectJoeSuccessRelay.accept(false) }

    override val migrateToJoeSuccess: Single<Boolean>
        get() = migrateToJoeSuccessRelay.take(1).singleOrError()
            .doAfterSuccess { if (it) migrateToJoeSuccessRelay.accept(false) }

    /**
     * Sends the jö user data and/or the authorization code, whichever are given, to the migrate or
     * link endpoint, then runs a full sync, then raises exactly one success relay and
     * loginChanged; if either call throws, no signal is sent.
     */
    override suspend fun linkOrMigrateToJoe(
        joeAuthorizationCode: String?,
        joeUserData: JoeUserData?,
        migrate: Boolean,
        isConnectJoe: Boolean
    ) {
        val customerId = customerTokenStorage.token?.customerId
        requireNotNull(customerId) { "Could not ${if (migrate) "migrate" else "link"} with jö, because customer-id was not available." }
        val joeAuthenticationData =
            JoeAuthenticationDataDTO(
                joeUserData?.userID,
                joeUserData?.userSecret,
                joeAuthorizationCode
            )
        if (migrate) {
            bizInterface.migrateReferencedCustomerToJoe(customerId, joeAuthenticationData)
        } else {
            bizInterface.linkWithJoe(customerId, joeAuthenticationData)
        }
        // synchronize every needed data again, since link/migrate was successful
        syncCustomer()
        // signal that joe became connected
        if (isConnectJoe) connectJoeSuccessRelay.accept(true)
        else migrateToJoeSuccessRelay.accept(true)
        loginChanged.accept(Unit)
    }

    /**
     * Registers a new customer, stores the returned token and links it with isConnectJoe true, so
     * connectJoeSuccess reports true; a response without a token throws before anything is stored.
     */
    override suspend fun register(joeUserData: JoeUserData, password: String) {
        val requestDTO = joeUserData.toCreateCustomerFastRequestDTO(password)

        //create customer with jö
        val customerDTO = bizInterfaceClient.register(requestDTO)
        val customerToken = customerDTO.customerToken
        requireNotNull(customerToken) { "Could not retrieve customer token." }
        customerTokenStorage.token = CustomerToken.fromCustomerTokenDTO(customerToken)

        //link customer with jö
        linkOrMigrateToJoe(null, joeUserData, false, true)
    }

    /**
     * Exposes the relay as a plain Observable so callers cannot push events into it.
     */
    override fun loginChanged(): Observable<Unit> {
        return loginChanged
    }

    override fun customerSynced(): Observable<Unit> {
        return customerSynced
    }

    /**
     * A database error is logged, reported to Crashlytics and turned into null, which makes the jö
     * login properties false.
     */
    override fun getCurrentCustomer(): RECustomer? {
        return try {
            databaseManager.customer
        } catch (e: SQLException) {
            Timber.tag(LOG_TAG).e(e, "Could not load customer from local DB")
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    /**
     * A SQLException is rethrown as an unchecked RuntimeException.
     */
    override fun saveCustomer(customer: RECustomer) {
        try {
            databaseManager.createOrUpdateCustomer(customer)
        } catch (e: SQLException) {
            throw RuntimeException(e)
        }
    }

    /**
     * The token is cleared first, so isHafiLoggedIn is already false when the other steps run;
     * clearing all shared preferences also resets the upgrade flag, and loginChanged is emitted
     * last, after all data is gone.
     */
    override fun logout() {
        customerTokenStorage.token = null
        MerkurPreferences.setEmailAddress(null)
        MerkurPreferences.setPassword(null)
        resetUserData()
        sharedPrefs.clear()
        loginChanged.accept(Unit)
    }

    /**
     * Leaves the token alone, which lets init clear the stored data without logging the user out.
     */
    override fun resetUserData() {
        cmsRepository.isStartLoaded = false

        MerkurPreferences.setAskedForShake(false)
        MerkurPreferences.setUseShakeEffect(false)

        appRepository.resetStoresLastSynced()

        databaseManager.clearDatabase()
        reDatabaseManager.clearDatabase()
    }

    /**
     * The server is asked first and the stored infos are replaced only after it answers, so a
     * failed request keeps the old infos.
     */
    override suspend fun syncLoyaltyCardBinaryInfo(): List<REBinaryCardInfo> {
        val customerId = customerTokenStorage.token?.customerId
        requireNotNull(customerId) { "Could not load loyalty-card-binary-infos because customerId was null." }
        val requestDTO = LoyaltyCardBinaryInfoRequestDTO(
            null,
            LoyaltyCardBinaryInfoRequestDTO.BinaryQuality.HIGH,
            true
        )
        val result =
            bizInterface.getLoyaltyCardBinaryInfos(customerId, requestDTO).map { it.toREBinaryCardInfo() }
        reDatabaseManager.deleteBinaryCardInfos()
        result.forEach {
            reDatabaseManager.addBinaryCardInfo(it)
        }
        return result
    }

    /**
     * Blocks the calling thread until the suspend sync returns.
     */
    override fun syncLoyaltyCardBinaryInfoBlocking(): List<REBinaryCardInfo> {
        return runBlocking {
            syncLoyaltyCardBinaryInfo()
        }
    }

    /**
     * A database error is logged, reported to Crashlytics and returns an empty list.
     */
    override fun getLoyaltyCardBinaryInfos(): List<REBinaryCardInfo> {
        return try {
            reDatabaseManager.binaryCardInfos
        } catch (e: SQLException) {
            Timber.tag(LOG_TAG).e(e, "Could not load binary card infos from local DB.")
            FirebaseCrashlytics.getInstance().recordException(e)
            emptyList()
        }
    }

    /**
     * Worked out from the stored pools on each access, so it shows the state of the last sync.
     */
    override val joePoolValuesFromDb: JoePoolValues? get() = JoePoolValues.createFromPools(databaseManager.pools)

    /**
     * A null voucher list from the database becomes an empty list; validOnly keeps only vouchers
     * whose isValid is true.
     */
    override suspend fun getVouchers(validOnly: Boolean): List<Voucher> {
        val vouchers = databaseManager.vouchers ?: emptyList()
        return if (validOnly) vouchers.filter { it.isValid } else vouchers
    }

    override fun getVouchersBlocking(validOnly: Boolean): List<Voucher> {
        return runBlocking {
            getVouchers(validOnly)
        }
    }

    override suspend fun getVoucher(id: String): Voucher? {
        return try {
            databaseManager.getVoucherById(id)
        } catch (e: SQLException) {
            throw RuntimeException(e)
        }
    }

    override fun getVoucherBlocking(id: String): Voucher? {
        return runBlocking {
            getVoucher(id)
        }
    }

    override suspend fun setVouchersRead(vouchers: List<Voucher>) {
        try {
            databaseManager.setVouchersAsRead(vouchers)
        } catch (e: SQLException) {
            throw RuntimeException(e)
        }
    }

    override fun setVouchersReadBlocking(vouchers: List<Voucher>) {
        runBlocking {
            setVouchersRead(vouchers)
        }
    }

    /**
     * Rebuilds the id with the current month and year, so after a month change the previous
     * month's voucher is not found until a new sync stores the new one.
     */
    override suspend fun getBonusClubDiscountVoucher(percent: Int): Voucher? {
        val now = OffsetDateTime.now()
        val uniqueId =
            "JOE_BONUS_VOUCHER_" + percent + "_PERCENT_" + now.monthValue + "_" + now.year
        return try {
            databaseManager.getVoucherById(uniqueId)
        } catch (e: SQLException) {
            throw RuntimeException(e)
        }
    }

    override suspend fun getBonusClubFreshnessVoucher(): Voucher? {
        return try {
            databaseManager.getVoucherById(VOUCHER_JOE_FRESHNESS_BONUS_ID)
        } catch (e: SQLException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Database errors give an empty list here and false for hasPromotionInDB, not an exception.
     */
    override val promotionsFromDB: List<PromotionItem>
        get() = try {
            databaseManager.promotions
        } catch (e: SQLException) {
            Timber.tag(LOG_TAG).e(e, "Could not load promotions from local DB.")
            emptyList()
        }
    override val hasPromotionInDB: Boolean
        get() = try {
            databaseManager.promotionCount > 0
        } catch (e: SQLException) {
            Timber.tag(LOG_TAG).e(e, "Could not load promotion count from local DB.")
            false
        }

    /**
     * Saves the state on the server, then runs a full sync so the local pools, which
     * donationsState reads, match the server.
     */
    override suspend fun setDonationsState(state: Boolean) {
        val customerId = customerTokenStorage.token?.customerId
        requireNotNull(customerId) { "Tried to set donations state, but customer ID was null." }
        bizInterface.setDonationsState(customerId, state)
        syncCustomer()
    }

    /**
     * Each donation returned by the server is created or updated in the local database under the
     * customer id.
     */
    private suspend fun syncUserDonations() {
        val customerId = customerTokenStorage.token?.customerId
        requireNotNull(customerId) { "Could not load donations information of customer because customer ID was null." }
        bizInterface.getDonationsOfCustomer(customerId).forEach {
            databaseManager.createOrUpdateDonation(it.toDonationsCustomerDB(customerId.toLong()))
        }
    }

    /**
     * The config entry names the round-up pool; the state is true only when that pool's value is
     * 1, false when the pool is missing, and a missing config entry throws
     * IllegalArgumentException.
     */
    override val donationsState: Boolean
        get() {
            val roundUpPoolId =
                reDatabaseManager.getConfigByKey(ClientConfigKey.CONFIG_ROUND_UP_ACTIVE_ID)?.configValue
            requireNotNull(roundUpPoolId) { "Could not load vouchers, because voucher-image-base-url was not available." }
            val roundUpPool = databaseManager.getPool(roundUpPoolId)
            if (roundUpPool != null) {
                return roundUpPool.value == 1
            }
            return false
        }

    /**
     * Adds up the stored donation sums for the current customer, counting null sums as 0; e.g.
     * sums 5, null and 3 give 8.
     */
    override val userDonationsSumFromDB: Int
        get() {
            val customerId = customerTokenStorage.token?.customerId
            requireNotNull(customerId) { "Could not load donations information of customer because customer ID was null." }
            var donations = 0
            databaseManager.getCustomerDonations(customerId.toLong()).forEach {
                donations += it.sum?.toInt() ?: 0
            }
            return donations
        }
}
