/*
 * Dagger factory that returns the default SharedPreferences from PreferencesModule. Both the Rx
 * preferences factory and the token storage factory take SharedPreferences through a provider.
 */
package at.calnoren.merkur.injection.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesModule_ProvideDefaultPreferencesFactory implements Factory<SharedPreferences> {
  private final PreferencesModule module;

  public PreferencesModule_ProvideDefaultPreferencesFactory(PreferencesModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideDefaultPreferences(module);
  }

  public static PreferencesModule_ProvideDefaultPreferencesFactory create(PreferencesModule module) {
    return new PreferencesModule_ProvideDefaultPreferencesFactory(module);
  }

  public static SharedPreferences provideDefaultPreferences(PreferencesModule instance) {
    // checkNotNull throws a NullPointerException here if the module returns null instead of
    // preferences.
    return Preconditions.checkNotNull(instance.provideDefaultPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
