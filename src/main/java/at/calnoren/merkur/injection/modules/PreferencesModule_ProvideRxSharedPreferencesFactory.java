/*
 * Dagger factory that wraps SharedPreferences as RxSharedPreferences: get pulls plain preferences
 * from its provider and lets PreferencesModule build the reactive wrapper from them.
 */
package at.calnoren.merkur.injection.modules;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvideRxSharedPreferencesFactory implements Factory<RxSharedPreferences> {
  private final PreferencesModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesModule_ProvideRxSharedPreferencesFactory(PreferencesModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // Both the provider lookup and the module call repeat on every get, so this class caches
    // neither the preferences nor the wrapper.
    return provideRxSharedPreferences(module, preferencesProvider.get());
  }

  public static PreferencesModule_ProvideRxSharedPreferencesFactory create(PreferencesModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesModule_ProvideRxSharedPreferencesFactory(module, preferencesProvider);
  }

  public static RxSharedPreferences provideRxSharedPreferences(PreferencesModule instance,
      SharedPreferences preferences) {
    // A null wrapper from the module leads to a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRxSharedPreferences(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
