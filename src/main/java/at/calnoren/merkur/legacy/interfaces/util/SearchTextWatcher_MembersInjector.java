/*
 * Sets SearchTextWatcher's data manager field from a Dagger provider. Each injectMembers call asks
 * the provider for one instance and writes it to the protected mReDataManager field. It does this
 * directly, which is possible because both classes share this package.
 */
package at.calnoren.merkur.legacy.interfaces.util;

import at.calnoren.merkur.legacy.interfaces.data.REDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchTextWatcher_MembersInjector
    implements MembersInjector<SearchTextWatcher> {
  private final Provider<REDataManager> mReDataManagerProvider;

  public SearchTextWatcher_MembersInjector(Provider<REDataManager> mReDataManagerProvider) {
    this.mReDataManagerProvider = mReDataManagerProvider;
  }

  public static MembersInjector<SearchTextWatcher> create(
      Provider<REDataManager> mReDataManagerProvider) {
    return new SearchTextWatcher_MembersInjector(mReDataManagerProvider);
  }

  @Override
  public void injectMembers(SearchTextWatcher instance) {
    // A new get() call is made per injected watcher; reuse depends on the provider's binding
    // scope.
    injectMReDataManager(instance, mReDataManagerProvider.get());
  }

  public static void injectMReDataManager(
      SearchTextWatcher instance, REDataManager mReDataManager) {
    instance.mReDataManager = mReDataManager;
  }
}
