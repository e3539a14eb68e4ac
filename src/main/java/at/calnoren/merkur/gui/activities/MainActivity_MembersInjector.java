/*
 * Dagger members injector for MainActivity: it keeps one provider per dependency. injectMembers
 * takes a fresh value from each provider and assigns the user repository through the base
 * activity's injector, then appRepository and appLifecycleObserver directly. MainActivity triggers
 * this through appComponent.inject in onCreate, before it subscribes to those dependencies.
 */
package at.calnoren.merkur.gui.activities;

import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.AppLifecycleObserver;
import at.calnoren.merkur.gui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<IReweAppRepository> appRepositoryProvider;

  private final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  public MainActivity_MembersInjector(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider) {
    return new MainActivity_MembersInjector(userRepositoryProvider, appRepositoryProvider, appLifecycleObserverProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // userRepository belongs to the inherited base activity, so it is set through that class's
    // static helper; the two MainActivity fields are set afterwards.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectAppRepository(instance, appRepositoryProvider.get());
    injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
  }

  /**
   * These helpers are static and write the package-visible fields directly, so they can be called
   * without an injector instance.
   */
  public static void injectAppRepository(MainActivity instance, IReweAppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectAppLifecycleObserver(MainActivity instance,
      AppLifecycleObserver appLifecycleObserver) {
    instance.appLifecycleObserver = appLifecycleObserver;
  }
}
