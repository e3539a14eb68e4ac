/*
 * Dagger factory that gets an AppLifecycleObserver from AppModule each time get is called, with no
 * caching at this level.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.gui.base.AppLifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppLifecycleObserverFactory implements Factory<AppLifecycleObserver> {
  private final AppModule module;

  public AppModule_ProvideAppLifecycleObserverFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppLifecycleObserver get() {
    return provideAppLifecycleObserver(module);
  }

  public static AppModule_ProvideAppLifecycleObserverFactory create(AppModule module) {
    return new AppModule_ProvideAppLifecycleObserverFactory(module);
  }

  public static AppLifecycleObserver provideAppLifecycleObserver(AppModule instance) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(instance.provideAppLifecycleObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
