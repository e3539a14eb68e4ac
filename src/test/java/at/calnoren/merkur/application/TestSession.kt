package at.calnoren.merkur.application

import at.calnoren.merkur.business.repositories.IReweAppRepository
import at.calnoren.merkur.business.repositories.IUserRepository
import kotlinx.coroutines.runBlocking

/**
 * The app's own repositories, as MerkurApplication_ holds them, and a sign-in through them with a
 * customer of the stub backend's seed.
 */
object TestSession {
    /** A linked Joe member with vouchers, pools, promotions, donations and a card. */
    const val JOE_MEMBER = "anna.berger@example.at"
    const val JOE_MEMBER_PASSWORD = "Anna-2024!"
    /** A customer who is not yet migrated to Joe. */
    const val LEGACY_CUSTOMER = "karl.huber@example.at"
    const val LEGACY_CUSTOMER_PASSWORD = "Karl-2024!"

    /**
     * A getter, read on each access, so after forgetSingletons it returns the new application's
     * repository.
     */
    @JvmStatic
    val users: IUserRepository get() = MerkurApplication_.getInstance().userRepository

    @JvmStatic
    val configs: IReweAppRepository get() = MerkurApplication_.getInstance().appRepository

    /** Signs in by e-mail and password and syncs the customer, as the app's login does. */
    @JvmStatic
    fun login(email: String, password: String) {
        // runBlocking holds the caller until login and the customer sync are done, so Java tests
        // can use it directly.
        runBlocking { users.login(email, password) }
    }
}
