/*
 * Custom scope; a component with this scope reuses one instance per component.
 */
package at.calnoren.merkur.injection.annotations

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
