/*
 * Qualifier that keeps one binding apart from others of its type.
 */
package at.calnoren.merkur.injection.annotations

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LegacyCmsAuthentication
