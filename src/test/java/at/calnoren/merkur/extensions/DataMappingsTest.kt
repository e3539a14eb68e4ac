/*
 * Checks the extension mappings that turn REST DTOs into app and legacy entities: CMS pages into
 * news, culture coupons and offers, card, store and customer DTOs into RE types, plus vouchers,
 * donations and pools. Each test builds DTOs directly, maps them, and asserts both the filled
 * fields and the null or default result for incomplete input. Image tests rely on the helpers
 * below, so an expected URI is simply the base followed by a CMS id or file name.
 */
package at.calnoren.merkur.extensions

import at.calnoren.merkur.business.model.DonationsOverview
import at.calnoren.merkur.business.rest.dto.BinaryDTO
import at.calnoren.merkur.business.rest.dto.ChildDTO
import at.calnoren.merkur.business.rest.dto.CustomerDTO
import at.calnoren.merkur.business.rest.dto.DiscountDTO
import at.calnoren.merkur.business.rest.dto.DonationsOverviewDTO
import at.calnoren.merkur.business.rest.dto.GenderDTO
import at.calnoren.merkur.business.rest.dto.LoyaltyCardBinaryInfoDTO
import at.calnoren.merkur.business.rest.dto.LoyaltyInfoDTO
import at.calnoren.merkur.business.rest.dto.MetaInfosDTO
import at.calnoren.merkur.business.rest.dto.PageDTO
import at.calnoren.merkur.business.rest.dto.PaginatedPagesDTO
import at.calnoren.merkur.business.rest.dto.PoolDTO
import at.calnoren.merkur.business.rest.dto.StoreDTO
import at.calnoren.merkur.business.rest.dto.ValidPeriodDTO
import at.calnoren.merkur.business.rest.dto.VoucherDTO
import at.calnoren.merkur.legacy.interfaces.entities.REBinaryCardInfo
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

class DataMappingsTest {

    /**
     * The expected URIs are this string followed directly by an id, so the trailing slash has to
     * stay for them to match.
     */
    private val base = "https://img.example/v1/images/"

    /**
     * A PNG binary whose only varying part is its CMS id; image(11) is expected to map to base +
     * "11".
     */
    private fun image(cmsId: Int) = BinaryDTO("image/png", "image", "png", cmsId)

    /**
     * Builds a one-page DTO where only the children, the validity period and the meta infos differ
     * between tests; the period and meta infos default to null.
     */
    private fun page(
        children: List<ChildDTO>,
        valid: ValidPeriodDTO? = null,
        metaInfos: List<MetaInfosDTO>? = null
    ) = PageDTO("p1", 1, "Page", true, null, valid = valid, metaInfos = metaInfos, children = children)

    @Test
    fun newsTakesImagesFromTeaserAndDetailAndNeedsAStartDate() {
        val children = listOf(
            ChildDTO("teaser", 2, headline = "Title", text = "Teaser", images = listOf(image(11))),
            ChildDTO("detail", 3, text = "<p>Text</p>", images = listOf(image(12)))
        )
        // Startdatum uses the day.month.year pattern, and Spezial set to "true" is what makes
        // isSpecial hold.
        val news = page(children, metaInfos = listOf(
            MetaInfosDTO("Startdatum", "01.03.2024 00:00:00"),
            MetaInfosDTO("Spezial", "true")
        )).toNews(base)!!

        // The preview image comes from the teaser child and the main image from the detail child.
        assertEquals("${base}11", news.previewImageUri)
        assertEquals("${base}12", news.imageUri)
        assertEquals("Title", news.title)
        // Meta info dates are Vienna wall-clock time.
        assertTrue(news.startDate.isEqual(OffsetDateTime.of(2024, 3, 1, 0, 0, 0, 0, ZoneOffset.ofHours(1))))
        assertNull(news.expirationDate)
        assertTrue(news.isSpecial)
        // The same children without a Startdatum meta info give no news at all.
        assertNull(page(children).toNews(base))
    }

    @Test
    fun cultureCouponValidUntilFromThePeriodIsReadBackByIsValid() {
        val head = listOf(ChildDTO("kopf", 2, headline = "Zoo", images = listOf(image(21))))

        // End dates are set relative to now, so the expired and running results do not depend on
        // the day the test runs.
        val expired = page(head, valid = ValidPeriodDTO(to = OffsetDateTime.now().minusDays(1))).toCultureCoupon(base)!!
        val running = page(head, valid = ValidPeriodDTO(to = OffsetDateTime.now().plusDays(30))).toCultureCoupon(base)!!

        assertFalse(expired.isValid())
        assertTrue(running.isValid())
        assertEquals("${base}21", running.imagePathSmall)
        // A page with no children gives no coupon.
        assertNull(page(emptyList()).toCultureCoupon(base))
    }

    @Test
    fun offersWithoutBothDatesAreLeftOut() {
        val offer = listOf(ChildDTO("angebot", 2, text = "Legal", images = listOf(image(31))))
        val from = OffsetDateTime.of(2024, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC)
        val to = from.plusDays(10)
        // The second page has only a start date, so only the first page should survive the
        // mapping.
        val pages = listOf(page(offer, valid = ValidPeriodDTO(from, to)), page(offer, valid = ValidPeriodDTO(from = from)))

        val offers = PaginatedPagesDTO(1, 1, 10, 2, pages).toOffers(base)

        assertEquals(1, offers.size)
        assertEquals("${base}31", offers[0].imageUri)
        // Offer dates are compared as java.util.Date made from the instant, so the offset of the
        // input does not matter.
        assertEquals(DateTimeUtils.toDate(from.toInstant()), offers[0].startDate)
        assertEquals(DateTimeUtils.toDate(to.toInstant()), offers[0].endDate)
        // With a null base the offer is still produced, just without an image URI.
        assertNull(PaginatedPagesDTO(1, 1, 10, 2, pages).toOffers(null)[0].imageUri)
    }

    @Test
    fun gs1CardsAreDrawnAsDatabarAndKeepTheirValidity() {
        val now = LocalDateTime.now()
        // The card is valid from yesterday until tomorrow, so isValid must hold whatever the
        // current time is.
        val gs1 = LoyaltyCardBinaryInfoDTO("c1", now.minusDays(1), now.plusDays(1), binaryCard = "AA==",
            code = "9908", type = LoyaltyCardBinaryInfoDTO.Type.GS1).toREBinaryCardInfo()

        assertEquals(REBinaryCardInfo.BARCODE_TYPE_DATABAR, gs1.barcodeType)
        assertTrue(gs1.isValid())
        assertEquals("EAN13", LoyaltyCardBinaryInfoDTO("c2", type = LoyaltyCardBinaryInfoDTO.Type.EAN13)
            .toREBinaryCardInfo().barcodeType)
        // Without a type the barcode type stays null rather than falling back to a default.
        assertNull(LoyaltyCardBinaryInfoDTO("c3").toREBinaryCardInfo().barcodeType)
        // A card given only the first of the two dates is not valid.
        assertFalse(LoyaltyCardBinaryInfoDTO("c4", now.minusDays(1)).toREBinaryCardInfo().isValid())
    }

    @Test
    fun storeLatitudeIsYAndLongitudeIsX() {
        // The x coordinate 16.39 becomes the longitude and the y coordinate 48.2 the latitude;
        // eFuelPaid 2 and the "Fish" feature set the station and fresh fish flags.
        val store = StoreDTO(storeId = "1101", xCoordinates = 16.39, yCoordinates = 48.2, eFuelPaid = 2,
            features = listOf("Fish")).toREStore()!!

        // A delta of 0 requires the double to convert to exactly this float.
        assertEquals(48.2f, store.latitude, 0f)
        assertEquals(16.39f, store.longitude, 0f)
        assertTrue(store.hasEFillingStation)
        assertTrue(store.freshFish)
        assertFalse(store.hasMeat)
        // A store without a storeId maps to null.
        assertNull(StoreDTO(city = "Wien").toREStore())
        // The feature string "BakedGoods" has to match the BAKED_GOODS constant.
        assertTrue(StoreDTO(features = listOf("BakedGoods")).hasFeature(StoreDTO.Features.BAKED_GOODS))
    }

    @Test
    fun customerGenderAndJoeStatusAreTranslated() {
        // customerId 7 is expected back as uniqueId 7L, and FEMALE as the letter "F".
        val dto = CustomerDTO("anna@example.at", "", "Anna", "Muster", GenderDTO.FEMALE, customerId = 7,
            loyalityMemberInformation = LoyaltyInfoDTO(
                joeAuthenticationStatus = LoyaltyInfoDTO.JoeAuthenticationStatus.NOT_AUTHENTICATED,
                joeMigrationStatus = LoyaltyInfoDTO.JoeMigrationStatus.SUCCESSFUL_MIGRATION,
                discount = DiscountDTO(used = false, maxPercentageAvailable = 15)))

        val customer = dto.toRECustomer()

        assertEquals(7L, customer.uniqueId)
        assertEquals("F", customer.gender)
        assertEquals(RECustomer.JoeAuthenticationStatus.NOT_AUTHENTICATED, customer.joeAuthenticationStatus)
        assertEquals(RECustomer.JoeMigrationStatus.SUCCESSFUL_MIGRATION, customer.joeMigrationStatus)
        assertEquals(false, customer.hasUsedDiscount)
        assertEquals(15, customer.maxPercentageAvailable)
        assertEquals("M", dto.copy(gender = GenderDTO.MALE).toRECustomer().gender)
        // With COMPANY gender and no loyalty info, the jö authentication status stays null.
        assertNull(dto.copy(gender = GenderDTO.COMPANY, loyalityMemberInformation = null).toRECustomer().joeAuthenticationStatus)
    }

    @Test
    fun voucherImageIsBaseAndImageNameOrNothing() {
        val until = OffsetDateTime.of(2024, 6, 30, 22, 0, 0, 0, ZoneOffset.UTC)
        // The image name is appended to the base, giving base + "v1.jpg".
        val voucher = VoucherDTO(id = "v1", name = "-20%", imageSingle = "v1.jpg", coins = 50, validUntil = until)
            .toVoucher(base)

        assertEquals("${base}v1.jpg", voucher.imagePath)
        assertEquals(DateTimeUtils.toDate(until.toInstant()), voucher.validUntil)
        assertEquals(50, voucher.coins)
        assertTrue(voucher.isJoe)
        // Without an image name the path is null, not the bare base.
        assertNull(VoucherDTO(id = "v2").toVoucher(base).imagePath)
    }

    @Test
    fun missingAmountsBecomeZero() {
        // An empty DTO must yield zero for both the amount and the count.
        assertEquals(DonationsOverview(0.0, 0), DonationsOverviewDTO().toDonationsOverview())
        // The numeric pool id 537 becomes the string "537", and the passed 7 becomes the customer
        // id.
        val pool = PoolDTO(537).toREPool(7)
        assertEquals("537", pool.id)
        assertEquals(0, pool.value)
        assertEquals(7L, pool.customerId)
    }
}
