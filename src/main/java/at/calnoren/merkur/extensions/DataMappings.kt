package at.calnoren.merkur.extensions

import android.app.Application
import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.business.model.CultureCoupon
import at.calnoren.merkur.business.model.CultureCouponContent
import at.calnoren.merkur.business.model.DonationsOverview
import at.calnoren.merkur.business.model.News
import at.calnoren.merkur.business.model.Offer
import at.calnoren.merkur.business.model.REShoppingBonus
import at.calnoren.merkur.business.model.SliderImage
import at.calnoren.merkur.business.rest.dto.BinaryDTO
import at.calnoren.merkur.business.rest.dto.ChildDTO
import at.calnoren.merkur.business.rest.dto.ClientConfigEntryDTO
import at.calnoren.merkur.business.rest.dto.CustomerDTO
import at.calnoren.merkur.business.rest.dto.DonationsCustomerOverviewDTO
import at.calnoren.merkur.business.rest.dto.DonationsOverviewDTO
import at.calnoren.merkur.business.rest.dto.GenderDTO
import at.calnoren.merkur.business.rest.dto.LoyaltyCardBinaryInfoDTO
import at.calnoren.merkur.business.rest.dto.LoyaltyInfoDTO
import at.calnoren.merkur.business.rest.dto.MetaInfosDTO
import at.calnoren.merkur.business.rest.dto.PageDTO
import at.calnoren.merkur.business.rest.dto.PaginatedPagesDTO
import at.calnoren.merkur.business.rest.dto.PoolDTO
import at.calnoren.merkur.business.rest.dto.PromotionDTO
import at.calnoren.merkur.business.rest.dto.RECmsContentPageDTO
import at.calnoren.merkur.business.rest.dto.StoreDTO
import at.calnoren.merkur.business.rest.dto.VoucherDTO
import at.calnoren.merkur.entities.BonusClubText
import at.calnoren.merkur.entities.DonationsCustomerDB
import at.calnoren.merkur.entities.PromotionItem
import at.calnoren.merkur.entities.Voucher
import at.calnoren.merkur.gui.entities.Leaflet
import at.calnoren.merkur.legacy.interfaces.entities.REBinaryCardInfo
import at.calnoren.merkur.legacy.interfaces.entities.REConfig
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer
import at.calnoren.merkur.legacy.interfaces.entities.REPool
import at.calnoren.merkur.legacy.interfaces.entities.REStore
import at.lordenex.merkurapp.R
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.TemporalAdjusters
import timber.log.Timber

private const val LOG_TAG = "DataMappings"

private const val META_NAME_CONFIG_INT = "config-int"
private const val META_NAME_START_DATE = "Startdatum"
private const val META_NAME_END_DATE = "Endedatum"
private const val META_NAME_SPECIAL = "Spezial"
private const val META_NAME_REDEEMABLE = "einloesbar"
private const val FEATURE_E_CAR_RENTAL = "ECarRental"

// Written so that String.toOffsetDateTime() reads it back, as CultureCoupon.isValid does.
private val VALID_UNTIL_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yy HH:mm:ss Z", Locale.GERMAN)

/**
 * A missing year is stored as 0 rather than null, so the entry for a customer always carries a
 * year value.
 */
fun DonationsCustomerOverviewDTO.toDonationsCustomerDB(customerId: Long)
: DonationsCustomerDB {
    return DonationsCustomerDB(customerId, this.year ?: 0, this.sum)
}

fun PaginatedPagesDTO.toBonusClubTexts(imageBaseUrl: String) : List<BonusClubText>{
    val list = mutableListOf<BonusClubText>()
    for(page in items){
        // Page names are matched exactly and are case-sensitive; any other name maps to UNKNOWN,
        // but its children are still mapped.
        val type = when(page.name){
            "Startseite" -> BonusClubText.Type.STARTSEITE
            "Rabattsammler" -> BonusClubText.Type.RABATTSAMMLER
            else -> BonusClubText.Type.UNKNOWN
        }

        // Pages without children contribute nothing; the page's type is computed but dropped.
        val childList = page.children ?: continue
        for(child in childList){
            // A missing or unparseable start date is logged and kept as null; the text is still
            // added rather than skipped.
            val startDate = child.metaInfos
                ?.find { it.name == META_NAME_START_DATE }
                ?.value
                .toLocalDateTime()

            if(startDate == null) {
                Timber.tag(LOG_TAG).e("Could not parse start-date of bonus club text for page " +
                    "'${child.headline}' with CMS-ID ${child.cmsId}.")
            }

            val endDate = child.metaInfos
                ?.find { it.name == META_NAME_END_DATE }
                ?.value
                .toLocalDateTime()

            if(endDate == null) {
                Timber.tag(LOG_TAG).e("Could not parse end-date of bonus club text for page " +
                    "'${child.headline}' with CMS-ID ${child.cmsId}.")
            }

            list.add(BonusClubText(
                type = type,
                name = child.name,
                headline = child.headline,
                text = child.text,
                imagePaths = ArrayList((child.images ?: emptyList())
                    .map { "$imageBaseUrl${it.cmsId}"}),
                configInt = child.metaInfos
                    ?.find { it.name == META_NAME_CONFIG_INT }
                    ?.value
                    ?.toIntOrNull(),
                startDate = startDate?.toJavaDate(),
                endDate = endDate?.toJavaDate()
            ))
        }
    }
    return list
}

private fun List<MetaInfosDTO>?.metaValue(name: String) = this?.find { it.name == name }?.value

private fun List<BinaryDTO>?.imageUrl(imageBaseUrl: String, index: Int = 0) =
    this?.getOrNull(index)?.let { "$imageBaseUrl${it.cmsId}" }

private fun PageDTO.child(name: String) = children?.firstOrNull { it.name == name }

// The page's validity period wins; the meta infos are read only where it leaves a bound open.
private fun PageDTO.startDate() =
    valid?.from ?: metaInfos.metaValue(META_NAME_START_DATE).toOffsetDateTime()

private fun PageDTO.endDate() =
    valid?.to ?: metaInfos.metaValue(META_NAME_END_DATE).toOffsetDateTime()

/**
 * A news page keeps its parts in children: "teaser" (title, teaser text, preview image, preview
 * link), "detail" (HTML text, image), "youtube" (video link) and "deeplink" (link title, button
 * text, link). Null when the page has neither a title nor a start date.
 */
fun PageDTO.toNews(imageBaseUrl: String): News? {
    val teaser = child("teaser")
    val detail = child("detail")
    val deeplink = child("deeplink")
    return News(
        uniqueId = id,
        title = teaser?.headline ?: name ?: return null,
        imageUri = detail?.images.imageUrl(imageBaseUrl),
        previewImageUri = teaser?.images.imageUrl(imageBaseUrl),
        teaser = teaser?.text,
        previewDeeplinkUri = teaser?.links?.firstOrNull()?.url,
        startDate = startDate() ?: return null,
        expirationDate = endDate(),
        youtubeUri = child("youtube")?.links?.firstOrNull()?.url,
        htmlContent = detail?.text,
        deeplinkTitle = deeplink?.headline,
        deeplinkUri = deeplink?.links?.firstOrNull()?.url,
        isSpecial = metaInfos.metaValue(META_NAME_SPECIAL).equals("true", ignoreCase = true),
        buttonText = deeplink?.text
    )
}

/**
 * One slider image per child that has an image. A child without its own dates takes the page's.
 */
fun PageDTO.toSliderImages(imageBaseUrl: String): List<SliderImage> =
    children.orEmpty().mapNotNull { child ->
        SliderImage(
            imageUrl = child.images.imageUrl(imageBaseUrl) ?: return@mapNotNull null,
            link = child.links?.firstOrNull()?.url,
            startDate = child.metaInfos.metaValue(META_NAME_START_DATE).toOffsetDateTime()
                ?: startDate() ?: return@mapNotNull null,
            expirationDate = child.metaInfos.metaValue(META_NAME_END_DATE).toOffsetDateTime()
                ?: endDate()
        )
    }

/**
 * Children: "kopf" (title, subtitle, big then small image), "preis", "info", "inhalt" (repeated
 * headline/body blocks) and "einloesen" (redeem text). validUntil stays text: the "Endedatum" meta
 * info as written, else the end of the validity period. Null without a "kopf" child.
 */
fun PageDTO.toCultureCoupon(imageBaseUrl: String): CultureCoupon? {
    val head = child("kopf") ?: return null
    val imagePath = head.images.imageUrl(imageBaseUrl)
    return CultureCoupon(
        couponId = id,
        title = head.headline ?: name,
        subtitle = head.text,
        imagePath = imagePath,
        imagePathSmall = head.images.imageUrl(imageBaseUrl, 1) ?: imagePath,
        validUntil = metaInfos.metaValue(META_NAME_END_DATE) ?: valid?.to?.format(VALID_UNTIL_FORMAT),
        priceTagText = child("preis")?.text,
        infoText = child("info")?.text,
        redeemable = metaInfos.metaValue(META_NAME_REDEEMABLE).equals("true", ignoreCase = true),
        content = children.orEmpty()
            .filter { it.name == "inhalt" }
            .map { CultureCouponContent(it.headline, it.text) },
        redeemText = child("einloesen")?.text
    )
}

/**
 * One offer per page with an "angebot" child (image, legal text). Pages without both a start and
 * an end date are left out, as the offer list compares today against both.
 */
fun PaginatedPagesDTO.toOffers(imageBaseUrl: String?): List<Offer> =
    items.mapNotNull { page ->
        val offer = page.child("angebot") ?: return@mapNotNull null
        Offer(
            imageUri = imageBaseUrl?.let { offer.images.imageUrl(it) },
            information = offer.text,
            startDate = page.startDate()?.toJavaDate() ?: return@mapNotNull null,
            endDate = page.endDate()?.toJavaDate() ?: return@mapNotNull null
        )
    }

/**
 * Every image of every page becomes one leaflet page, in page and paragraph order.
 */
fun List<RECmsContentPageDTO>.toLeaflets(): List<Leaflet> =
    flatMap { page ->
        page.paragraphs.orEmpty()
            .sortedBy { it.sort }
            .flatMap { it.images.orEmpty() }
            .mapNotNull { image -> image.uri?.let { Leaflet(page.uniqueId ?: it, it) } }
    }

/**
 * The promotion is spread over the "treuepromo-*" children: -titel (title, description, image),
 * -popup, -pool (pool id), -einheit, -benoetigt and -einloesen (text with " X " for the redeem
 * count). Null without a "treuepromo-titel" child.
 */
fun PromotionItem.Companion.fromChildDTOs(children: List<ChildDTO>, imageBaseUrl: String): PromotionItem? {
    fun part(suffix: String) = children.firstOrNull { it.name == "treuepromo-$suffix" }
    val head = part("titel") ?: return null
    return PromotionItem(
        title = head.headline,
        popupText = part("popup")?.text,
        imageUri = head.images.imageUrl(imageBaseUrl),
        description = head.text,
        poolId = part("pool")?.text,
        countUnit = part("einheit")?.text,
        countRequired = part("benoetigt")?.text,
        countCurrentClaim = part("einloesen")?.text
    )
}

fun ClientConfigEntryDTO.toREConfig(): REConfig = REConfig(name, value)

/**
 * Null without a store id. The favorite flag is left for the caller to restore.
 */
fun StoreDTO.toREStore(): REStore? {
    return REStore(
        uniqueId = storeId ?: return null,
        city = city,
        hasCreditCardPayment = creditCardAccepted == true,
        freshFish = hasFeature(StoreDTO.Features.FISH),
        hasMeat = hasFeature(StoreDTO.Features.MEAT),
        hasParkingArea = hasFeature(StoreDTO.Features.PARKINGSPOT),
        hasRestaurant = hasFeature(StoreDTO.Features.RESTAURANT),
        latitude = yCoordinates?.toFloat() ?: 0f,
        longitude = xCoordinates?.toFloat() ?: 0f,
        openingHours = openingTimes,
        parkingCosts = parkingCost,
        parkingTime = parkingTime,
        phonenumber = telephoneNumber,
        phonePrefix = telephoneAreaCode,
        restaurantOpeningHours = menuService,
        state = province?.provinceName,
        stateId = province?.provinceId,
        street = street,
        zip = zip,
        hasBakery = bakedGoods == true,
        hasCoupons = couponsAccepted == true,
        hasWine = hasFeature(StoreDTO.Features.WINE),
        hasEFillingStation = (eFuelFree ?: 0) + (eFuelPaid ?: 0) > 0,
        hasECarRental = features?.any { it.equals(FEATURE_E_CAR_RENTAL, ignoreCase = true) } == true
    )
}

fun DonationsOverviewDTO.toDonationsOverview(): DonationsOverview =
    DonationsOverview(sum = sum ?: 0.0, amount = count ?: 0)

fun CustomerDTO.toRECustomer(): RECustomer {
    val loyalty = loyalityMemberInformation
    return RECustomer(
        uniqueId = (customerId ?: 0).toLong(),
        email = email,
        kudaCustomerNr = loyalty?.loyalityMemberId,
        title = academicTitle,
        firstName = firstname,
        lastName = surname,
        // RECustomer salutes "M" as Mr and "W"/"F" as Mrs; family and company get none.
        gender = when (gender) {
            GenderDTO.MALE -> "M"
            GenderDTO.FEMALE -> "F"
            else -> null
        },
        birthDate = birthdate?.toJavaDate(),
        joeAuthenticationStatus = when (loyalty?.joeAuthenticationStatus) {
            LoyaltyInfoDTO.JoeAuthenticationStatus.AUTHENTICATED -> RECustomer.JoeAuthenticationStatus.AUTHENTICATED
            LoyaltyInfoDTO.JoeAuthenticationStatus.NOT_AUTHENTICATED -> RECustomer.JoeAuthenticationStatus.NOT_AUTHENTICATED
            LoyaltyInfoDTO.JoeAuthenticationStatus.NO_KNOWN_JOE_USER -> RECustomer.JoeAuthenticationStatus.NO_KNOWN_JOE_USER
            null -> null
        },
        joeMigrationStatus = when (loyalty?.joeMigrationStatus) {
            LoyaltyInfoDTO.JoeMigrationStatus.UNKNOWN -> RECustomer.JoeMigrationStatus.UNKNOWN
            LoyaltyInfoDTO.JoeMigrationStatus.SUCCESSFUL_MIGRATION -> RECustomer.JoeMigrationStatus.SUCCESSFUL_MIGRATION
            LoyaltyInfoDTO.JoeMigrationStatus.NOT_MIGRATED -> RECustomer.JoeMigrationStatus.NOT_MIGRATED
            null -> null
        },
        canMigrateToJoe = loyalty?.canMigrateToJoeWithoutCode,
        joeMemberNr = loyalty?.mpCardId,
        hasUsedDiscount = loyalty?.discount?.used,
        maxPercentageAvailable = loyalty?.discount?.maxPercentageAvailable
    )
}

fun PoolDTO.toREPool(customerId: Int): REPool =
    REPool(
        id = poolId.toString(),
        customerId = customerId.toLong(),
        value = (value ?: 0).toInt(),
        tags = ArrayList(tags.orEmpty())
    )

/**
 * The promotion image is named after the promotion id in the promotion image folder.
 */
fun PromotionDTO.toVoucher(imageBasePath: String): Voucher =
    Voucher().apply {
        uniqueId = promotionId.toString()
        title = appText ?: text
        imagePath = "$imageBasePath$promotionId.jpg"
        validFrom = promotionValidityFrom?.toJavaDate()
        validUntil = promotionValidityTo?.toJavaDate()
        isNew = true
    }

/**
 * Without an image name the voucher has no image path, and the caller drops it.
 */
fun VoucherDTO.toVoucher(imageBasePath: String): Voucher =
    Voucher().apply {
        uniqueId = id
        title = name
        imagePath = imageSingle?.let { "$imageBasePath$it" }
        featureHeadline = fineprintHeadline
        featureText = fineprintText
        coins = this@toVoucher.coins ?: 0
        validFrom = this@toVoucher.validFrom?.toJavaDate()
        validUntil = this@toVoucher.validUntil?.toJavaDate()
        isJoe = true
        isNew = true
    }

/**
 * The shopping bonus of this month as a voucher valid from the first to the last day of the
 * month; null when there is none. Its info text is the start page's "jezinfoicon" text.
 */
fun REShoppingBonus.toVoucher(application: Application, imagePath10: String?, imagePath15: String?): Voucher? {
    val (percent, image) = when (availabilityCurrentMonth) {
        REShoppingBonus.ShoppingBonusAvailability.PERCENT_10 -> 10 to imagePath10
        REShoppingBonus.ShoppingBonusAvailability.PERCENT_15 -> 15 to imagePath15
        REShoppingBonus.ShoppingBonusAvailability.NONE -> return null
    }
    val today = LocalDate.now()
    return Voucher().apply {
        uniqueId = "SHOPPING_BONUS_VOUCHER_${percent}_PERCENT_${today.monthValue}_${today.year}"
        bonus = percent
        title = application.getString(R.string.shopping_bonus_voucher_title, percent)
        imagePath = image
        featureHeadline = MerkurPreferences.getShoppingDashboardInfoTitle()
        featureText = MerkurPreferences.getShoppingDashboardInfoMessage()
        validFrom = today.withDayOfMonth(1).toJavaDate()
        validUntil = today.with(TemporalAdjusters.lastDayOfMonth()).toJavaDate()
        isNew = true
    }
}

/**
 * A GS1 card is drawn as a GS1 DataBar, which the card screen knows as "DATABAR".
 */
fun LoyaltyCardBinaryInfoDTO.toREBinaryCardInfo(): REBinaryCardInfo =
    REBinaryCardInfo(
        uniqueId = id,
        binaryCard = binaryCard,
        code = code,
        barcodeType = when (type) {
            LoyaltyCardBinaryInfoDTO.Type.GS1 -> REBinaryCardInfo.BARCODE_TYPE_DATABAR
            else -> type?.name
        },
        validFrom = validFrom?.toJavaDate(),
        validUntil = validTo?.toJavaDate()
    )
