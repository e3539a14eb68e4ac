/*
 * Builds BonusClubViewModel instances from four providers: application, user repository, cms
 * repository and app repository. get() queries each provider once, in that order, and passes the
 * results to newInstance, which constructs a new view model on every call; create wraps the
 * constructor as a static method.
 */
package at.calnoren.merkur.gui.bonus_club;

import android.app.Application;

import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusClubViewModel_Factory implements Factory<BonusClubViewModel> {
	private final Provider<Application> applicationProvider;

	private final Provider<IUserRepository> userRepositoryProvider;

	private final Provider<ICmsRepository> cmsRepositoryProvider;

	private final Provider<IReweAppRepository> appRepositoryProvider;

	public BonusClubViewModel_Factory(Provider<Application> applicationProvider, Provider<IUserRepository> userRepositoryProvider, Provider<ICmsRepository> cmsRepositoryProvider, Provider<IReweAppRepository> appRepositoryProvider) {
		this.applicationProvider = applicationProvider;
		this.userRepositoryProvider = userRepositoryProvider;
		this.cmsRepositoryProvider = cmsRepositoryProvider;
		this.appRepositoryProvider = appRepositoryProvider;
	}

	@Override
	public BonusClubViewModel get() {
		// Providers are queried on every get(), so whether repositories are shared between view
		// models depends on how the providers were bound.
		return newInstance(applicationProvider.get(), userRepositoryProvider.get(), cmsRepositoryProvider.get(), appRepositoryProvider.get());
	}

	public static BonusClubViewModel_Factory create(Provider<Application> applicationProvider, Provider<IUserRepository> userRepositoryProvider, Provider<ICmsRepository> cmsRepositoryProvider, Provider<IReweAppRepository> appRepositoryProvider) {
		return new BonusClubViewModel_Factory(applicationProvider, userRepositoryProvider, cmsRepositoryProvider, appRepositoryProvider);
	}

	/**
	 * Usable without providers when the four dependencies are already at hand.
	 */
	public static BonusClubViewModel newInstance(Application application, IUserRepository userRepository, ICmsRepository cmsRepository, IReweAppRepository appRepository) {
		return new BonusClubViewModel(application, userRepository, cmsRepository, appRepository);
	}
}
