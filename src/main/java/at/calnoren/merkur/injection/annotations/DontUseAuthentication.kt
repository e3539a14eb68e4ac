/*
 * Qualifier annotation that marks a separate binding of a shared type.
 */
package at.calnoren.merkur.injection.annotations

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DontUseAuthentication
