/*
 * Maps three repository interfaces to their concrete classes with @Binds. Dagger builds each
 * concrete class itself, through an @Inject constructor or another binding for it, so no factory
 * code is needed here. The module is abstract because @Binds methods have no bodies.
 */
package at.calnoren.merkur.injection.modules

import at.calnoren.merkur.business.repositories.CmsRepository
import at.calnoren.merkur.business.repositories.ICmsRepository
import at.calnoren.merkur.business.repositories.IReweAppRepository
import at.calnoren.merkur.business.repositories.IUserRepository
import at.calnoren.merkur.business.repositories.ReweAppRepository
import at.calnoren.merkur.business.repositories.UserRepository

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class RepositoryBindingModule {

    @Binds
    @Singleton
    abstract fun bindCmsRepository(repo: CmsRepository): ICmsRepository

    @Binds
    @Singleton
    abstract fun bindReweAppRepository(repo: ReweAppRepository): IReweAppRepository

    @Binds
    @Singleton
    abstract fun bindUserRepository(repo: UserRepository): IUserRepository
}
