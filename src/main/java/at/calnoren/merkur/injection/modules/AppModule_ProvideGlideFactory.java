/*
 * Dagger factory that yields a Glide RequestManager: get takes an Application from its provider
 * and hands it to AppModule.provideGlide.
 */
package at.calnoren.merkur.injection.modules;

import android.app.Application;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGlideFactory implements Factory<RequestManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideGlideFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RequestManager get() {
    // Each call asks the provider again and calls the module again, so any reuse of one
    // RequestManager has to come from the provider or the module.
    return provideGlide(module, applicationProvider.get());
  }

  public static AppModule_ProvideGlideFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideGlideFactory(module, applicationProvider);
  }

  public static RequestManager provideGlide(AppModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideGlide(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
