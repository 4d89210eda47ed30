/*
 * Implements OverdueReminderWorker_AssistedFactory by forwarding each create call to a shared
 * OverdueReminderWorker_Factory. The two static methods wrap a new implementation in an
 * InstanceFactory, so the returned provider yields that one object every time. They differ only in
 * whether the result is typed as a javax.inject or a Dagger Provider.
 */
package com.raldato.financetracker.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class OverdueReminderWorker_AssistedFactory_Impl implements OverdueReminderWorker_AssistedFactory {
  private final OverdueReminderWorker_Factory delegateFactory;

  OverdueReminderWorker_AssistedFactory_Impl(OverdueReminderWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public OverdueReminderWorker create(Context context, WorkerParameters workerParams) {
    // Each call builds a new worker; only the delegate factory is shared between calls.
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<OverdueReminderWorker_AssistedFactory> create(
      OverdueReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new OverdueReminderWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<OverdueReminderWorker_AssistedFactory> createFactoryProvider(
      OverdueReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new OverdueReminderWorker_AssistedFactory_Impl(delegateFactory));
  }
}
