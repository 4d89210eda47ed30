/*
 * Creates OverdueReminderWorker instances from a caller-supplied Context and WorkerParameters plus
 * a BillRepository and NotificationPrefs drawn from injected providers. The assisted-factory
 * implementation calls get with the runtime arguments. get resolves both providers and passes
 * everything to newInstance, which calls the worker constructor. The javax.inject create overload
 * wraps each provider with Providers.asDaggerProvider before construction.
 */
package com.raldato.financetracker.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.raldato.financetracker.data.repository.BillRepository;
import com.raldato.financetracker.notification.NotificationPrefs;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class OverdueReminderWorker_Factory {
  private final Provider<BillRepository> billRepositoryProvider;

  private final Provider<NotificationPrefs> notificationPrefsProvider;

  public OverdueReminderWorker_Factory(Provider<BillRepository> billRepositoryProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    this.billRepositoryProvider = billRepositoryProvider;
    this.notificationPrefsProvider = notificationPrefsProvider;
  }

  public OverdueReminderWorker get(Context context, WorkerParameters workerParams) {
    // Both providers are resolved on each call, bill repository first, so this factory holds no
    // dependency instances between workers.
    return newInstance(context, workerParams, billRepositoryProvider.get(), notificationPrefsProvider.get());
  }

  public static OverdueReminderWorker_Factory create(
      javax.inject.Provider<BillRepository> billRepositoryProvider,
      javax.inject.Provider<NotificationPrefs> notificationPrefsProvider) {
    return new OverdueReminderWorker_Factory(Providers.asDaggerProvider(billRepositoryProvider), Providers.asDaggerProvider(notificationPrefsProvider));
  }

  public static OverdueReminderWorker_Factory create(
      Provider<BillRepository> billRepositoryProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    return new OverdueReminderWorker_Factory(billRepositoryProvider, notificationPrefsProvider);
  }

  /**
   * Arguments follow the worker constructor's order: the two runtime values first, then the
   * repository and the notification preferences.
   */
  public static OverdueReminderWorker newInstance(Context context, WorkerParameters workerParams,
      BillRepository billRepository, NotificationPrefs notificationPrefs) {
    return new OverdueReminderWorker(context, workerParams, billRepository, notificationPrefs);
  }
}
