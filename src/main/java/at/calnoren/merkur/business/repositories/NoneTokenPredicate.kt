/*
 * RxJava predicate that accepts a stored customer token entry only when it is the None case, for
 * use in filtering operators.
 */
package at.calnoren.merkur.business.repositories

import at.calnoren.merkur.business.model.CustomerToken
import at.calnoren.merkur.business.rest.oauth2.TokenStorage
import io.reactivex.functions.Predicate

internal object NoneTokenPredicate: Predicate<TokenStorage.TokenInfo<CustomerToken>> {
    override fun test(tokenInfo: TokenStorage.TokenInfo<CustomerToken>): Boolean = tokenInfo is TokenStorage.TokenInfo.None
}
