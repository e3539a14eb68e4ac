package at.calnoren.merkur.gui.base;

import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the userRepository field of a BaseActivity from a provider. injectMembers gets a repository
 * from the provider on each call and passes it to injectUserRepository, which writes the field
 * directly.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<IUserRepository> userRepositoryProvider;

    public BaseActivity_MembersInjector(Provider<IUserRepository> userRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<IUserRepository> userRepositoryProvider) {
        return new BaseActivity_MembersInjector(userRepositoryProvider);
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        injectUserRepository(instance, userRepositoryProvider.get());
    }

    public static void injectUserRepository(BaseActivity instance, IUserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}
