/*
 * Builds AuthRepository objects for Dagger: get asks the stored SecureStorage provider for a value
 * and passes it to newInstance, which calls the constructor.
 */
package com.raldato.financetracker.auth.data;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<SecureStorage> secureStorageProvider;

  public AuthRepository_Factory(Provider<SecureStorage> secureStorageProvider) {
    this.secureStorageProvider = secureStorageProvider;
  }

  /**
   * Each call asks the provider again and constructs a new AuthRepository, so this factory on its
   * own never returns the same instance twice.
   */
  @Override
  public AuthRepository get() {
    return newInstance(secureStorageProvider.get());
  }

  public static AuthRepository_Factory create(
      javax.inject.Provider<SecureStorage> secureStorageProvider) {
    return new AuthRepository_Factory(Providers.asDaggerProvider(secureStorageProvider));
  }

  public static AuthRepository_Factory create(Provider<SecureStorage> secureStorageProvider) {
    return new AuthRepository_Factory(secureStorageProvider);
  }

  public static AuthRepository newInstance(SecureStorage secureStorage) {
    return new AuthRepository(secureStorage);
  }
}
