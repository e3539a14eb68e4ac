/*
 * Provides application-wide singletons derived from the MerkurApplication given at construction:
 * the Application itself, a Glide RequestManager, and network and lifecycle observers. Because the
 * module holds this state, the component builder needs an instance of it. Other modules reach the
 * Application and the RequestManager through these bindings.
 */
package at.calnoren.merkur.injection.modules

import android.app.Application

import at.calnoren.merkur.application.MerkurApplication
import at.calnoren.merkur.gui.base.AppLifecycleObserver
import at.calnoren.merkur.util.AppNetworkObserver

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val app: MerkurApplication) {

    @Provides
    @Singleton
    fun provideApplicationContext(): Application = app

    @Provides
    @Singleton
    fun provideGlide(application: Application): RequestManager {
        // Sets default options on the application-level RequestManager, so that it caches both
        // original and transformed images on disk; the returned manager is discarded.
        Glide.with(application)
                .applyDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        // Fetches that same application-level manager from the retriever, so injected users see
        // the defaults set above.
        return Glide.get(application).requestManagerRetriever[application]
    }

    @Provides
    @Singleton
    fun provideAppNetworkObserver(context: Application): AppNetworkObserver {
        return AppNetworkObserver(context)
    }

    @Provides
    @Singleton
    fun provideAppLifecycleObserver(): AppLifecycleObserver {
        return AppLifecycleObserver()
    }
}
