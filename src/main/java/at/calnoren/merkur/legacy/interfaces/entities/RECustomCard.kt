package at.calnoren.merkur.legacy.interfaces.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Legacy customer card. merkur.db still creates the table, but nothing reads or writes it any more;
 * the card now comes from [REBinaryCardInfo].
 */
@DatabaseTable
data class RECustomCard(
        @DatabaseField(id = true)
        val uniqueId: String = ""
)
