/*
 * Declares the user account contract: the current customer, vouchers, promotions, donations,
 * loyalty card data and linking or migrating to Joe. Changes are pushed as Observable<Unit>
 * signals from customerSynced and loginChanged, which carry no payload, so subscribers must
 * re-read state such as getCurrentCustomer. Many reads come as a suspend function plus a Blocking
 * twin. Several properties read from the database and declare checked exceptions on their getters.
 * Migration and connect results arrive as Single<Boolean>.
 */
package at.calnoren.merkur.business.repositories

import at.calnoren.merkur.business.model.JoePoolValues
import at.calnoren.merkur.business.model.JoeUserData
import at.calnoren.merkur.entities.PromotionItem
import at.calnoren.merkur.entities.Voucher
import at.calnoren.merkur.legacy.interfaces.entities.REBinaryCardInfo
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.sql.SQLException
import retrofit2.HttpException

interface IUserRepository {

    fun getCurrentCustomer(): RECustomer?
    fun customerSynced(): Observable<Unit>
    suspend fun getVoucher(id: String): Voucher?
    fun getVoucherBlocking(id: String): Voucher?
    suspend fun getVouchers(validOnly: Boolean): List<Voucher>
    fun getVouchersBlocking(validOnly: Boolean): List<Voucher>
    suspend fun setVouchersRead(vouchers: List<Voucher>)
    @Throws(InterruptedException::class)
    fun setVouchersReadBlocking(vouchers: List<Voucher>)
    val isJoeLinkRequired: Boolean
    val isJoeLoginRequired: Boolean
    val isHafiLoggedIn: Boolean
    val isJoeLoggedIn: Boolean
    /**
     * The throws clause sits on the getter, so the exceptions reach Java callers on each read.
     */
    @get:Throws(IllegalArgumentException::class, SQLException::class)
    val userDonationsSumFromDB: Int
    val promotionsFromDB: List<PromotionItem>
    val hasPromotionInDB: Boolean
    @get:Throws(SQLException::class)
    val donationsState: Boolean
    suspend fun setDonationsState(state: Boolean)
    /**
     * migrate and isConnectJoe follow defaulted parameters, so Kotlin callers that skip the first
     * two must pass them by name.
     */
    suspend fun linkOrMigrateToJoe(
        joeAuthorizationCode: String? = null,
        joeUserData: JoeUserData? = null,
        migrate: Boolean,
        isConnectJoe: Boolean
    )

    /**
     * A Single emits one value, so a subscriber gets exactly one success flag or an error.
     */
    val migrateToJoeSuccess: Single<Boolean>
    val connectJoeSuccess: Single<Boolean>
    val joePoolValuesFromDb: JoePoolValues?
    fun getLoyaltyCardBinaryInfos(): List<REBinaryCardInfo>
    @Throws(InterruptedException::class)
    fun syncLoyaltyCardBinaryInfoBlocking(): List<REBinaryCardInfo>
    suspend fun syncLoyaltyCardBinaryInfo(): List<REBinaryCardInfo>
    fun syncCustomer()
    fun saveCustomer(customer: RECustomer)
    @Throws(IOException::class, HttpException::class)
    suspend fun login(email: String, password: String)
    suspend fun register(joeUserData: JoeUserData, password: String)
    fun logout()
    /**
     * The Boolean and the optional JoeUserData come back together; callers must handle a null
     * second value.
     */
    suspend fun authenticateWithJoe(authorizationCode: String): Pair<Boolean, JoeUserData?>
    fun resetUserData()
    fun loginChanged(): Observable<Unit>

    suspend fun getBonusClubFreshnessVoucher(): Voucher?
    suspend fun getBonusClubDiscountVoucher(percent: Int): Voucher?
}
