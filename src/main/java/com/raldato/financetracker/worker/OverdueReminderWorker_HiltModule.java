/*
 * Puts OverdueReminderWorker_AssistedFactory into a string-keyed Dagger map of worker assisted
 * factories, so the worker can be looked up by its fully qualified class name.
 */
package com.raldato.financetracker.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface OverdueReminderWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.raldato.financetracker.worker.OverdueReminderWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(OverdueReminderWorker_AssistedFactory factory);
}
