package at.calnoren.merkur.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Model to represent a [PromotionItem].
 */
@DatabaseTable(tableName = PromotionItem.TABLE_NAME)
data class PromotionItem(

        /**
         * Title of this [PromotionItem].
         */
        @DatabaseField(columnName = TITLE_COLUMN_NAME)
        val title: String? = null,
        /**
         * Text for PopUp-window.
         */
        @DatabaseField(columnName = POPUP_COLUMN_NAME)
        val popupText: String? = null,
        /**
         * Link to the image / icon for this [PromotionItem].
         */
        @DatabaseField(columnName = IMAGE_URI_COLUMN_NAME)
        val imageUri: String? = null,
        /**
         * Short description for [PromotionItem] for list.
         */
        @DatabaseField(columnName = DESCRIPTION_COLUMN_NAME)
        val description: String? = null,
        /**
         * ID for this [PromotionItem].
         */
        @DatabaseField(id = true, columnName = POOL_ID_COLUMN_NAME)
        val poolId: String? = null,

        @DatabaseField(columnName = COUNT_UNITY_NAME)
        val countUnit: String? = null,

        @DatabaseField(columnName = COUNT_REQUIRED_NAME)
        val countRequired: String? = null,

        @DatabaseField(columnName = COUNT_CURRENT_CLAIM_NAME)
        val countCurrentClaim: String? = null
) {

    /**
     * The count column names and the table name are public so queries elsewhere can refer to them;
     * the rest stay private to this table.
     */
    companion object {
        const val COUNT_CURRENT_CLAIM_NAME = "count_current_claim"
        const val COUNT_REQUIRED_NAME = "count_required"
        const val TABLE_NAME = "PromotionItem"
        /**
         * The column name "count_unity" differs from the property countUnit; renaming either
         * breaks existing stored data.
         */
        private const val COUNT_UNITY_NAME = "count_unity"

        private const val DESCRIPTION_COLUMN_NAME = "description"
        private const val IMAGE_URI_COLUMN_NAME = "image_uri"
        /**
         * pool_id is the primary key; a null poolId gives no usable identity, and the same id
         * replaces the earlier row.
         */
        private const val POOL_ID_COLUMN_NAME = "pool_id"
        private const val POPUP_COLUMN_NAME = "popup"
        private const val TITLE_COLUMN_NAME = "title"
    }
}
