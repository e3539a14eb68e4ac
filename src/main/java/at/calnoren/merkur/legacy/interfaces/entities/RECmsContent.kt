package at.calnoren.merkur.legacy.interfaces.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A CMS text (terms, privacy, imprint) kept for offline use, keyed by its name.
 */
@DatabaseTable
data class RECmsContent(
        @DatabaseField(id = true)
        var key: String = "",

        @DatabaseField
        var content: String? = null
)
