/*
 * Maps one customer's donation sum for one year to a database row.
 */
package at.calnoren.merkur.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "donations_customer")
data class DonationsCustomerDB(
        @DatabaseField(columnName = "customer_id")
        private val customerId: Long = 0,
        @DatabaseField(columnName = "year")
        val year: Int = 0,
        @DatabaseField(columnName = "sum")
        val sum: Double? = null
) {
    /**
     * The id joins customer and year with an underscore, so saving the same pair again targets the
     * same row.
     */
    @DatabaseField(columnName = "id", id = true)
    private val uniqueId = "${customerId}_$year"
}
