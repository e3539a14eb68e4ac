package at.calnoren.merkur.entities

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

/**
 * Rows are keyed by uniqueId, so texts with the same type, name and startDate overwrite each
 * other.
 */
@DatabaseTable(tableName = "bonus_club_text")
data class BonusClubText(

        @DatabaseField(columnName = "type")
        private val type: Type = Type.UNKNOWN,
        @DatabaseField(columnName = "name")
        private val name: String = "",
        @DatabaseField(columnName = "headline")
        val headline: String? = null,
        @DatabaseField(columnName = "text")
        val text: String? = null,
        @DatabaseField(columnName = "imagePaths", dataType = DataType.SERIALIZABLE)
        val imagePaths: ArrayList<String>? = null,
        @DatabaseField(columnName = "configInt")
        val configInt: Int? = null,
        @DatabaseField(columnName = "startDate")
        val startDate: Date? = null,
        @DatabaseField(columnName = "endDate")
        val endDate: Date? = null
) {

        /**
         * UNKNOWN is the default when no type is given.
         */
        enum class Type {
                STARTSEITE, RABATTSAMMLER, UNKNOWN
        }

        // order fields in "big endian" precedence, i.e. type -> startDate and must be non-null and unique
        @DatabaseField(columnName = "id", id = true)
        private val uniqueId = "${type}_${name}_${startDate}"

        /**
         * bonusClubText is valid and should be displayed if
         *      no endDate is provided
         *      OR today is in between its start & end date (inclusive)
         */
        fun isValid(): Boolean {
                // Taken on each call, so the result can change as the clock passes a bound.
                val today = Date()
                // If endDate is set but startDate is null, the range has no lower bound. Both bounds are
                // inclusive by exact millisecond equality, e.g. a start of midnight still counts.
                return endDate == null || ((startDate == null || today.after(startDate) || today == startDate) && (today.before(endDate) || today == endDate))
        }
}
