/*
 * Maps each client configuration setting to the fixed string stored in its `key`. The constant
 * names and the key strings differ in wording, case and language, so any lookup or match must use
 * `key`, never `name`. No two entries share a key string, so a search by key finds at most one
 * constant.
 */
package at.calnoren.merkur.business

/**
 * `key` is the only field; the enum has no lookup helper, so finding a constant from a key string
 * means searching `values()` and comparing against `key`.
 */
enum class ClientConfigKey(val key: String) {
    LOYALTY_CARD_IMAGE("Kundenkarte"),
    BILDPFAD("BildPfad"),
    BONUS_VOUCHER_10_IMAGE("JederEinkauf10"),
    BONUS_VOUCHER_15_IMAGE("JederEinkauf15"),

    JOE_BONUS_VOUCHER_10_IMAGE("discount10"),
    JOE_BONUS_VOUCHER_15_IMAGE("discount15"),
    JOE_BONUS_VOUCHER_20_IMAGE("discount20"),
    JOE_BONUS_VOUCHER_TEXT("discount-text"),
    JOE_BONUS_BOOST_IMAGE("boost-promo"),

    JOE_MIGRATION_PROMO_IMAGE("migration-promo"),
    JOE_MIGRATION_PROMO_TEXT("migration-promo-text"),
    JOE_MIGRATION_PROMO_VALID_UNTIL("migration-promo-valid-until"),
    JOE_MIGRATION_PROMO_LEGAL_TEXT("migration-legal-text"),
    /**
     * This is the only entry whose key string is spelled exactly like its constant name.
     */
    MININUM_VALID_VERSION_ANDROID("MININUM_VALID_VERSION_ANDROID"),
    ORG_ID("OrgId"),
    PROMOTION_IMAGE_PATH("PromotionBildPfad"),
    CONFIG_ROUND_UP_ACTIVE_ID("DauerhaftAufrunden"),
    APP_UPDATE_REQUIRED_MESSAGE("Updatetext_Android"),
    FOLDER_ID_TERMS_AND_CONDITIONS("folderid-agb"),
    FOLDER_ID_OFFERS("folderid-angebote"),
    FOLDER_ID_PRIVACY("folderid-datenschutz"),
    FOLDER_ID_IMPRINT("folderid-impressum"),
    FOLDER_ID_CULTURE_COUPONS("folderid-kultur-undfreizeit"),
    FOLDER_ID_NEWS("folderid-newsstream"),
    FOLDER_ID_LEGAL("folderid-rechtsinfo"),
    FOLDER_ID_SPECIAL_OFFERS("folderid-spezialpreise"),
    FOLDER_ID_STARTPAGE("folderid-startseite"),
    FOLDER_ID_BONUSCLUB("folderid-bonusclub"),
    LEAFLET_BURGENLAND("FlugblattBurgenland"),
    LEAFLET_FRIENDS("FlugblattFriends"),
    LEAFLET_CARINTHIA("FlugblattKaernten"),
    LEAFLET_LOWER_AUSTRIA("FlugblattNiederoesterreich"),
    LEAFLET_UPPER_AUSTRIA("FlugblattOberoesterreich"),
    LEAFLET_SALZBURG("FlugblattSalzburg"),
    LEAFLET_STYRIA("FlugblattSteiermarkt"),
    LEAFLET_TYROL("FlugblattTirol"),
    LEAFLET_VORARLBERG("FlugblattVorarlberg"),
    LEAFLET_VIENNA("FlugblattWien")
}
