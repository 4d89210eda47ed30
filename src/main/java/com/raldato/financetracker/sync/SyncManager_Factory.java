/*
 * Supplies SyncManager instances to Dagger by pairing an AuthRepository with an AppDatabase. The
 * constructor stores one provider for each dependency. get() asks both providers and passes the
 * results to newInstance, which calls the SyncManager constructor. The static create methods
 * differ only in whether they wrap javax.inject providers first.
 */
package com.raldato.financetracker.sync;

import com.raldato.financetracker.auth.data.AuthRepository;
import com.raldato.financetracker.data.local.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SyncManager_Factory implements Factory<SyncManager> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public SyncManager_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SyncManager get() {
    // Java evaluates arguments left to right, so the repository is obtained before the database.
    return newInstance(authRepositoryProvider.get(), appDatabaseProvider.get());
  }

  public static SyncManager_Factory create(
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<AppDatabase> appDatabaseProvider) {
    return new SyncManager_Factory(Providers.asDaggerProvider(authRepositoryProvider), Providers.asDaggerProvider(appDatabaseProvider));
  }

  public static SyncManager_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new SyncManager_Factory(authRepositoryProvider, appDatabaseProvider);
  }

  public static SyncManager newInstance(AuthRepository authRepository, AppDatabase appDatabase) {
    return new SyncManager(authRepository, appDatabase);
  }
}
