package at.calnoren.merkur.legacy.interfaces.entities

import at.calnoren.merkur.business.ClientConfigKey
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * One client config entry, keyed by its name (e.g. "BildPfad"); saving the same key again replaces
 * the value.
 */
@DatabaseTable
data class REConfig(
        @DatabaseField(id = true)
        val key: String = "",

        @DatabaseField
        val configValue: String? = null
) {
    /**
     * Stores the enum's key string, so both constructors write the same id column.
     */
    constructor(key: ClientConfigKey, configValue: String?) : this(key.key, configValue)
}
