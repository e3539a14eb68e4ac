/*
 * Performs field injection for MerkurApplication under Dagger's MembersInjector contract. It keeps
 * one Provider for each injected field, and injectMembers takes a value from each one and writes
 * it into the matching package-private field. The static inject helpers each make a single
 * assignment and can also be called on their own.
 */
package at.calnoren.merkur.application;

import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.AppLifecycleObserver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MerkurApplication_MembersInjector implements MembersInjector<MerkurApplication> {
  /**
   * Kept as Providers so that get() is deferred until injectMembers runs.
   */
  private final Provider<IReweAppRepository> appRepositoryProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  public MerkurApplication_MembersInjector(
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
  }

  /**
   * Static factory that just calls the constructor with the same three providers.
   */
  public static MembersInjector<MerkurApplication> create(
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider) {
    return new MerkurApplication_MembersInjector(
        appRepositoryProvider, userRepositoryProvider, appLifecycleObserverProvider);
  }

  @Override
  public void injectMembers(MerkurApplication instance) {
    // Calls get() once per field, in this order. Whether a call returns a shared or a new instance
    // depends on how the provider is bound.
    injectAppRepository(instance, appRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
  }

  /**
   * Assigns the field directly, so the target field must stay visible to this package and must not
   * become private.
   */
  public static void injectAppRepository(
      MerkurApplication instance, IReweAppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectUserRepository(
      MerkurApplication instance, IUserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectAppLifecycleObserver(
      MerkurApplication instance, AppLifecycleObserver appLifecycleObserver) {
    instance.appLifecycleObserver = appLifecycleObserver;
  }
}
