/*
 * Sets VoucherFragment's userRepository. The constructor and create only store the provider, and
 * each injectMembers call takes a repository from the provider and passes it to
 * injectUserRepository.
 */
package at.calnoren.merkur.gui.voucher;

import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoucherFragment_MembersInjector implements MembersInjector<VoucherFragment> {
  private final Provider<IUserRepository> userRepositoryProvider;

  public VoucherFragment_MembersInjector(Provider<IUserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<VoucherFragment> create(
      Provider<IUserRepository> userRepositoryProvider) {
    return new VoucherFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(VoucherFragment instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Static, so the field can be set from an existing repository without building an injector.
   */
  public static void injectUserRepository(VoucherFragment instance, IUserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
