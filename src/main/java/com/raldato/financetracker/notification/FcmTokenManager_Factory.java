/*
 * Builds FcmTokenManager instances for Dagger: the factory holds a provider of SecureStorage, and
 * each get() call asks that provider for a storage object and passes it to the constructor through
 * newInstance. The two create overloads accept either a javax.inject provider or a Dagger
 * provider.
 */
package com.raldato.financetracker.notification;

import com.raldato.financetracker.auth.data.SecureStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FcmTokenManager_Factory implements Factory<FcmTokenManager> {
  private final Provider<SecureStorage> secureStorageProvider;

  public FcmTokenManager_Factory(Provider<SecureStorage> secureStorageProvider) {
    this.secureStorageProvider = secureStorageProvider;
  }

  @Override
  public FcmTokenManager get() {
    return newInstance(secureStorageProvider.get());
  }

  public static FcmTokenManager_Factory create(
      javax.inject.Provider<SecureStorage> secureStorageProvider) {
    // Wraps the javax.inject provider so the field always holds the Dagger Provider type.
    return new FcmTokenManager_Factory(Providers.asDaggerProvider(secureStorageProvider));
  }

  public static FcmTokenManager_Factory create(Provider<SecureStorage> secureStorageProvider) {
    return new FcmTokenManager_Factory(secureStorageProvider);
  }

  public static FcmTokenManager newInstance(SecureStorage secureStorage) {
    return new FcmTokenManager(secureStorage);
  }
}
