/*
 * Creates BillReminderWorker instances by combining a caller-supplied Context and WorkerParameters
 * with a BillRepository taken from an injected provider. get needs the two runtime arguments, so
 * this class does not implement a zero-argument Factory. The javax.inject create overload wraps
 * its provider with Providers.asDaggerProvider.
 */
package com.raldato.financetracker.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.raldato.financetracker.data.repository.BillRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BillReminderWorker_Factory {
  private final Provider<BillRepository> billRepositoryProvider;

  public BillReminderWorker_Factory(Provider<BillRepository> billRepositoryProvider) {
    this.billRepositoryProvider = billRepositoryProvider;
  }

  public BillReminderWorker get(Context context, WorkerParameters workerParams) {
    // The repository provider is asked again on every call, and each call builds a new worker.
    return newInstance(context, workerParams, billRepositoryProvider.get());
  }

  public static BillReminderWorker_Factory create(
      javax.inject.Provider<BillRepository> billRepositoryProvider) {
    return new BillReminderWorker_Factory(Providers.asDaggerProvider(billRepositoryProvider));
  }

  public static BillReminderWorker_Factory create(
      Provider<BillRepository> billRepositoryProvider) {
    return new BillReminderWorker_Factory(billRepositoryProvider);
  }

  public static BillReminderWorker newInstance(Context context, WorkerParameters workerParams,
      BillRepository billRepository) {
    return new BillReminderWorker(context, workerParams, billRepository);
  }
}
