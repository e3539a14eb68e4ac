/*
 * Dagger qualifier for telling apart bindings that share one type.
 */
package at.calnoren.merkur.injection.annotations

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ClientAuthentication
