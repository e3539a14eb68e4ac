package at.calnoren.merkur.business.model

import java.util.Date

/**
 * All fields are nullable, so callers must handle a missing image, text or date.
 */
data class Offer(val imageUri: String?,      //offer image uri
                 val information: String?,   //offer information
                 val startDate: Date?,       //offer start date
                 val endDate: Date?          //offer expiration date
)
