package at.calnoren.merkur.legacy.interfaces.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "rebinarycardinfo")
data class REBinaryCardInfo(
        @DatabaseField(id = true)
        val uniqueId: String = "",

        @DatabaseField
        val binaryCard: String? = null,

        @DatabaseField
        val code: String? = null,

        @DatabaseField
        val barcodeType: String? = null,

        @DatabaseField
        val validFrom: Date? = null,

        @DatabaseField
        val validUntil: Date? = null
) {
    /**
     * Both bounds are inclusive; a card info without both dates is not valid.
     */
    fun isValid(): Boolean {
        // One timestamp is used for both checks so they compare against the same instant.
        val now = Date()

        // valid if its already started and not ended yet
        return validFrom != null && validUntil != null &&
                (now.after(validFrom) || now == validFrom) &&
                (now.before(validUntil) || now == validUntil)
    }

    companion object {
        const val BARCODE_TYPE_DATABAR = "DATABAR"
    }
}
