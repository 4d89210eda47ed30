/*
 * Implements InvoiceReminderWorker_AssistedFactory by forwarding each create call to a shared
 * InvoiceReminderWorker_Factory. The two static methods wrap a new implementation in an
 * InstanceFactory, so the returned provider yields that one object every time. They differ only in
 * whether the result is typed as a javax.inject or a Dagger Provider.
 */
package com.raldato.financetracker.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class InvoiceReminderWorker_AssistedFactory_Impl implements InvoiceReminderWorker_AssistedFactory {
  private final InvoiceReminderWorker_Factory delegateFactory;

  InvoiceReminderWorker_AssistedFactory_Impl(InvoiceReminderWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public InvoiceReminderWorker create(Context context, WorkerParameters workerParams) {
    // Each call builds a new worker; only the delegate factory is shared between calls.
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<InvoiceReminderWorker_AssistedFactory> create(
      InvoiceReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new InvoiceReminderWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<InvoiceReminderWorker_AssistedFactory> createFactoryProvider(
      InvoiceReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new InvoiceReminderWorker_AssistedFactory_Impl(delegateFactory));
  }
}
