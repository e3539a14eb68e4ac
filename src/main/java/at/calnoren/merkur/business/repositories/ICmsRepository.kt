/*
 * Declares the content-management data source: legal texts (privacy, terms, imprint, legal
 * information), leaflets, loyalty offers, culture coupons, start-page news with slider images,
 * bonus club texts and offers. Most loaders come as a pair: a suspend function for coroutine
 * callers and a Blocking twin for callers outside coroutines, which is usually declared to throw
 * InterruptedException. The plain get accessors for the legal texts are neither suspending nor
 * blocking-marked and may return null, while their load variants always return a String.
 */
package at.calnoren.merkur.business.repositories

import at.calnoren.merkur.business.model.CultureCoupon
import at.calnoren.merkur.business.model.News
import at.calnoren.merkur.business.model.Offer
import at.calnoren.merkur.business.model.SliderImage
import at.calnoren.merkur.business.model.SpecialOffer
import at.calnoren.merkur.entities.BonusClubText
import at.calnoren.merkur.gui.entities.Leaflet
import java.sql.SQLException

interface ICmsRepository {

    /**
     * Not suspending and nullable, so callers must handle a missing text, unlike loadPrivacy which
     * returns a non-null String.
     */
    fun getPrivacy(): String?

    suspend fun loadPrivacy(): String

    @Throws(InterruptedException::class)
    fun loadPrivacyBlocking(): String

    fun getTerms(): String?

    suspend fun loadTerms(): String

    @Throws(InterruptedException::class)
    fun loadTermsBlocking(): String

    fun getImprint(): String?

    suspend fun loadImprint(): String

    @Throws(InterruptedException::class)
    fun loadImprintBlocking(): String

    /**
     * The leaflet set depends on the caller-supplied configKey, so different keys can give
     * different lists.
     */
    suspend fun loadLeaflets(configKey: String): List<Leaflet>

    @Throws(InterruptedException::class)
    fun loadLeafletsBlocking(configKey: String): List<Leaflet>

    suspend fun getLoyaltyOffers(): List<SpecialOffer>

    @Throws(InterruptedException::class)
    fun getLoyaltyOffersBlocking(): List<SpecialOffer>

    suspend fun getCultureCoupons(): List<CultureCoupon>

    fun getCultureCouponsBlocking(): List<CultureCoupon>

    suspend fun updateStartPage()

    @Throws(InterruptedException::class)
    fun updateStartPageBlocking()

    /**
     * Mutable, so any holder of the repository can both read and reset this start-page flag.
     */
    var isStartLoaded: Boolean

    suspend fun getNewsAndSliderImages(): Pair<List<News>, List<SliderImage>>

    fun getNewsAndSliderImagesBlocking(): Pair<List<News>, List<SliderImage>>

    fun getBonusClubText(type: BonusClubText.Type, name: String): List<BonusClubText>

    @Throws(SQLException::class)
    suspend fun updateBonusClubTexts()

    suspend fun loadLegalInformation(): String

    @Throws(InterruptedException::class)
    fun loadLegalInformationBlocking(): String

    suspend fun loadOffers(): List<Offer>

    @Throws(InterruptedException::class)
    fun loadOffersBlocking(): List<Offer>
}
