/*
 * Assisted factory that creates BillReminderWorker from a runtime Context and WorkerParameters.
 */
package com.raldato.financetracker.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface BillReminderWorker_AssistedFactory extends WorkerAssistedFactory<BillReminderWorker> {
}
