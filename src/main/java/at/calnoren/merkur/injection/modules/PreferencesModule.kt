/*
 * Opens one private SharedPreferences file when the module is constructed and exposes it along
 * with an RxSharedPreferences wrapper. Both bindings are singletons over that same file, so plain
 * and reactive reads and writes agree.
 */
package at.calnoren.merkur.injection.modules

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.f2prateek.rx.preferences2.RxSharedPreferences

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class PreferencesModule(application: Application) {

    private val defaultPreferences: SharedPreferences

    init {
        // Opened eagerly, before the component is built; MODE_PRIVATE restricts access to this
        // app.
        defaultPreferences = application.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideDefaultPreferences(): SharedPreferences {
        return defaultPreferences
    }

    @Provides
    @Singleton
    fun provideRxSharedPreferences(preferences: SharedPreferences): RxSharedPreferences {
        return RxSharedPreferences.create(preferences)
    }
}
