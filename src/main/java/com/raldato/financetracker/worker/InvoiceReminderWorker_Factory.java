/*
 * Creates InvoiceReminderWorker instances from a caller-supplied Context and WorkerParameters plus
 * an InvoiceRepository and NotificationPrefs drawn from injected providers. The assisted-factory
 * implementation calls get with the runtime arguments. get resolves both providers and passes
 * everything to newInstance, which calls the worker constructor. The javax.inject create overload
 * wraps each provider with Providers.asDaggerProvider before construction.
 */
package com.raldato.financetracker.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.raldato.financetracker.data.repository.InvoiceRepository;
import com.raldato.financetracker.notification.NotificationPrefs;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class InvoiceReminderWorker_Factory {
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<NotificationPrefs> notificationPrefsProvider;

  public InvoiceReminderWorker_Factory(Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.notificationPrefsProvider = notificationPrefsProvider;
  }

  public InvoiceReminderWorker get(Context context, WorkerParameters workerParams) {
    // Both providers are resolved on each call, repository first, so this factory holds no
    // dependency instances between workers.
    return newInstance(context, workerParams, invoiceRepositoryProvider.get(), notificationPrefsProvider.get());
  }

  public static InvoiceReminderWorker_Factory create(
      javax.inject.Provider<InvoiceRepository> invoiceRepositoryProvider,
      javax.inject.Provider<NotificationPrefs> notificationPrefsProvider) {
    return new InvoiceReminderWorker_Factory(Providers.asDaggerProvider(invoiceRepositoryProvider), Providers.asDaggerProvider(notificationPrefsProvider));
  }

  public static InvoiceReminderWorker_Factory create(
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    return new InvoiceReminderWorker_Factory(invoiceRepositoryProvider, notificationPrefsProvider);
  }

  /**
   * Arguments follow the worker constructor's order: the two runtime values first, then the
   * repository and the notification preferences.
   */
  public static InvoiceReminderWorker newInstance(Context context, WorkerParameters workerParams,
      InvoiceRepository invoiceRepository, NotificationPrefs notificationPrefs) {
    return new InvoiceReminderWorker(context, workerParams, invoiceRepository, notificationPrefs);
  }
}
