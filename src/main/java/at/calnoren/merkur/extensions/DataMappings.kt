package at.calnoren.merkur.extensions

import at.calnoren.merkur.business.rest.dto.DonationsCustomerOverviewDTO
import at.calnoren.merkur.business.rest.dto.PaginatedPagesDTO
import at.calnoren.merkur.entities.BonusClubText
import at.calnoren.merkur.entities.DonationsCustomerDB
import timber.log.Timber

private const val LOG_TAG = "DataMappings"

private const val META_NAME_CONFIG_INT = "config-int"
private const val META_NAME_START_DATE = "Startdatum"
private const val META_NAME_END_DATE = "Endedatum"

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
                title = child.name,
                headline = child.headline,
                text = child.text,
                images = ArrayList((child.images ?: emptyList())
                    .map { "$imageBaseUrl${it.cmsId}"}),
                configuredInt = child.metaInfos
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
