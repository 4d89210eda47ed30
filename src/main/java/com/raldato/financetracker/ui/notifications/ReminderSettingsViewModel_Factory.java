/*
 * Builds ReminderSettingsViewModel instances for Dagger's injection graph. The factory holds one
 * provider per constructor dependency. Each get call pulls a value from both providers and hands
 * them to newInstance, which calls the constructor. The two create overloads accept either
 * javax.inject or Dagger providers, and the javax form is wrapped with Providers.asDaggerProvider
 * first.
 */
package com.raldato.financetracker.ui.notifications;

import com.raldato.financetracker.auth.data.SecureStorage;
import com.raldato.financetracker.notification.NotificationPrefs;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ReminderSettingsViewModel_Factory implements Factory<ReminderSettingsViewModel> {
  private final Provider<NotificationPrefs> notificationPrefsProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  public ReminderSettingsViewModel_Factory(Provider<NotificationPrefs> notificationPrefsProvider,
      Provider<SecureStorage> secureStorageProvider) {
    this.notificationPrefsProvider = notificationPrefsProvider;
    this.secureStorageProvider = secureStorageProvider;
  }

  @Override
  public ReminderSettingsViewModel get() {
    // Providers are queried in constructor parameter order, with notification prefs first. Whether
    // each get returns a new or a shared object depends on the scope of that dependency's binding.
    return newInstance(notificationPrefsProvider.get(), secureStorageProvider.get());
  }

  public static ReminderSettingsViewModel_Factory create(
      javax.inject.Provider<NotificationPrefs> notificationPrefsProvider,
      javax.inject.Provider<SecureStorage> secureStorageProvider) {
    return new ReminderSettingsViewModel_Factory(Providers.asDaggerProvider(notificationPrefsProvider), Providers.asDaggerProvider(secureStorageProvider));
  }

  public static ReminderSettingsViewModel_Factory create(
      Provider<NotificationPrefs> notificationPrefsProvider,
      Provider<SecureStorage> secureStorageProvider) {
    return new ReminderSettingsViewModel_Factory(notificationPrefsProvider, secureStorageProvider);
  }

  public static ReminderSettingsViewModel newInstance(NotificationPrefs notificationPrefs,
      SecureStorage secureStorage) {
    return new ReminderSettingsViewModel(notificationPrefs, secureStorage);
  }
}
