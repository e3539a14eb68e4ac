package at.calnoren.merkur.business.model

import at.calnoren.merkur.legacy.interfaces.entities.REPool

/**
 * Built from pools by createFromPools rather than by hand in the usual case.
 */
data class REShoppingBonus(
        //purchases (count) in current month
        val purchasesThisMonth: Int,

        //Availability of the shopping bonus of percentage for current month
        val availabilityCurrentMonth: ShoppingBonusAvailability,

        //Availability of the shopping bonus of percentage for next month
        val availabilityNextMonth: ShoppingBonusAvailability
    ) {

    //Available shopping bonus
    enum class ShoppingBonusAvailability {
        NONE,
        PERCENT_10,
        PERCENT_15
    }

    //Tags to identify specific shopping bonus pools
    enum class PoolTag(val key: String) {
        EZ_SAMMEL("ez_sammel"),
        EZ_EINLOESE("ez_einloese")
    }

    companion object {
        /**
         * Creates an REShoppingBonus from an list of REPools
         * @param pools all available pools for the user
         * @return a new REShoppingBonus with the state from the list of pools
         */
        fun createFromPools(pools: List<REPool>): REShoppingBonus =
            REShoppingBonus(
                //redeem pool
                availabilityCurrentMonth = pools.firstOrNull { pool -> pool.tags?.contains(PoolTag.EZ_EINLOESE.key) == true }
                    .run { getShoppingBonusAvailability(this) },

                //collection pool
                purchasesThisMonth = pools.firstOrNull { pool -> pool.tags?.contains(PoolTag.EZ_SAMMEL.key) == true }
                    .run { this?.value ?: 0 },

                //collection pool
                availabilityNextMonth = pools.firstOrNull { pool -> pool.tags?.contains(PoolTag.EZ_SAMMEL.key) == true }
                    .run { getShoppingBonusAvailability(this) }
            )

        /**
         * Returns the shopping bonus availability from a valid pool
         * @param pool pool
         * @return ShoppingBonusAvailability percentage of the available shopping bonus
         */
        private fun getShoppingBonusAvailability(pool: REPool?): ShoppingBonusAvailability {
            // Tags are scanned in order and the first of "ez_10" or "ez_15" wins; a null pool,
            // null tags or neither tag gives NONE.
            if (pool != null) {
                pool.tags?.forEach {
                    when (it) {
                        "ez_10" -> return ShoppingBonusAvailability.PERCENT_10
                        "ez_15" -> return ShoppingBonusAvailability.PERCENT_15
                    }
                }
            }
            return ShoppingBonusAvailability.NONE
        }
    }
}
