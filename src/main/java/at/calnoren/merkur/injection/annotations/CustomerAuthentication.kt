/*
 * Qualifier annotation that picks out a distinct binding of a type.
 */
package at.calnoren.merkur.injection.annotations

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CustomerAuthentication
