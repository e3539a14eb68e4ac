/*
 * Pulls four optional integer values from a list of pools, one per PoolTag, matching by tag key or
 * id; unmatched values stay null.
 */
package at.calnoren.merkur.business.model

import at.calnoren.merkur.legacy.interfaces.entities.REPool

data class JoePoolValues(
    val joeCoinsCurrent: Int?,
    val collectionPromoPointsCount: Int?,
    val collectionPromoRedeemCount: Int?,
    val migrationGoodie: Int?
) {
    companion object {
        /**
         * Each field is looked up on its own, so one pool may supply several values.
         */
        fun createFromPools(pools: List<REPool>) = JoePoolValues(
            getPoolValue(pools, PoolTag.JOE_COINS_CURRENT),
            getPoolValue(pools, PoolTag.COLLECTION_PROMO_POINTS_COUNT),
            getPoolValue(pools, PoolTag.COLLECTION_PROMO_REDEEM_COUNT),
            getPoolValue(pools, PoolTag.MIGRATION_GOODIE)
        )

        // First pool tagged with the key (case-insensitive) or, if the tag has one, carrying its id
        private fun getPoolValue(pools: List<REPool>, poolTag: PoolTag) = pools.firstOrNull {
            // A pool with null tags can still match by id; when several match, the earliest in
            // list order wins.
            it.tags.orEmpty().map { tag -> tag.lowercase() }
                .contains(poolTag.key.lowercase()) || (poolTag.id != null && it.id == poolTag.id)
        }?.value
    }

    /**
     * Only the two collection promo entries carry an id; the others match by key alone.
     */
    enum class PoolTag(val key: String, val id: String? = null) {
        JOE_COINS_CURRENT("MPCARD COINS AKTUELL"),
        COLLECTION_PROMO_POINTS_COUNT("sammel_count", "537"),
        COLLECTION_PROMO_REDEEM_COUNT("sammel_status", "539"),
        MIGRATION_GOODIE("mig_goodie")
    }
}
