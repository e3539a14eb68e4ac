/*
 * Maps each row of the ORMLite table pool to an immutable record, and stores the tags list as one
 * serialized column.
 */
package at.calnoren.merkur.legacy.interfaces.entities

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Properties customerId and value read the columns regularCustomerInfosId and poolValue, so
 * renaming either property leaves its stored column unchanged.
 */
@DatabaseTable(tableName = "pool")
data class REPool(
        @DatabaseField(id = true)
        val id: String? = null,

        @DatabaseField(columnName = "regularCustomerInfosId")
        val customerId: Long = 0,

        @DatabaseField(columnName = "poolValue")
        val value: Int = 0,

        @DatabaseField(columnName = "tags", dataType = DataType.SERIALIZABLE)
        val tags: ArrayList<String>? = arrayListOf<String>()
)
