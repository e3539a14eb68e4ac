/*
 * Dagger factory that builds an AppNetworkObserver. On each get call it asks the Application
 * provider for a value and passes it to AppModule.
 */
package at.calnoren.merkur.injection.modules;

import android.app.Application;

import at.calnoren.merkur.util.AppNetworkObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppNetworkObserverFactory implements Factory<AppNetworkObserver> {
  private final AppModule module;

  private final Provider<Application> contextProvider;

  public AppModule_ProvideAppNetworkObserverFactory(AppModule module,
      Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppNetworkObserver get() {
    // The provider is resolved on every call, so each result is built from whatever Application
    // the provider yields at that moment.
    return provideAppNetworkObserver(module, contextProvider.get());
  }

  public static AppModule_ProvideAppNetworkObserverFactory create(AppModule module,
      Provider<Application> contextProvider) {
    return new AppModule_ProvideAppNetworkObserverFactory(module, contextProvider);
  }

  public static AppNetworkObserver provideAppNetworkObserver(AppModule instance,
      Application context) {
    // A null result from the module raises a NullPointerException.
    return Preconditions.checkNotNull(instance.provideAppNetworkObserver(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
