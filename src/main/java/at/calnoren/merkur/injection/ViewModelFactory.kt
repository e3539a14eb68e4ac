/*
 * Creates view models for the ViewModelProvider from an injected map that links each view model
 * class to its Provider.
 */
package at.calnoren.merkur.injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    private val creators: MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Fall back to the first registered class that is a subtype of the requested one
        val creator =
            creators[modelClass] ?: creators.asIterable()
                .firstOrNull { modelClass.isAssignableFrom(it.key) }?.value

        ?: throw IllegalArgumentException("unknown model class $modelClass")

        // Failures from the provider are rethrown wrapped in a RuntimeException.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }
}
