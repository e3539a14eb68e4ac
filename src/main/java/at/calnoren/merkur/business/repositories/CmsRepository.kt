/*
 * The repository fetches CMS folder pages over two REST interfaces and turns them into news,
 * coupons, offers, leaflets and legal texts. Folder ids and the image base URL come from client
 * config held by the legacy data manager. Most suspend loaders have a Blocking twin that wraps
 * them in runBlocking for callers outside coroutines. The terms, privacy and imprint loaders also
 * store their text in the legacy DB so the matching get methods can read it without network
 * access. updateStartPage and updateBonusClubTexts write preferences, vouchers, promotions and
 * bonus club texts instead of returning data.
 */
package at.calnoren.merkur.business.repositories

import android.app.Application
import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.business.ClientConfigKey
import at.calnoren.merkur.business.DatabaseManager
import at.calnoren.merkur.business.model.CultureCoupon
import at.calnoren.merkur.business.model.News
import at.calnoren.merkur.business.model.Offer
import at.calnoren.merkur.business.model.SliderImage
import at.calnoren.merkur.business.model.SpecialOffer
import at.calnoren.merkur.business.model.SpecialOfferImage
import at.calnoren.merkur.business.rest.interfaces.CmsInterface
import at.calnoren.merkur.business.rest.interfaces.LegacyCmsInterface
import at.calnoren.merkur.entities.BonusClubText
import at.calnoren.merkur.entities.PromotionItem
import at.calnoren.merkur.extensions.fromChildDTOs
import at.calnoren.merkur.extensions.toBonusClubTexts
import at.calnoren.merkur.extensions.toCultureCoupon
import at.calnoren.merkur.extensions.toLeaflets
import at.calnoren.merkur.extensions.toNews
import at.calnoren.merkur.extensions.toOffers
import at.calnoren.merkur.extensions.toSliderImages
import at.calnoren.merkur.gui.entities.Leaflet
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager
import at.lordenex.merkurapp.R
import java.sql.SQLException
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Handles all CMS related actions and data management.
 */
class CmsRepository @Inject constructor(
    private val application: Application,
    private val cmsInterface: CmsInterface,
    private val legacyCmsInterface: LegacyCmsInterface,
    private val legacyDataManager: REDatabaseManager,
    private val databaseManager: DatabaseManager
) : ICmsRepository {

    /**
     * The three DB ids are the keys under which each load method stores its text and the matching
     * get method reads it back, so a load method and its getter must use the same id.
     */
    companion object {
        private const val LOG_TAG = "CmsRepository"
        private const val DB_ID_TERMS = "AGB"
        private const val DB_ID_PRIVACY = "Datenschutz"
        private const val DB_ID_IMPRINT = "Impressum"
    }

    /**
     * No method in this class reads or writes this flag.
     */
    override var isStartLoaded: Boolean = false

    /**
     * runBlocking holds the calling thread until the CMS request and the mapping have finished.
     */
    override fun getNewsAndSliderImagesBlocking() = runBlocking { getNewsAndSliderImages() }

    override suspend fun getNewsAndSliderImages(): Pair<List<News>, List<SliderImage>> {

        // Unlike the other loaders, this folder id is fixed here rather than read from client
        // config.
        val folderId = 243242
        val folder = cmsInterface.getFolderPages(folderId)

        // The folder is fetched before this lookup, so a missing image path throws only after the
        // network call has been made.
        val imageBaseUrl = legacyDataManager.getConfigByKey(ClientConfigKey.BILDPFAD)?.configValue
            ?: throw IllegalArgumentException("Could not resolve image base url via config.")

        // Items named "Slider" are excluded here and handled below. Items whose conversion yields
        // null are dropped, and so are news entries that fail isValid.
        val news = folder.items
            .filter { it.name != "Slider" }
            .mapNotNull { it.toNews(imageBaseUrl) }
            .filter { it.isValid() }

        // Only the first "Slider" item is used. If there is none, the slider list is empty rather
        // than null.
        val sliderItems = folder.items
            .firstOrNull { it.name == "Slider" }
            ?.toSliderImages(imageBaseUrl) ?: emptyList()

        return Pair(news, sliderItems)
    }

    override fun getCultureCouponsBlocking() = runBlocking { getCultureCoupons() }

    override suspend fun getCultureCoupons(): List<CultureCoupon> {

        // A config value that is not numeric makes toInt throw NumberFormatException instead of
        // the IllegalArgumentException used for a missing key.
        val folderId = legacyDataManager.getConfigByKey(ClientConfigKey.FOLDER_ID_CULTURE_COUPONS)?.configValue?.toInt()
            ?: throw IllegalArgumentException("Could not find client config: ${ClientConfigKey.FOLDER_ID_CULTURE_COUPONS}")
        val folder = cmsInterface.getFolderPages(folderId)

        val imageBaseUrl = legacyDataManager.getConfigByKey(ClientConfigKey.BILDPFAD)?.configValue
            ?: throw IllegalArgumentException("Could not resolve image base url via config.")

        val coupons = mutableListOf<CultureCoupon>()
        for (item in folder.items) {

            // Convert the culture coupon.
            val coupon = item.toCultureCoupon(imageBaseUrl)
            // Items that do not convert are skipped silently, while converted coupons outside
            // their validity period are logged at debug level and skipped.
            if (coupon != null) {

                // Check the validity period.
                if (coupon.isValid()) {
                    coupons.add(coupon)

                } else {
                    Timber.tag(LOG_TAG).d("Skipping culture coupon '${coupon.title}' because it is invalid: ${coupon.validUntil}.")
                }
            }
        }

        return coupons
    }

    /**
     * Java callers see the InterruptedException that runBlocking can throw if the waiting thread
     * is interrupted.
     */
    @Throws(InterruptedException::class)
    override fun getLoyaltyOffersBlocking() = runBlocking { getLoyaltyOffers() }

    override suspend fun getLoyaltyOffers(): List<SpecialOffer> {

        val folderId = legacyDataManager.getConfigByKey(ClientConfigKey.FOLDER_ID_SPECIAL_OFFERS)?.configValue?.toInt()
            ?: throw IllegalArgumentException("Could not find client config: ${ClientConfigKey.FOLDER_ID_SPECIAL_OFFERS}")
        val folderPages = cmsInterface.getFolderPages(folderId)

        val imageBaseUrl = legacyDataManager.getConfigByKey(ClientConfigKey.BILDPFAD)?.configValue
            ?: throw IllegalArgumentException("Could not resolve image base url via config.")

        // Find the first entry whose name contains "spezialpreise".
        val eventItem = folderPages.items
            .firstOrNull { it.name?.contains("spezialpreise", true) == true }

        // A missing "spezialpreise" item or a missing "box" child both leave innerItems empty, so
        // the method returns an empty list.
        val boxItem = eventItem?.children?.firstOrNull { it.name == "box" }

        // Contains the 'contentblock' and 'swiper' items of the offers.
        val innerItems = (boxItem?.children ?: emptyList()).toMutableList()

        val offers = mutableListOf<SpecialOffer>()
        // The loop pairs each "contentblock" with the "swiper" that follows it. Example:
        // [contentblock A, swiper S1, text X, contentblock B, swiper S2]. The first pass yields
        // offer A, the second drops X, and the third yields offer B. Each pass removes at least
        // one item, so the loop ends, and a single trailing item is never looked at.
        while (innerItems.size >= 2) {

            // The head is removed before it is checked, so an item that does not match is
            // discarded rather than retried. This keeps the loop moving forward.
            val contentblockItem = innerItems.removeAt(0)

            // Reading index 0 is possible here because the list held at least two items before the
            // removal. The item is only peeked, so a non-swiper stays in place and is tested as
            // the next head.
            val swiperFirstItem = innerItems[0]
            // A contentblock that has a swiper but no headline still consumes that swiper without
            // adding an offer.
            if (contentblockItem.name != "contentblock" || swiperFirstItem.name != "swiper") {
                continue
            }

            // Take the swiper item that belongs to the content block.
            val swiperFirst = innerItems.removeAt(0)

            // Convert the images to actual images.
            val images = swiperFirst.children
                ?.mapNotNull { it.images?.firstOrNull() }
                ?.map { SpecialOfferImage(imageBaseUrl + it.cmsId, it.altText) }
                ?: emptyList()

            // Add the data to the list of offers.
            contentblockItem.headline?.let { offers.add(SpecialOffer(it, images)) }
        }

        // If we have at least two entries, then we add an entry 'All' at the front.
        if (offers.size > 1) {

            // Combine all images.
            val allImages = mutableListOf<SpecialOfferImage>()
            // For example, offers with 3 and 2 images produce an "All" entry with 5 images in that
            // order, giving 3 entries in total. A single offer gets no "All" entry.
            for (offer in offers) {
                allImages.addAll(offer.images)
            }

            // Add the item.
            offers.add(0, SpecialOffer(application.getString(R.string.loyalty_offers_tab_all), allImages))
        }

        return offers
    }

    @Throws(InterruptedException::class)
    override fun updateStartPageBlocking() = runBlocking { updateStartPage() }

    /**
     * Config is resolved before the fetch. If there is no "Startseite" item, the method returns
     * before touching preferences, vouchers, promotions or bonus club texts.
     */
    override suspend fun updateStartPage() {

        val folderId = legacyDataManager.getConfigByKey(ClientConfigKey.FOLDER_ID_STARTPAGE)?.configValue?.toInt()
            ?: throw IllegalArgumentException("Could not find client config: ${ClientConfigKey.FOLDER_ID_STARTPAGE}")
        val folderPages = cmsInterface.getFolderPages(folderId)

        val imageUrl = legacyDataManager.getConfigByKey(ClientConfigKey.BILDPFAD)?.configValue
            ?: throw IllegalArgumentException("Could not load image base url from DB.")

        // Find the correct entry "Startseite".
        val startpage = folderPages.items.firstOrNull { it.name == "Startseite" } ?: return

        // Handle the 'aufrunder' item.
        val roundupItem = startpage.children?.firstOrNull { it.name == "aufrunder" }
        if (roundupItem != null) {
            MerkurPreferences.setDialogRoundUpHeadline(roundupItem.headline)
            MerkurPreferences.setDialogRoundUpText(roundupItem.text)
        }

        // Handle the 'jezinfoicon' item.
        val jezinfoiconItem = startpage.children?.firstOrNull { it.name == "jezinfoicon" }
        if (jezinfoiconItem != null) {

            // Update preferences.
            MerkurPreferences.setShoppingDashboardInfoTitle(jezinfoiconItem.headline)
            MerkurPreferences.setShoppingDashboardInfoMessage(jezinfoiconItem.text)

            // Add it to the highest valid voucher with a positive bonus, if one exists.
            try {

                // Among valid vouchers, maxByOrNull picks the first one with the highest bonus. A
                // best bonus of zero or less leaves all vouchers unchanged.
                val highestVoucher = databaseManager
                    .vouchers
                    .filter { it.isValid }
                    .maxByOrNull { it.bonus }
                if (highestVoucher != null && highestVoucher.bonus > 0) {

                    // The voucher's featureText is overwritten with the info text and written
                    // back. Any exception is logged and swallowed, so the promotion and bonus club
                    // steps below still run.
                    highestVoucher.featureText = jezinfoiconItem.text
                    databaseManager.updateVoucher(highestVoucher)
                }

            } catch (exception: Exception) {
                Timber.tag(LOG_TAG).e(exception, "Could not update voucher info text.")
            }
        }

        // Recreate promotions.
        databaseManager.clearPromotions()

        // Add the promotion.
        val promotions = startpage.children?.filter { it.name?.startsWith("treuepromo") == true }
        // Promotions were already cleared above. A start page without children therefore leaves
        // the DB with no promotion, and so does a fromChildDTOs result of null.
        if (promotions != null) {
            val promotion = PromotionItem.fromChildDTOs(promotions, imageUrl)
            if (promotion != null) {
                databaseManager.addPromotionItem(promotion)
            }
        }

        // Add bonus club entries.
        val bonusClubTexts = folderPages.toBonusClubTexts(imageUrl)
        // Bonus club texts are read from the whole folder, not only from the start page. They are
        // created or updated, and existing entries are never removed here.
        for (entry in bonusClubTexts) {
            databaseManager.createOrUpdateBonusClubText(entry)
        }
    }

    @Throws(InterruptedException::class)
    override fun loadTermsBlocking() = runBlocking { loadTerms() }

    override suspend fun loadTerms(): String {

        val folderId = legacyDataManager.getConfigByKey(ClientConfigKey.FOLDER_ID_TERMS_AND_CONDITIONS)?.configValue?.toInt()
            ?: throw IllegalArgumentException("Could not find client config: ${ClientConfigKey.FOLDER_ID_TERMS_AND_CONDITIONS}")
        val folderPages = cmsInterface.getFolderPages(folderId)

        // Empty items or an empty first child list make first() throw NoSuchElementException. Only
        // null children or a null text reach the IllegalArgumentException branch.
        val terms = folderPages.items.first().children?.first()?.text
        if (terms != null) {

            // Update the content on the local DB.
            try {
                // The text is stored before it is returned. If the write fails, the caller gets a
                // RuntimeException wrapping the SQLException and does not receive the text.
                legacyDataManager.createCmsContent(DB_ID_TERMS, terms)
                return terms

            } catch (exception: SQLException) {
                throw RuntimeException(exception)
            }

        } else {
            throw IllegalArgumentException("Could not resolve '${DB_ID_TERMS}'!")
        }
    }

    /**
     * Reads the copy last stored by loadTerms and makes no network call.
     */
    override fun getTerms(): String? {
        try {
            return legacyDataManager.getCmsContent(DB_ID_TERMS)?.content

        } catch (exception: SQLException) {
            throw RuntimeException(exception)
        }
    }

    @Throws(InterruptedException::class)
    override fun loadPrivacyBlocking() = runBlocking { loadPrivacy() }

    override suspend fun loadPrivacy(): String {

        val folderId = legacyDataManager.getConfigByKey(ClientConfigKey.FOLDER_ID_PRIVACY)?.configValue?.toInt()
            ?: throw IllegalArgumentException("Could not find client config: ${ClientConfigKey.FOLDER_ID_PRIVACY}")
        val folderPages = cmsInterface.getFolderPages(folderId)

        // Same lookup as for the terms: the first child of the first item, with the same
        // NoSuchElementException cases.
        val privacy = folderPages.items.first().children?.first()?.text
        if (privacy != null) {

            // Update the content on the local DB.
            try {
                legacyDataManager.createCmsContent(DB_ID_PRIVACY, privacy)
                return privacy

            } catch (exception: SQLException) {
                throw RuntimeException(exception)
            }

        } else {
            throw IllegalArgumentException("Could not resolve '${DB_ID_PRIVACY}'!")
        }
    }

    /**
     * Reads the copy last stored by loadPrivacy.
     */
    override fun getPrivacy(): String? {
        try {
            return legacyDataManager.getCmsContent(DB_ID_PRIVACY)?.content

        } catch (exception: SQLException) {
            throw RuntimeException(exception)
        }
    }

    @Throws(InterruptedException::class)
    override fun loadImprintBlocking() = runBlocking { loadImprint() }

    override suspend fun loadImprint(): String {

        val folderId = legacyDataManager.getConfigByKey(ClientConfigKey.FOLDER_ID_IMPRINT)?.configValue?.toInt()
            ?: throw IllegalArgumentException("Could not find client config: ${ClientConfigKey.FOLDER_ID_IMPRINT}")
        val folderPages = cmsInterface.getFolderPages(folderId)

        // Same lookup and failure cases as for the terms and privacy texts.
        val imprint = folderPages.items.first().children?.first()?.text
        if (imprint != null) {

            // Update the content on the local DB.
            try {
                legacyDataManager.createCmsContent(DB_ID_IMPRINT, imprint)
                return imprint

            } catch (exception: SQLException) {
                throw RuntimeException(exception)
            }

        } else {
            throw IllegalArgumentException("Could not resolve '${DB_ID_IMPRINT}'!")
        }
    }

    /**
     * Reads the copy last stored by loadImprint.
     */
    override fun getImprint(): String? {
        try {
            return legacyDataManager.getCmsContent(DB_ID_IMPRINT)?.content

        } catch (exception: SQLException) {
            throw RuntimeException(exception)
        }
    }

    @Throws(InterruptedException::class)
    override fun loadLegalInformationBlocking() = runBlocking { loadLegalInformation() }

    override suspend fun loadLegalInformation(): String {

        val folderId = legacyDataManager.getConfigByKey(ClientConfigKey.FOLDER_ID_LEGAL)?.configValue?.toInt()
            ?: throw IllegalArgumentException("Could not find client config: ${ClientConfigKey.FOLDER_ID_LEGAL}")
        val folderPages = cmsInterface.getFolderPages(folderId)

        // The legal information is returned but not stored locally, and this class has no getter
        // for a cached copy.
        val legalInformation = folderPages.items.first().children?.first()?.text
        if (legalInformation != null) {
            return legalInformation

        } else {
            throw IllegalArgumentException("Could not resolve 'Rechtsinfo'!")
        }
    }

    @Throws(InterruptedException::class)
    override fun loadOffersBlocking() = runBlocking { loadOffers() }

    override suspend fun loadOffers(): List<Offer> {

        val folderId = legacyDataManager.getConfigByKey(ClientConfigKey.FOLDER_ID_OFFERS)?.configValue?.toInt()
            ?: throw IllegalArgumentException("Could not find client config: ${ClientConfigKey.FOLDER_ID_OFFERS}")

        val folderPages = cmsInterface.getFolderPages(folderId)
        // Unlike the other loaders, a missing image path does not throw here; null is passed on to
        // toOffers.
        val imageUrl = legacyDataManager.getConfigByKey(ClientConfigKey.BILDPFAD)?.configValue
        return folderPages.toOffers(imageUrl)
    }

    /**
     * The config key is given by the caller. Its value is passed to the legacy interface as a
     * string without being parsed as a number.
     */
    override suspend fun loadLeaflets(configKey: String): List<Leaflet> {

        // Load the configuration value for the folder ID.
        val folderId = legacyDataManager.getConfigByKey(configKey)?.configValue
            ?: throw IllegalArgumentException("Could not load client config value '${configKey}'")

        // Load the entries.
        val contents = legacyCmsInterface.getCmsContent("171", folderId)

        return contents.toLeaflets()
    }

    @Throws(InterruptedException::class)
    override fun loadLeafletsBlocking(configKey: String) = runBlocking { loadLeaflets(configKey) }

    /**
     * Reads only the local DB, which updateStartPage and updateBonusClubTexts fill.
     */
    override fun getBonusClubText(type: BonusClubText.Type, name: String): List<BonusClubText> {
        return databaseManager.getBonusClubTexts(type, name)
    }

    @Throws(SQLException::class)
    override suspend fun updateBonusClubTexts() {

        // Get the correct folder that contains the texts.
        val folderId = legacyDataManager.getConfigByKey(ClientConfigKey.FOLDER_ID_BONUSCLUB)?.configValue?.toInt()
            ?: throw IllegalArgumentException("Could not find client config: ${ClientConfigKey.FOLDER_ID_BONUSCLUB}")

        // Load the image base url.
        val imageBaseUrl = legacyDataManager.getConfigByKey(ClientConfigKey.BILDPFAD)?.configValue
            ?: throw IllegalArgumentException("Could not resolve image base url via config.")

        // Load the folder pages.
        val folderPages = cmsInterface.getFolderPages(folderId)
        // Texts are created or updated one at a time. A failing write stops the loop and leaves
        // earlier texts saved.
        for (text in folderPages.toBonusClubTexts(imageBaseUrl)) {
            databaseManager.createOrUpdateBonusClubText(text)
        }
    }
}
