/*
 * Dagger map key that files @IntoMap bindings under a ViewModel class, yielding a
 * class-to-ViewModel map.
 */
package at.calnoren.merkur.injection.annotations

import androidx.lifecycle.ViewModel

import dagger.MapKey

import kotlin.reflect.KClass

@MapKey
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class ViewModelKey(val value: KClass<out ViewModel>)
