/*
 * Assisted factory that creates OverdueReminderWorker from a runtime Context and WorkerParameters.
 */
package com.raldato.financetracker.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface OverdueReminderWorker_AssistedFactory extends WorkerAssistedFactory<OverdueReminderWorker> {
}
