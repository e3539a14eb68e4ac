/*
 * Supplies singleton storage objects for both the newer classes and the legacy-package ones, built
 * from the Application passed at construction. Dagger chains the providers: each database manager
 * receives the singleton helper of its own family, so a manager and its helper always share one
 * instance. Image storage is built from the RequestManager binding in AppModule, so this module
 * depends on that binding being in the same component.
 */
package at.calnoren.merkur.injection.modules

import android.app.Application

import at.calnoren.merkur.business.DatabaseHelper
import at.calnoren.merkur.business.DatabaseManager
import at.calnoren.merkur.business.storage.IImageStorage
import at.calnoren.merkur.business.storage.ImageStorage
import at.calnoren.merkur.legacy.interfaces.data.REDataManager
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseHelper
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager

import com.bumptech.glide.RequestManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DatabaseModule(private val application: Application) {

    @Provides
    @Singleton
    fun provideReweDatabaseManager(databaseHelper: REDatabaseHelper): REDatabaseManager {
        return REDatabaseManager(databaseHelper)
    }

    @Provides
    @Singleton
    fun provideReweDatabaseHelper(): REDatabaseHelper {
        return REDatabaseHelper(application)
    }

    @Provides
    @Singleton
    fun provideDatabaseHelper(): DatabaseHelper {
        return DatabaseHelper(application)
    }

    @Provides
    @Singleton
    fun provideREDataManager(): REDataManager {
        // Obtained from REDataManager_.getInstance_ instead of a constructor; the scope means this
        // graph calls it only once. A provider does not inject the members of what it returns;
        // AppComponent's separate inject(REDataManager) does that.
        return REDataManager_.getInstance_(application)
    }

    @Provides
    @Singleton
    fun provideDatabaseManager(databaseHelper: DatabaseHelper): DatabaseManager {
        // Receives the same DatabaseHelper instance that provideDatabaseHelper returns.
        return DatabaseManager(databaseHelper)
    }

    @Provides
    @Singleton
    fun provideItemStorage(glide: RequestManager): IImageStorage {
        return ImageStorage(glide)
    }

}
