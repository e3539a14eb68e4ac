/*
 * Dagger qualifier that selects one of several same-typed injected bindings.
 */
package at.calnoren.merkur.injection.annotations

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CmsAuthentication
